/*
 * Routes Android application and activity lifecycle events, plus game requests (events, ads, pay,
 * login, review, exit), to a list of SDK plug-ins built at startup from the asset SdkConfig.json.
 * onApplicationCreate must run first: it fills activeSdks, creates the callback list and registers
 * lifecycle callbacks; until then activeSdks is null and every forwarding loop here would throw.
 * Lifecycle events are broadcast to every SDK in list order. Requests go to the first SDK that
 * implements the matching interface and accepts, or whose type matches; when none does, the
 * registered callback for that request type gets a failure.
 */
package com.mg.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.mg.sdk.base.BaseSdk;
import com.mg.sdk.base.ICallBack;
import com.mg.sdk.base.IExit;
import com.mg.sdk.base.ad.IAd;
import com.mg.sdk.base.ad.IAdCallBack;
import com.mg.sdk.base.event.IEvent;
import com.mg.sdk.base.login.ILogin;
import com.mg.sdk.base.login.ILoginCallBack;
import com.mg.sdk.base.pay.IPay;
import com.mg.sdk.base.pay.IPayCallBack;
import com.mg.sdk.base.pay.PayParams;
import com.mg.sdk.base.review.IReview;
import com.mg.sdk.base.review.IReviewCallBack;
import com.mg.sdk.sdkcontrol.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKControl {
    public final static String TAG = "SDKControl";

    /**
     * Set only when the target game activity is created, and not cleared when it is destroyed;
     * doExit builds its dialog on this activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Order follows the order of the enabled entries in SdkConfig.json, and that order decides
     * which SDK wins in the first-match requests such as showAd, pay, login and doExit.
     */
    private static List<BaseSdk<?>> activeSdks;

    public static List<BaseSdk<?>> getActiveSdks() {
        return activeSdks;
    }

    /**
     * initSdks runs first so the SDKs exist and have their configs before their
     * onApplicationCreate runs. The callback list is created only after initSdks returns.
     */
    public static void onApplicationCreate(Application context) {
        initSdks(context);
        callBacks = new ArrayList<>();
        registerActivityLifecycleCallbacks(context);
        //application sdk
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onApplicationCreate(context);
        }
    }

    public static void onApplicationTerminate(Application context) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onApplicationTerminate(context);
        }
    }

    public static void onLowMemory(Application context) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onLowMemory(context);
        }
    }

    public static void onTrimMemory(Application context, int level) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onTrimMemory(context, level);
        }
    }

    public static void onConfigurationChanged(Application context, @NonNull Configuration newConfig) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onConfigurationChanged(context, newConfig);
        }
    }

    /**
     * Reached only through the lifecycle callback for the target activity, so mActivity always
     * holds the most recently created instance of that activity.
     */
    private static void onActivityCreate(Activity context, @Nullable Bundle savedInstanceState) {
        mActivity = context;
        //activity sdk
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivityCreate(context, savedInstanceState);
        }
    }

    /**
     * This and the other public activity hooks below are not reached through the lifecycle
     * callbacks registered here, so SDKs see these events only when they are called directly.
     */
    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    private static void onActivityStarted(Activity context) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivityStarted(context);
        }
    }

    private static void onActivityResumed(Activity context) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivityResumed(context);
        }
    }

    private static void onActivityPaused(Activity context) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivityPaused(context);
        }
    }

    private static void onActivityStopped(Activity context) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivityStopped(context);
        }
    }

    private static void onActivitySaveInstanceState(@NonNull Activity context, @NonNull Bundle outState) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivitySaveInstanceState(context, outState);
        }
    }

    public static void onActivityRestoreInstanceState(@NonNull Activity context, Bundle savedInstanceState) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivityRestoreInstanceState(context, savedInstanceState);
        }
    }

    private static void onActivityDestroyed(Activity context) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivityDestroyed(context);
        }
    }

    public static void onActivityNewIntent(Activity context, Intent intent) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivityNewIntent(context, intent);
        }
    }

    public static void onActivityRestart(Activity context) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onActivityRestart(context);
        }
    }

    public static void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
    }

    public static void onWindowFocusChanged(Activity context, boolean hasFocus) {
        for (BaseSdk baseSdk : activeSdks) {
            baseSdk.onWindowFocusChanged(context, hasFocus);
        }
    }

    /**
     * Returns true once any SDK reports the key as handled, and false when none does or when no
     * SDK is active.
     */
    public static boolean onKeyDown(Activity context, int keyCode, KeyEvent event) {
        boolean handled = false;
        // once one sdk has handled the key, the rest are not asked
        for (BaseSdk baseSdk : activeSdks) {
            if (!handled) {
                handled = baseSdk.onKeyDown(context, keyCode, event);
            }
        }
        return handled;
    }

    /**
     * Picks one activity from the manifest as the game activity, then registers callbacks that
     * forward lifecycle events only for that activity's class.
     */
    private static void registerActivityLifecycleCallbacks(Application context) {
        final ActivityInfo targetActivityInfo;
        //获取指定Activity
        //1.通过配置文件中的game_activity获取游戏主Activity名称
        //2.如果没有配置，查找AndroidManifest文件中默认游戏activity
        ActivityInfo temp = null;
        final Resources resources = context.getResources();
        final PackageManager packageManager = context.getPackageManager();
        try {
            String game_activity = resources.getText(R.string.game_activity).toString();
            String[] default_game_activities = resources.getStringArray(R.array.default_game_activities);
            // GET_ACTIVITIES is needed so that packageInfo.activities is filled in; without that
            // flag the array is null and no activity is chosen.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities != null) {
                for (ActivityInfo activityInfo : packageInfo.activities) {
                    //设置默认activity
                    if (temp == null) {
                        // The first declared activity is the fallback when neither the configured
                        // name nor any default name matches.
                        temp = activityInfo;
                    }
                    //查找配置文件中游戏activity
                    if (activityInfo.name.equalsIgnoreCase(game_activity)) {
                        // An exact, case-insensitive match with game_activity ends the search at
                        // once and takes priority over any default match.
                        temp = activityInfo;
                        break;
                    } else {
                        //查找默认游戏activity
                        for (String default_game_activity : default_game_activities) {
                            // A default-name match replaces temp, but the outer loop keeps going,
                            // so a later default match or a game_activity match can still override
                            // it. Example: with activities A, B, C, game_activity "C" and defaults
                            // ["B"], temp goes A, then B, then C, and the loop stops at C.
                            if (activityInfo.name.equalsIgnoreCase(default_game_activity)) {
                                temp = activityInfo;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing resource or package lookup failure lands here, and temp keeps whatever it
            // held when the exception was thrown.
            e.printStackTrace();
        }
        targetActivityInfo = temp;

        //注册回调支持
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (activity.getClass().getName().equalsIgnoreCase(targetActivityInfo.name)) {
                    Log.w(TAG, "onActivityCreated: " + activity.getClass().getName());
                    onActivityCreate(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (activity.getClass().getName().equalsIgnoreCase(targetActivityInfo.name)) {
                    Log.w(TAG, "onActivityStarted: " + activity.getClass().getName());
                    SDKControl.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (activity.getClass().getName().equalsIgnoreCase(targetActivityInfo.name)) {
                    Log.w(TAG, "onActivityResumed: " + activity.getClass().getName());
                    SDKControl.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (activity.getClass().getName().equalsIgnoreCase(targetActivityInfo.name)) {
                    Log.w(TAG, "onActivityPaused: " + activity.getClass().getName());
                    SDKControl.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (activity.getClass().getName().equalsIgnoreCase(targetActivityInfo.name)) {
                    Log.w(TAG, "onActivityStopped: " + activity.getClass().getName());
                    SDKControl.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                if (activity.getClass().getName().equalsIgnoreCase(targetActivityInfo.name)) {
                    Log.w(TAG, "onActivitySaveInstanceState: " + activity.getClass().getName());
                    SDKControl.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (activity.getClass().getName().equalsIgnoreCase(targetActivityInfo.name)) {
                    Log.w(TAG, "onActivityDestroyed: " + activity.getClass().getName());
                    SDKControl.onActivityDestroyed(activity);
                }
            }
        });
    }

    /**
     * Reads the config array, keeps the enabled entries, then builds each SDK by reflection and
     * initialises it with its own entry as typed config.
     */
    private static void initSdks(Application application) {
        activeSdks = new ArrayList<>();

        List<JSONObject> configsList = new ArrayList<>();
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            // The file must be a top-level JSON array of SDK entries in the app's assets.
            inputStream = application.getAssets().open("SdkConfig.json");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Lines are joined with no separator, which JSON parsing tolerates because line breaks
            // only separate tokens.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            String jsonString = stringBuilder.toString();
            // 解析JSON字符串
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject sdkConfig = jsonArray.getJSONObject(i);
                // getBoolean throws when an entry has no "enable" key or a value that is not
                // boolean. That exception ends the whole parse, and only the entries already added
                // are kept.
                if (sdkConfig.getBoolean("enable")) {
                    configsList.add(sdkConfig);
                }
            }
        } catch (Exception e) {
            // A missing asset or invalid JSON leaves configsList empty, so no SDK is created and
            // activeSdks stays an empty list.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // One Gson instance is shared by every entry's config conversion in the loop below.
        Gson gson = new Gson();
        for (JSONObject sdkConfig : configsList) {
            String className;
            Object sdkObject = null;
            try {
                // A missing class or a failed no-argument construction skips only this entry.
                // 要创建对象的类的完整名称
                className = sdkConfig.getString("className");
                // 获取类的类对象
                Class<?> objClass = Class.forName(className);
                // 创建对象
                sdkObject = objClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            // A class that loads but does not extend BaseSdk is dropped without any log.
            if (sdkObject instanceof BaseSdk) {
                BaseSdk sdk = (BaseSdk) sdkObject;
                String config = sdkConfig.toString();
                Type type = sdk.getConfigType();
                Log.w(TAG, config);
                Log.w(TAG, "type:" + type);
                // The whole entry, including className and enable, is converted to the type that
                // the SDK declares through getConfigType. An exception from the conversion or from
                // init is not caught here and propagates out of initSdks.
                sdk.init(application, gson.fromJson(config, type));
                // An SDK is listed only after its init returns, so an SDK whose init throws never
                // receives later events.
                activeSdks.add(sdk);
            }
        }
    }

    /**
     * Broadcasts to every SDK that implements IEvent, not just the first; the log line reports the
     * total number of active SDKs, not only the event handlers.
     */
    public static void trigger(String eventName, String extValuesJsonStr) {
        Log.w(TAG, "trigger:" + eventName + extValuesJsonStr + activeSdks.size());
        for (BaseSdk next : activeSdks) {
            if (next instanceof IEvent) {
                Log.w(TAG, "sdk trigger:" + eventName + extValuesJsonStr);
                ((IEvent) next).trigger(eventName, extValuesJsonStr);
            }
        }
    }

    /**
     * Broadcast to every IEvent SDK like trigger; isIncrease is passed through as an int
     * unchanged.
     */
    public static void level(String level, int isIncrease) {
        Log.w(TAG, "trigger:" + level + isIncrease);
        for (BaseSdk next : activeSdks) {
            if (next instanceof IEvent) {
                ((IEvent) next).level(level, isIncrease);
            }
        }
    }

    /**
     * Asks each IAd SDK in list order and stops at the first that returns true.
     */
    public static void showAd(String adId) {
        boolean isShow = false;
        for (BaseSdk baseSdk : activeSdks) {
            if (baseSdk instanceof IAd) {
                if (((IAd) baseSdk).showAd(adId)) {
                    isShow = true;
                    break;
                }
            }
        }
        // Failure is reported only when no SDK accepted, and only when an ad callback has been
        // set.
        if (!isShow) {
            IAdCallBack callBack = getAdCallBack();
            if (callBack != null) {
                callBack.onAdFailed(adId, "is not show");
            }
        }
    }

    /**
     * product is either PayParams JSON or a plain alias. A plain or empty string fails to parse and
     * is used as the alias. The failure path reports through the callback held in SDKPay.
     */
    public static void pay(String product) {
        PayParams payParams;
        try {
            Gson gson = new Gson();
            payParams = Objects.requireNonNull(gson.fromJson(product, PayParams.class), "empty product");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            payParams = new PayParams();
            payParams.alias = product;
        }
        // The first IPay SDK that returns true takes the order; any IPay SDKs after it are not
        // asked.
        boolean isPay = false;
        for (BaseSdk baseSdk : activeSdks) {
            if (baseSdk instanceof IPay) {
                if (((IPay) baseSdk).pay(payParams)) {
                    isPay = true;
                    break;
                }
            }
        }
        if (!isPay) {
            IPayCallBack callBack = getPayCallBack();
            if (callBack != null) {
                // Gets the callback from SDKPay, so the failure reaches the same listener that
                // SDKPay.pay uses, with a different message.
                callBack.onPayFail(payParams.alias, "is not pay");
            }
        }
    }

    /**
     * Picks the first ILogin SDK whose getType equals loginType and starts its login. Only a
     * missing match is reported here, because the login result itself comes from the SDK.
     */
    public static void login(String loginType) {
        boolean isLogin = false;
        for (BaseSdk baseSdk : activeSdks) {
            if (baseSdk instanceof ILogin) {
                ILogin next = (ILogin) baseSdk;
                // The comparison is case-sensitive, and a null loginType never matches, so it ends
                // in onLoginFailed.
                if (next.getType().equals(loginType)) {
                    next.login();
                    isLogin = true;
                    break;
                }
            }
        }
        if (!isLogin) {
            ILoginCallBack callBack = getLoginCallBack();
            if (callBack != null) {
                callBack.onLoginFailed(loginType, "is not login");
            }
        }
    }

    /**
     * Returns true only when an ILogin SDK of that type exists and its logout was called; no
     * callback is invoked either way.
     */
    public static boolean logout(String type) {
        boolean found = false;
        for (BaseSdk baseSdk : activeSdks) {
            if (baseSdk instanceof ILogin) {
                ILogin next = (ILogin) baseSdk;
                if (next.getType().equals(type)) {
                    next.logout();
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * An IExit SDK that returns true takes over the exit flow. Otherwise a confirm dialog is shown
     * on mActivity, so the target activity must have been created first.
     */
    public static void doExit() {
        boolean isSdkExit = false;
        for (BaseSdk next : activeSdks) {
            if (next instanceof IExit) {
                IExit iExit = (IExit) next;
                if (iExit.doExit()) {
                    isSdkExit = true;
                    break;
                }
            }
        }
        if (!isSdkExit) {
            AlertDialog.Builder build = new AlertDialog.Builder(mActivity);
            build.setTitle("提示");
            build.setMessage("是否退出当前程序？");
            build.setPositiveButton("确定", (dialog, which) -> {
                // finish runs before System.exit(0), which then ends the whole process.
                mActivity.finish();
                System.exit(0);
            });
            build.setNegativeButton("取消", (dialog, which) -> {
                Toast.makeText(mActivity, "取消", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "___取消");
            });
            build.show();
        }
    }

    /**
     * Matches IReview SDKs by exact type like login, and only a missing match is reported.
     */
    public static void review(String type) {
        boolean isReview = false;
        for (BaseSdk baseSdk : activeSdks) {
            if (baseSdk instanceof IReview) {
                IReview review = (IReview) baseSdk;
                if (review.getType().equals(type)) {
                    review.showReview();
                    isReview = true;
                    break;
                }
            }
        }
        if (!isReview) {
            IReviewCallBack callBack = getReviewCallBack();
            if (callBack != null) {
                // The review callback gets code 0 with a message in this no-match case.
                callBack.onCallBack(0, "is not review");
            }
        }
    }

    /**
     * Holds at most one callback per type. Getters return the first instance of the type. Setters
     * remove that first instance and append the new one. One object implementing both ad and login
     * callbacks is removed entirely when either setter replaces it. Passing null clears that type,
     * because instanceof never matches null.
     */
    private static List<ICallBack> callBacks;

    /**
     * Returns null when no ad callback is registered or when callBacks has not yet been created by
     * onApplicationCreate.
     */
    public static IAdCallBack getAdCallBack() {
        IAdCallBack iAdCallBack = null;
        for (ICallBack callBack : callBacks) {
            if (callBack instanceof IAdCallBack) {
                iAdCallBack = (IAdCallBack) callBack;
                break;
            }
        }
        return iAdCallBack;
    }

    public static void setAdCallBack(IAdCallBack iAdCallBack) {
        for (int i = 0; i < callBacks.size(); i++) {
            if (callBacks.get(i) instanceof IAdCallBack) {
                // The break is needed because remove shifts later elements down. Example: [adCb,
                // loginCb] becomes [loginCb, newAd] after setAdCallBack(newAd).
                callBacks.remove(i);
                break;
            }
        }
        callBacks.add(iAdCallBack);
    }

    /**
     * The pay callback is not kept in callBacks. Both deprecated methods use SDKPay's single
     * static field instead.
     */
    @Deprecated
    public static IPayCallBack getPayCallBack() {
        return SDKPay.getPayCallBack();
    }

    @Deprecated
    public static void setPayCallBack(IPayCallBack iPayCallBack) {
        SDKPay.setPayCallBack(iPayCallBack);
    }

    /**
     * Same first-match lookup as getAdCallBack, for the login callback type.
     */
    public static ILoginCallBack getLoginCallBack() {
        ILoginCallBack iLoginCallBack = null;
        for (ICallBack callBack : callBacks) {
            if (callBack instanceof ILoginCallBack) {
                iLoginCallBack = (ILoginCallBack) callBack;
                break;
            }
        }
        return iLoginCallBack;
    }

    public static void setLoginCallBack(ILoginCallBack iLoginCallBack) {
        for (int i = 0; i < callBacks.size(); i++) {
            if (callBacks.get(i) instanceof ILoginCallBack) {
                callBacks.remove(i);
                break;
            }
        }
        callBacks.add(iLoginCallBack);
    }

    /**
     * Same replace-first-then-append rule as the other setters, applied to the review type.
     */
    public static void setReviewCallBack(IReviewCallBack iReviewCallBack) {
        for (int i = 0; i < callBacks.size(); i++) {
            if (callBacks.get(i) instanceof IReviewCallBack) {
                callBacks.remove(i);
                break;
            }
        }
        callBacks.add(iReviewCallBack);
    }

    public static IReviewCallBack getReviewCallBack() {
        IReviewCallBack iReviewCallBack = null;
        for (ICallBack callBack : callBacks) {
            if (callBack instanceof IReviewCallBack) {
                iReviewCallBack = (IReviewCallBack) callBack;
                break;
            }
        }
        return iReviewCallBack;
    }
}
