/*
 * Thin wrappers over android.util.Log at four levels. Each uses "sceneadsdk" when the tag is null,
 * which lets callers such as SceneAdSdk pass null.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

/**
 * SDK 日志，tag 为空时用默认 tag
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "sceneadsdk";

    public static void logi(String tag, String msg) {
        Log.i(tag == null ? DEFAULT_TAG : tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag == null ? DEFAULT_TAG : tag, msg);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(tag == null ? DEFAULT_TAG : tag, msg);
    }
}
