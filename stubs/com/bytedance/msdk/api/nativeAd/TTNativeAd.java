/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.nativeAd;

import android.view.ViewGroup;

import com.bytedance.msdk.api.PlaceholderAd;

/**
 * A self-rendered native ad (not express): the app places it with registerView.
 */
public class TTNativeAd {

    private final String mAdUnitId;
    private TTNativeAdListener mListener;

    TTNativeAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setTTNativeAdListener(TTNativeAdListener listener) {
        mListener = listener;
    }

    public boolean isExpressAd() {
        return false;
    }

    /** A large image (3), not a video (5, 15). */
    public int getAdImageMode() {
        return 3;
    }

    /** For express ads only; this one is not. */
    public void render() {
    }

    /** Puts the ad into the container and reports it shown; a tap reports a click. */
    public void registerView(ViewGroup container) {
        container.addView(PlaceholderAd.view(container.getContext(), () -> mListener.onAdClicked(container, this), null));
        mListener.onAdShow(this);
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
