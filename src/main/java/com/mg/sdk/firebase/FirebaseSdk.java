/*
 * Forwards level and custom events to Firebase Analytics. The FirebaseAnalytics instance is
 * obtained in onActivityCreate, so level and trigger depend on that having run first. Custom
 * params go through JsonUtils into a Bundle, with the same eventArg fallback FBSdk uses, and each
 * trigger is also written to the warning log.
 */
package com.mg.sdk.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mg.sdk.base.BaseSdk;
import com.mg.sdk.base.event.IEvent;
import com.mg.sdk.utils.JsonUtils;

public class FirebaseSdk extends BaseSdk<FirebaseConfig> implements IEvent {
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreate(activity, savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void level(String level_name, int status) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.LEVEL_NAME, level_name);
        String eventType = null;
        // Status 0 maps to LEVEL_START, and statuses 1 and 2 map to LEVEL_END with success 1 or 0.
        // Any other status leaves eventType null and nothing is logged, unlike FBSdk, which still
        // logs the level.
        switch (status) {
            case 0:
                eventType = FirebaseAnalytics.Event.LEVEL_START;
                break;
            case 1:
                eventType = FirebaseAnalytics.Event.LEVEL_END;
                params.putInt(FirebaseAnalytics.Param.SUCCESS, 1);
                break;
            case 2:
                eventType = FirebaseAnalytics.Event.LEVEL_END;
                params.putInt(FirebaseAnalytics.Param.SUCCESS, 0);
                break;
        }
        if (eventType != null) {
            firebaseAnalytics.logEvent(eventType, params);
        }
    }

    @Override
    public void trigger(String trigger_name, String params) {
        Log.w("FirebaseSdk", "trigger: " + trigger_name + " " + params);
        // A null params string logs the event with no parameters at all.
        if (params == null) {
            firebaseAnalytics.logEvent(trigger_name, null);
            return;
        }
        Bundle bundle = JsonUtils.toBundle(params);
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("eventArg", params);
        }
        firebaseAnalytics.logEvent(trigger_name, bundle);
    }
}
