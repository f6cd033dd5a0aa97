/*
 * Posts the runnable to a handler on the main looper, so it runs later even when called from the
 * main thread.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 切到主线程执行
 */
public class ThreadUtils {

    private static final Handler sUIHandler = new Handler(Looper.getMainLooper());

    public static void runInUIThread(Runnable runnable) {
        sUIHandler.post(runnable);
    }
}
