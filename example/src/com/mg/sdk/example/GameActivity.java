/*
 * Passes to SDKControl the activity events that it overrides, each after the superclass has
 * handled the event. onKeyDown works the other way round: the SDKs are asked first.
 */
package com.mg.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.mg.sdk.SDKControl;

/**
 * The game's activity. BaseApplication forwards its lifecycle to the SDKs; it forwards itself
 * what ActivityLifecycleCallbacks does not report.
 */
public class GameActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKControl.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKControl.onActivityNewIntent(this, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKControl.onActivityRestart(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKControl.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKControl.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKControl.onActivityRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This is a short-circuit: when an SDK takes the key, SDKControl.onKeyDown returns true
        // and super.onKeyDown is skipped. For example, the default back handling does not run for
        // a back press an SDK has consumed.
        return SDKControl.onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
