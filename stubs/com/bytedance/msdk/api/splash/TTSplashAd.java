/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.PlaceholderAd;

/**
 * Splash: shown in the container; its close control is the skip.
 */
public class TTSplashAd {

    private final String mAdUnitId;
    private TTSplashAdListener mListener;

    public TTSplashAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        mListener = listener;
    }

    /** The placeholder answers at once, within any time-out. */
    public void loadAd(AdSlot adSlot, TTSplashAdLoadCallback callback, int timeOut) {
        PlaceholderAd.load(mAdUnitId, error -> {
            if (error != null) {
                callback.onSplashAdLoadFail(error);
            } else {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void showAd(ViewGroup container) {
        container.addView(PlaceholderAd.view(container.getContext(), mListener::onAdClicked, mListener::onAdSkip));
        mListener.onAdShow();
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
