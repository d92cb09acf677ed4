/*
 * Passes each application lifecycle and memory callback to SDKControl after the framework's own
 * handling, so an app extending this class lets SDKControl react to them.
 */
package com.mg.sdk.base;

import android.app.Application;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.mg.sdk.SDKControl;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SDKControl.onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKControl.onConfigurationChanged(this,newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SDKControl.onApplicationTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SDKControl.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        SDKControl.onTrimMemory(this, level);
    }
}
