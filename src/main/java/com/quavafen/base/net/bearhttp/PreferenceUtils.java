/*
 * Static accessors over the "bear_http" SharedPreferences file, which is opened through
 * ContextUtil's context on each call. Writes use apply, so they are stored asynchronously, while
 * later reads in the same process already see the new value.
 */
package com.quavafen.base.net.bearhttp;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavafen.base.utils.ContextUtil;

/**
 * Values kept for the app: market-user flag ("1" natural channel, "0" not; null until known),
 * original channel (-1 until known) and the level reached per game category.
 */
public class PreferenceUtils {

    private static final String KEY_MARKET_USER = "key_market_user";
    private static final String KEY_ORIGINAL_CHANNEL = "key_original_channel";
    /**
     * The category is appended to this prefix; for example, category "math" gives the key
     * "key_invented_math", so each category keeps its own level.
     */
    private static final String KEY_INVENTED = "key_invented_";

    private static SharedPreferences prefs() {
        return ContextUtil.get().getContext().getSharedPreferences("bear_http", Context.MODE_PRIVATE);
    }

    public static String isMarketUser() {
        // Returns null while the market-user flag has never been set.
        return prefs().getString(KEY_MARKET_USER, null);
    }

    public static void setMarketUser(String isMarket) {
        prefs().edit().putString(KEY_MARKET_USER, isMarket).apply();
    }

    public static int getOriginalChannel() {
        // Returns -1 while no original channel has been stored.
        return prefs().getInt(KEY_ORIGINAL_CHANNEL, -1);
    }

    public static void putOriginalChannel(int channel) {
        prefs().edit().putInt(KEY_ORIGINAL_CHANNEL, channel).apply();
    }

    public static int getInventedKey(String category) {
        // Defaults to 1, so a category that was never saved reads as level 1.
        return prefs().getInt(KEY_INVENTED + category, 1);
    }

    public static void setInventedKey(String category, int level) {
        prefs().edit().putInt(KEY_INVENTED + category, level).apply();
    }
}
