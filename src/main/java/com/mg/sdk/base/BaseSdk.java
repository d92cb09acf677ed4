/*
 * Base class for each SDK integration. It keeps the application and typed config given to init,
 * and the activity captured in onActivityCreate. It gives empty defaults for the application,
 * activity and key hooks, which subclasses override. getConfigType reads the config class from the
 * subclass's generic superclass. Subclasses that use the activity must call super.onActivityCreate
 * first, as AdmobSdk does.
 */
package com.mg.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseSdk<T extends BaseSdkConfig> implements ISdk {

    /**
     * The simple name of the runtime subclass, for example "AdmobSdk"; subclasses use it as their
     * log tag.
     */
    public final String TAG = getClass().getSimpleName();

    protected Application application;
    protected Activity activity;
    protected T config;

    public Type getConfigType() {
        // For AdmobSdk, which extends BaseSdk<AdmobSdkConfig>, this returns AdmobSdkConfig; it
        // needs the runtime class to extend BaseSdk directly with a concrete type argument.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getType() {
        return null;
    }

    /**
     * Only stores references; AdmobSdk reads config.adConfig in onActivityCreate, so init must run
     * before that.
     */
    public void init(Application application, T config) {
        this.application = application;
        this.config = config;
    }

    public boolean onKeyDown(Activity activity, int keyCode,  KeyEvent event) {
        // By default the key is left to the next SDK and the game.
        return false;
    }

    public void onLowMemory(Application application) {

    }

    public void onWindowFocusChanged(Activity activity,  boolean hasFocus) {

    }

    public void onRequestPermissionsResult(Activity activity,  int requestCode,  String[] permissions, int[] grantResults) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode,  Intent data) {
    }

    public void onActivityNewIntent(Activity activity,  Intent intent) {
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public void onActivityStarted( Activity activity) {

    }

    public void onActivityResumed( Activity activity) {

    }

    public void onActivityPaused( Activity activity) {
    }

    public void onActivityStopped( Activity activity) {
    }

    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityRestoreInstanceState(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    public void onApplicationCreate( Application application) {

    }

    public void onConfigurationChanged(Application application,  Configuration newConfig) {
    }

    public void onApplicationTerminate(Application application) {

    }

    public void onTrimMemory(Application application, int level) {

    }


}
