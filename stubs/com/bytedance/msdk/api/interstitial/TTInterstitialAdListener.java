/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.interstitial;

public interface TTInterstitialAdListener {

    void onInterstitialShow();

    void onInterstitialAdClick();

    void onInterstitialClosed();

    void onAdOpened();

    void onAdLeftApplication();
}
