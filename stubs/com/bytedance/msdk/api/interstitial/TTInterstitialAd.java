/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.PlaceholderAd;

/**
 * Interstitial: ready once loaded; shown over the screen.
 */
public class TTInterstitialAd {

    private final String mAdUnitId;
    private TTInterstitialAdListener mListener;
    private boolean mReady;

    /**
     * The activity is ignored in this stub; the SDK's constructor uses it to load the ad.
     */
    public TTInterstitialAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdSlot adSlot, TTInterstitialAdLoadCallback callback) {
        PlaceholderAd.load(mAdUnitId, error -> {
            if (error != null) {
                callback.onInterstitialLoadFail(error);
            } else {
                mReady = true;
                callback.onInterstitialLoad();
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd(Activity activity) {
        PlaceholderAd.showOnScreen(activity, mListener::onInterstitialAdClick, mListener::onInterstitialClosed);
        mListener.onInterstitialShow();
    }

    public int getAdNetworkPlatformId() {
        return PlaceholderAd.NETWORK_ID;
    }

    public String getAdNetworkRitId() {
        return mAdUnitId;
    }

    public void destroy() {
    }
}
