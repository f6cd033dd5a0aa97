/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.PlaceholderAd;

/**
 * Rewarded video: shown over the screen; closing it ends the video with the reward earned.
 */
public class TTRewardAd {

    private final String mAdUnitId;

    public TTRewardAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot adSlot, RewardedAdLoadCallback callback) {
        PlaceholderAd.load(mAdUnitId, error -> {
            if (error != null) {
                callback.onRewardVideoLoadFail(error);
            } else {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        PlaceholderAd.showOnScreen(activity, listener::onRewardClick, () -> {
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem());
            listener.onRewardedAdClosed();
        });
        listener.onRewardedAdShow();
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
