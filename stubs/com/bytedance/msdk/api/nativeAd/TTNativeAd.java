/* Stand-in for the GroMore mediation SDK (not to be had here): a plain ad network, see PlaceholderAd. */
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.PlaceholderAd;

/**
 * A native ad: self-rendered, placed by the app with registerView; or express, rendered by the
 * network (render, then getExpressView).
 */
public class TTNativeAd {

    private final Context mContext;
    private final String mAdUnitId;
    private final boolean mExpress;
    private TTNativeAdListener mListener;
    private View mExpressView;

    TTNativeAd(Context context, String adUnitId, boolean express) {
        mContext = context;
        mAdUnitId = adUnitId;
        mExpress = express;
    }

    public void setTTNativeAdListener(TTNativeAdListener listener) {
        mListener = listener;
    }

    public boolean isExpressAd() {
        return mExpress;
    }

    /** A large image (3), not a video (5, 15). */
    public int getAdImageMode() {
        return 3;
    }

    /**
     * Express ads only: makes the ad's view and reports it rendered to an express listener; once
     * the app has put the view on screen, reports it shown. A tap reports a click.
     */
    public void render() {
        if (!mExpress || !(mListener instanceof TTNativeExpressAdListener)) {
            return;
        }
        mExpressView = PlaceholderAd.view(mContext, () -> mListener.onAdClicked(mExpressView, this), null);
        ((TTNativeExpressAdListener) mListener).onRenderSuccess(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mExpressView.getParent() != null) {
            mListener.onAdShow(this);
        }
    }

    public View getExpressView() {
        return mExpressView;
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
