/*
 * Reads the integer meta-data value "CHANNEL" from the app's manifest entry.
 */
package com.quavafen.base.chanel;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The build's channel: the manifest's meta-data "CHANNEL".
 */
public class ChanelUtils {

    public static int getChannelID(Context context) {
        try {
            // Bundle.getInt also returns 0 when the key is absent, the same as the failure case
            // below.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getInt("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package lookup fails.
            return 0;
        }
    }
}
