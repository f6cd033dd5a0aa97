/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.PlaceholderAd;

/**
 * Full-screen video: shown over the screen; closing it ends the video.
 */
public class TTFullVideoAd {

    private final String mAdUnitId;

    public TTFullVideoAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadFullAd(AdSlot adSlot, FullVideoAdLoadCallback callback) {
        PlaceholderAd.load(mAdUnitId, error -> {
            if (error != null) {
                callback.onFullVideoLoadFail(error);
            } else {
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        });
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        PlaceholderAd.showOnScreen(activity, listener::onFullVideoAdClick, () -> {
            listener.onVideoComplete();
            listener.onFullVideoAdClosed();
        });
        listener.onFullVideoAdShow();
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
