package com.mg.sdk.utils;

/**
 * Holds the device id. AdmobSdk sets it to the advertising id from a background thread.
 */
public class DeviceUtils {
    private static volatile String deviceId;

    public static void setDeviceId(String deviceId) {
        DeviceUtils.deviceId = deviceId;
    }
}
