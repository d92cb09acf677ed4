/*
 * Adds a mocked BaseSdk to SDKControl's active list and checks that every activity event reaches
 * it in the order the events happened. That covers the events the app's lifecycle callbacks report
 * and the ones GameActivity forwards itself. A second test checks that a key press stops at the
 * first SDK that takes it.
 */
package com.mg.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mg.sdk.base.BaseSdk;
import com.mg.sdk.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameLifecycleTest {
    @Test
    public void theGameActivitysLifecycleAndTheHooksItForwardsReachEverySdk() {
        BaseSdk<?> sdk = mock(BaseSdk.class);
        // The mock is added before the game starts, so it also receives onActivityCreate.
        SDKControl.getActiveSdks().add(sdk);
        ActivityController<GameActivity> controller = TestGame.start();
        GameActivity activity = controller.get();
        Intent intent = new Intent("next");
        Bundle state = new Bundle();
        // The controller steps run in a fixed sequence, and the InOrder checks below follow the
        // same sequence.
        controller.newIntent(intent).pause().saveInstanceState(state).stop().restart()
                .restoreInstanceState(state).windowFocusChanged(false);
        // Robolectric delivers the result through the activity's onActivityResult, which is the
        // path GameActivity forwards.
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, intent);
        // Called directly on the activity; the InOrder check below matches its arguments with
        // matchers only.
        activity.onRequestPermissionsResult(8, new String[]{"p"}, new int[]{0});
        controller.pause().stop().destroy();

        InOrder order = inOrder(sdk);
        order.verify(sdk).onActivityCreate(activity, null);
        order.verify(sdk).onActivityStarted(activity);
        order.verify(sdk).onActivityResumed(activity);
        order.verify(sdk).onActivityNewIntent(activity, intent);
        order.verify(sdk).onActivityPaused(activity);
        order.verify(sdk).onActivitySaveInstanceState(activity, state);
        order.verify(sdk).onActivityStopped(activity);
        order.verify(sdk).onActivityRestart(activity);
        order.verify(sdk).onActivityRestoreInstanceState(activity, state);
        order.verify(sdk).onWindowFocusChanged(activity, false);
        order.verify(sdk).onActivityResult(activity, 7, Activity.RESULT_OK, intent);
        order.verify(sdk).onRequestPermissionsResult(any(), anyInt(), any(), any());
        order.verify(sdk).onActivityDestroyed(activity);
    }

    @Test
    public void aKeyIsHandledOnlyWhenAnSdkTakesIt() {
        GameActivity activity = TestGame.start().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With only the configured SDKs active, none takes BACK, so the call returns false.
        assertFalse(SDKControl.onKeyDown(activity, KeyEvent.KEYCODE_BACK, back));

        BaseSdk<?> taker = mock(BaseSdk.class);
        BaseSdk<?> after = mock(BaseSdk.class);
        when(taker.onKeyDown(activity, KeyEvent.KEYCODE_BACK, back)).thenReturn(true);
        // The mocks are added after the game starts, so they come after the configured SDKs in the
        // list.
        SDKControl.getActiveSdks().add(taker);
        SDKControl.getActiveSdks().add(after);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Once taker returns true, the SDK after it is never asked about the key.
        verify(after, never()).onKeyDown(any(), anyInt(), any());
    }
}
