/*
 * A singleton that holds the application context; getContext returns null until init has been
 * called.
 */
package com.quavafen.base.utils;

import android.content.Context;

/**
 * Holds the application context, set once by the Application.
 */
public class ContextUtil {

    private static final ContextUtil INSTANCE = new ContextUtil();

    private Context mContext;

    public static ContextUtil get() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stores the application context, so an Activity passed in is not kept alive.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
