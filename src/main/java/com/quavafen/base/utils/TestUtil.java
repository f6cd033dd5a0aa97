/*
 * Reports whether the app is debuggable and picks the server base address. A boolean in the
 * default preferences selects the test or production string resource, and it is read again on
 * every call.
 */
package com.quavafen.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.quavafen.link.R;

/**
 * Debug build check and the server address (production or test, switched on the developer page).
 */
public class TestUtil {

    private static final String KEY_TEST_ADDRESS = "key_test_address";

    public static boolean isDebugMode() {
        // A bit test on the application flags; any nonzero result means the build is debuggable.
        return (ContextUtil.get().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isTestAddress() {
        return PreferencesManager.getDefaultSharedPreference(ContextUtil.get().getContext()).getBoolean(KEY_TEST_ADDRESS, false);
    }

    public static void setTestAddress(boolean isTest) {
        PreferencesManager prefs = PreferencesManager.getDefaultSharedPreference(ContextUtil.get().getContext());
        prefs.putBoolean(KEY_TEST_ADDRESS, isTest);
        // Committed synchronously, so the next getServerAddress call, and with it BearHttp's next
        // request, already uses the switched address.
        prefs.commit();
    }

    public static String getServerAddress() {
        Context context = ContextUtil.get().getContext();
        return context.getString(isTestAddress() ? R.string.server_address_test : R.string.server_address);
    }
}
