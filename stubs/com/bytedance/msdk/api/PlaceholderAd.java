/*
 * Stand-in for the GroMore mediation SDK (com.bytedance.msdk.api), which is not to be had here: a
 * plain ad network whose every ad is one placeholder (a solid view with the word "AD"). Only the
 * members the project calls.
 */
package com.bytedance.msdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The stand-in's one ad: how it loads and shows.
 */
public final class PlaceholderAd {

    /** The network behind the mediation that serves every placeholder. */
    public static final int NETWORK_ID = 1;

    public interface Result {
        /** error is null when the ad loaded */
        void done(AdError error);
    }

    /** Answers on the main thread after the call, as a network does: an empty ad unit id fails. */
    public static void load(String adUnitId, Result result) {
        new Handler(Looper.getMainLooper()).post(() -> result.done(TextUtils.isEmpty(adUnitId)
                ? new AdError(40016, "ad unit id is empty") : null));
    }

    /** The ad: a tap runs onClick; with onClose, a close control takes the ad away and runs onClose. */
    public static View view(Context context, Runnable onClick, Runnable onClose) {
        FrameLayout root = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextSize(40);
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(0xFF2E7D32);
        ad.setOnClickListener(v -> onClick.run());
        root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(0x99000000);
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(v -> {
                if (root.getParent() != null) {
                    ((ViewGroup) root.getParent()).removeView(root);
                }
                onClose.run();
            });
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return root;
    }

    /** The ad over the whole screen; its close control dismisses it. */
    public static void showOnScreen(Activity activity, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(view(activity, onClick, () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
    }
}
