/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ads: one placeholder per load.
 */
public class TTUnifiedNativeAd {

    private final Activity mActivity;
    private final String mAdUnitId;

    public TTUnifiedNativeAd(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdSlot adSlot, TTNativeAdLoadCallback callback) {
        PlaceholderAd.load(mAdUnitId, error -> {
            if (error != null) {
                callback.onAdLoadedFial(error);
            } else {
                List<TTNativeAd> ads = new ArrayList<>();
                ads.add(new TTNativeAd(mActivity, mAdUnitId, adSlot.getAdStyleType() == 1));
                callback.onAdLoaded(ads);
            }
        });
    }
}
