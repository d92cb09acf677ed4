/*
 * Sends level and custom events to a Facebook App Events logger. init turns on Facebook SDK debug
 * output for App Events. onActivityCreate creates appEventsLogger, so level and trigger depend on
 * it having run first. trigger turns a JSON params string into a Bundle through JsonUtils and
 * falls back to sending the raw string.
 */
package com.mg.sdk.fb;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.mg.sdk.base.BaseSdk;
import com.mg.sdk.base.event.IEvent;
import com.mg.sdk.utils.JsonUtils;

public class FBSdk extends BaseSdk<FBSdkConfig> implements IEvent {
    private AppEventsLogger appEventsLogger;

    @Override
    public void init(Application app, FBSdkConfig config) {
        super.init(app, config);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreate(activity, savedInstanceState);
        appEventsLogger = AppEventsLogger.newLogger(activity);
    }

    @Override
    public void level(String level_name, int status) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level_name);
        // Every status, including 0 and unlisted values, logs the achieved-level event. Status 1
        // adds success 1 and status 2 adds success 0, while any other status sends the level name
        // alone.
        switch (status) {
            case 0:
                break;
            case 1:
                params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
                break;
            case 2:
                params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 0);
                break;
        }
        appEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
    }

    @Override
    public void trigger(String trigger_name, String params) {
        if (params == null) {
            appEventsLogger.logEvent(trigger_name);
            return;
        }
        // When JsonUtils.toBundle returns null, the raw params string is sent under the single key
        // eventArg instead.
        Bundle bundle = JsonUtils.toBundle(params);
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("eventArg", params);
        }
        appEventsLogger.logEvent(trigger_name, bundle);
    }
}
