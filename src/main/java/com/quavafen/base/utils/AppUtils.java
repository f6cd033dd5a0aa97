package com.quavafen.base.utils;

/**
 * App-wide checks.
 */
public class AppUtils {

    private static final String KEY_HAS_COMMENTED = "app_has_good_comment";

    /** A comment is asked for until the user has gone to rate the app. */
    public static boolean isNeedComment() {
        return !PreferencesManager.getDefaultSharedPreference(ContextUtil.get().getContext())
                .getBoolean(KEY_HAS_COMMENTED, false);
    }

    /** Called when the user goes to rate the app. */
    public static void setCommented() {
        PreferencesManager prefs = PreferencesManager.getDefaultSharedPreference(ContextUtil.get().getContext());
        prefs.putBoolean(KEY_HAS_COMMENTED, true);
        prefs.commit();
    }
}
