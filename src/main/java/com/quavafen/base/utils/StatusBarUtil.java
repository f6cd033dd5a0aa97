/*
 * Makes an activity's status bar transparent and lets the layout extend under it, with an option
 * for dark status-bar icons.
 */
package com.quavafen.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Transparent status bar with the content laid out below it; darkText asks for dark icons.
     */
    public static void setTranslate(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        // The translucent flag is cleared, because while it is set the system draws its own tint
        // and the color set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // This flag is required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) {
            // All flags go into a single setSystemUiVisibility call, because that call replaces
            // the previous flags rather than adding to them.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
