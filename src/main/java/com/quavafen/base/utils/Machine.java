package com.quavafen.base.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class Machine {

    /**
     * The device's Settings.Secure ANDROID_ID (null when the device has none).
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
