/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface TTNativeAdLoadCallback {

    void onAdLoaded(List<TTNativeAd> ads);

    /** (spelled as the SDK spells it) */
    void onAdLoadedFial(AdError adError);
}
