/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.nativeAd;

/**
 * For an express ad: render() reports here when the ad's view (getExpressView) is ready.
 */
public interface TTNativeExpressAdListener extends TTNativeAdListener {

    void onRenderSuccess(float width, float height);
}
