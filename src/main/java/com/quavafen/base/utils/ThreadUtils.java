/*
 * Posts runnables to the main thread's looper through one shared Handler, and removes pending ones
 * that match the same Runnable instance.
 */
package com.quavafen.base.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler sUIHandler = new Handler(Looper.getMainLooper());

    public static void runInUIThread(Runnable runnable) {
        sUIHandler.post(runnable);
    }

    public static void removeFromUIThread(Runnable runnable) {
        // Removes only runnables that have not yet run; one already running is not stopped.
        sUIHandler.removeCallbacks(runnable);
    }
}
