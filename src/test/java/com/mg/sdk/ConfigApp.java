package com.mg.sdk;

import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import android.app.Application;
import android.content.res.AssetManager;

import com.mg.sdk.base.BaseApplication;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The app for tests that bring their own SdkConfig.json: it starts no SDK itself, so that the
 * test starts them through SDKControl.onApplicationCreate with the app from withSdkConfig.
 */
public class ConfigApp extends BaseApplication {
    @Override
    public void onCreate() {
    }

    public static Application withSdkConfig(String sdkConfig) throws IOException {
        Application app = spy(RuntimeEnvironment.getApplication());
        AssetManager assets = mock(AssetManager.class);
        when(assets.open("SdkConfig.json")).thenReturn(new ByteArrayInputStream(sdkConfig.getBytes(StandardCharsets.UTF_8)));
        doReturn(assets).when(app).getAssets();
        return app;
    }
}
