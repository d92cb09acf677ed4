package com.mg.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.FacebookSdk;
import com.mg.sdk.example.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the example's game as Android would: the app (already created from the manifest), the
 * Facebook SDK as its init provider does, then GameActivity.
 */
public final class TestGame {
    public static ActivityController<GameActivity> start() {
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
