/*
 * A singleton list of activities kept in creation order. BaseActivity adds each one in onCreate
 * and removes it in onDestroy, so the last element is the newest activity still alive.
 */
package com.quavafen.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activities in the order they were created; the last one is the top.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        // Returns null when no activity is registered.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry and does nothing if the activity is absent.
        mActivities.remove(activity);
    }

    public boolean checkActivity(Class<?> cls) {
        for (Activity activity : mActivities) {
            // Requires an exact class match, so an instance of a subclass of cls does not count.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }
}
