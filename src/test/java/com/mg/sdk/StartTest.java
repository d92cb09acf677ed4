/*
 * Checks how SDKControl builds its active SDK list from SdkConfig.json and how it picks the game
 * activity. Tests marked with ConfigApp skip the manifest app's own start and call
 * onApplicationCreate with an app whose assets and resources are mocked. The first test uses the
 * manifest's app and its configuration instead. forwardedActivities finds the chosen game activity
 * by recording which created activities reached a mock SDK.
 */
package com.mg.sdk;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.mg.sdk.admob.AdmobSdk;
import com.mg.sdk.base.BaseSdk;
import com.mg.sdk.example.GameActivity;
import com.mg.sdk.fb.FBSdk;
import com.mg.sdk.firebase.FirebaseSdk;
import com.mg.sdk.google.GoogleSdk;
import com.mg.sdk.sdkcontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    public static class FirstActivity extends Activity {
    }

    public static class SecondActivity extends Activity {
    }

    /**
     * Keeps list order, so the assertions check order as well as membership.
     */
    private static List<Class<?>> activeSdkClasses() {
        List<Class<?>> classes = new ArrayList<>();
        for (BaseSdk<?> sdk : SDKControl.getActiveSdks()) {
            classes.add(sdk.getClass());
        }
        return classes;
    }

    @Test
    public void theAppStartsTheConfiguredSdksInFileOrderAndForwardsItsEvents() {
        // The manifest's app has already started these four SDKs, in this order.
        assertEquals(Arrays.asList(AdmobSdk.class, GoogleSdk.class, FBSdk.class, FirebaseSdk.class), activeSdkClasses());
        BaseSdk<?> sdk = mock(BaseSdk.class);
        SDKControl.getActiveSdks().add(sdk);
        Application app = RuntimeEnvironment.getApplication();
        Configuration configuration = new Configuration();
        // The Application callbacks are called directly, and each must be forwarded to the SDK
        // with the same app and arguments.
        app.onConfigurationChanged(configuration);
        app.onLowMemory();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        app.onTerminate();
        verify(sdk).onConfigurationChanged(app, configuration);
        verify(sdk).onLowMemory(app);
        verify(sdk).onTrimMemory(app, ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        verify(sdk).onApplicationTerminate(app);
    }

    @Test
    @Config(application = ConfigApp.class)
    public void entriesThatAreDisabledUnknownOrNoSdkAreSkippedAndOneWithoutEnableEndsTheList() throws Exception {
        // Trace: the disabled FBSdk is skipped, NoSuchSdk cannot be loaded, Object is not a
        // BaseSdk, and FirebaseSdk is added. The FBSdk entry without enable stops the reading, so
        // the enabled FBSdk after it is never reached.
        SDKControl.onApplicationCreate(ConfigApp.withSdkConfig("["
                + "{\"className\":\"com.mg.sdk.fb.FBSdk\",\"enable\":false},"
                + "{\"className\":\"com.mg.sdk.NoSuchSdk\",\"enable\":true},"
                + "{\"className\":\"java.lang.Object\",\"enable\":true},"
                + "{\"className\":\"com.mg.sdk.firebase.FirebaseSdk\",\"enable\":true},"
                + "{\"className\":\"com.mg.sdk.fb.FBSdk\"},"
                + "{\"className\":\"com.mg.sdk.fb.FBSdk\",\"enable\":true}]"));
        assertEquals(Arrays.asList(FirebaseSdk.class), activeSdkClasses());
    }

    /**
     * Starts the SDKs with the given game activity names, declares FirstActivity and
     * SecondActivity after the manifest's GameActivity, starts all three and gives those whose
     * creation reached the SDKs.
     */
    private static List<Class<?>> forwardedActivities(String gameActivity, String... defaultGameActivities) throws Exception {
        // The empty config starts no real SDK, so only the mock added below receives activity
        // events.
        Application app = ConfigApp.withSdkConfig("[]");
        Resources resources = spy(app.getResources());
        // The game_activity string and the default_game_activities array are the two inputs to the
        // choice of game activity.
        doReturn(gameActivity).when(resources).getText(R.string.game_activity);
        doReturn(defaultGameActivities).when(resources).getStringArray(R.array.default_game_activities);
        doReturn(resources).when(app).getResources();
        // Registering both activities with the package manager declares them after GameActivity,
        // which gives the declaration order to fall back on.
        for (Class<?> activity : Arrays.asList(FirstActivity.class, SecondActivity.class)) {
            ActivityInfo info = new ActivityInfo();
            info.packageName = app.getPackageName();
            info.name = activity.getName();
            shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        }
        SDKControl.onApplicationCreate(app);
        BaseSdk<?> sdk = mock(BaseSdk.class);
        SDKControl.getActiveSdks().add(sdk);
        // All three activities are created; only the one chosen as the game activity should have
        // its creation forwarded.
        Robolectric.buildActivity(GameActivity.class).create();
        Robolectric.buildActivity(FirstActivity.class).create();
        Robolectric.buildActivity(SecondActivity.class).create();
        ArgumentCaptor<Activity> created = ArgumentCaptor.forClass(Activity.class);
        // atLeast(0) lets verify pass with no calls, so the captor gives an empty list instead of
        // failing.
        verify(sdk, atLeast(0)).onActivityCreate(created.capture(), any());
        List<Class<?>> classes = new ArrayList<>();
        for (Activity activity : created.getAllValues()) {
            classes.add(activity.getClass());
        }
        return classes;
    }

    @Test
    @Config(application = ConfigApp.class)
    public void gameActivityMatchedWithoutCaseWinsOverAnEarlierDefault() throws Exception {
        // The configured name in upper case still matches SecondActivity, which wins over
        // FirstActivity given as a default.
        assertEquals(Arrays.asList(SecondActivity.class),
                forwardedActivities(SecondActivity.class.getName().toUpperCase(), FirstActivity.class.getName()));
    }

    @Test
    @Config(application = ConfigApp.class)
    public void aDefaultGameActivityWinsOverTheFirstDeclared() throws Exception {
        // Neither the configured name nor the first default matches; the next default,
        // FirstActivity, is chosen over GameActivity, which is declared first.
        assertEquals(Arrays.asList(FirstActivity.class),
                forwardedActivities("com.example.Missing", "com.example.Other", FirstActivity.class.getName()));
    }

    @Test
    @Config(application = ConfigApp.class)
    public void withoutAMatchTheFirstDeclaredActivityIsTheGameActivity() throws Exception {
        // No configured or default name matches, so the first declared activity, GameActivity, is
        // used.
        assertEquals(Arrays.asList(GameActivity.class), forwardedActivities("com.example.Missing"));
    }
}
