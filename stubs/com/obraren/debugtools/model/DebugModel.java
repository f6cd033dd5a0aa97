// Stand-in for the maker's debug tools library (com.obraren.debugtools), which cannot be had:
// one entry of the debug list, a title and the action a tap runs.
package com.obraren.debugtools.model;

import android.content.Context;

public class DebugModel {

    private final Context mContext;
    private final String mTitle;
    private final Runnable mAction;

    private DebugModel(Context context, String title, Runnable action) {
        mContext = context;
        mTitle = title;
        mAction = action;
    }

    public static DebugModel newDebugModel(Context context, String title, Runnable action) {
        return new DebugModel(context, title, action);
    }

    public Context getContext() {
        return mContext;
    }

    public String getTitle() {
        return mTitle;
    }

    public void run() {
        mAction.run();
    }
}
