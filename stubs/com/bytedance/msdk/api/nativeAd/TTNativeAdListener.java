/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.nativeAd;

import android.view.View;

import com.bytedance.msdk.api.AdError;

public interface TTNativeAdListener {

    void onAdLeftApplication(TTNativeAd ad);

    void onAdOpened(TTNativeAd ad);

    void onAdClosed(TTNativeAd ad);

    void onAdClicked(View view, TTNativeAd ad);

    void onAdShow(TTNativeAd ad);

    void onAdShowError(AdError adError);
}
