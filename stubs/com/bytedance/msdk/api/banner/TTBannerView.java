/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.PlaceholderAd;

/**
 * Banner: the app puts getBannerView() where it wants; shown once it is on screen.
 */
public class TTBannerView {

    private final Activity mActivity;
    private final String mAdUnitId;
    private boolean mAllowClose;
    private TTAdBannerListener mListener;
    private View mBannerView;

    public TTBannerView(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    /** The placeholder never changes, so there is nothing to refresh. */
    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
        mAllowClose = allow;
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        mListener = listener;
    }

    public void loadAd(AdSlot adSlot, TTAdBannerLoadCallBack callback) {
        PlaceholderAd.load(mAdUnitId, error -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
                return;
            }
            mBannerView = PlaceholderAd.view(mActivity, mListener::onAdClicked, mAllowClose ? mListener::onAdClosed : null);
            mBannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mListener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            callback.onAdLoaded();
        });
    }

    public View getBannerView() {
        return mBannerView;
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
