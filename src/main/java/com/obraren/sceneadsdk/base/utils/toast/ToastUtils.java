package com.obraren.sceneadsdk.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 同一时间只显示一个 toast
 */
public class ToastUtils {

    private static Toast sToast;

    /**
     * Cancels the toast still showing, then shows this one.
     */
    public static void showSingleToast(Context context, String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
