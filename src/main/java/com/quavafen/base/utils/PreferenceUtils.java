/*
 * Reads and writes the privacy-agreement flag in the package's default preferences file through
 * PreferencesManager.
 */
package com.quavafen.base.utils;

import android.content.Context;

/**
 * Whether the user agreed to the privacy statement (PrivacyDialog stores it).
 */
public class PreferenceUtils {

    private static final String KEY_AGREE_PRIVACY = "key_agree_privacy";

    /**
     * Returns false until setAgreePrivacy has been called.
     */
    public static boolean isAgreePrivacy(Context context) {
        return PreferencesManager.getDefaultSharedPreference(context).getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public static void setAgreePrivacy(Context context) {
        PreferencesManager prefs = PreferencesManager.getDefaultSharedPreference(context);
        prefs.putBoolean(KEY_AGREE_PRIVACY, true);
        // commit writes synchronously, so a read right afterwards already returns true.
        prefs.commit();
    }
}
