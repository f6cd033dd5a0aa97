/*
 * Loads a mediated banner ad through TTBannerView and passes its events on to the shared
 * IAdListener. loadAfterInit creates and configures the banner view and attaches a listener that
 * forwards close, click and show. It then defers the actual request into loadAfterConfigSuccess. A
 * successful load only notifies the listener; a failure records a fail stat and moves on through
 * loadNext. doShow puts the loaded banner's view into the container from params, and destroy
 * releases the banner after the base cleanup.
 */
package com.obraren.sceneadsdk.csjmediationcore.adloaders;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class CsjMediationLoader5 extends BaseCsjMediationLoader {

    /**
     * Created in loadAfterInit and read later by the event listener, doShow and destroy; it stays
     * null if loadAfterInit never runs, which is why destroy checks it.
     */
    private TTBannerView mTTBannerView;

    public CsjMediationLoader5(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkParams, String sdkName) {
        super(activity, adSource, positionConfigItem, iAdListener, adWorkParams, sdkName);
    }

    @Override
    protected void loadAfterInit() {
        // positionId and activity come from the base loader, so this view is bound to the slot
        // configured for this ad source.
        mTTBannerView = new TTBannerView(activity, positionId);
        mTTBannerView.setRefreshTime(9999);
        mTTBannerView.setAllowShowCloseBtn(true);
        mTTBannerView.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdOpened() {
                // Opened and left-application events are only logged and are not forwarded to
                // adListener.
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader5 onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader5 onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader5 onAdClosed");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader5 onAdClicked");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader5 onAdShow");
                // The platform id and rit id are read from the banner when an ad is showing and
                // passed to initRealSourceType before onAdShowed is forwarded.
                initRealSourceType(mTTBannerView.getAdNetworkPlatformId(), mTTBannerView.getAdNetworkRitId());
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }
        });
        // The slot is built and the request is made inside this lambda, so nothing is requested
        // until loadAfterConfigSuccess runs it.
        loadAfterConfigSuccess(() -> {
            AdSlot adSlot = new AdSlot.Builder()
                    .setSupportDeepLink(true)
                    .setBannerSize(6)
                    .setImageAdSize(300, 150)
                    .build();
            // Success only forwards onAdLoaded; the network that served the ad is resolved later,
            // in onAdShow.
            mTTBannerView.loadAd(adSlot, new TTAdBannerLoadCallBack() {

                @Override
                public void onAdLoaded() {
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(AdError adError) {
                    // Joins both error levels into one message, e.g. code 3, message "timeout",
                    // third-party code 40 and message "net" give "3-timeout, 40: net".
                    String failMsg = adError.code + "-" + adError.message + ", " + adError.thirdSdkErrorCode + ": " + adError.thirdSdkErrorMessage;
                    loadFailStat(failMsg);
                    // The failure is recorded before handing over to loadNext.
                    loadNext();
                }
            });
        });
    }

    @Override
    protected void doShow() {
        // Expects a successful load first, since it takes the view from the banner created in
        // loadAfterInit.
        params.getBannerContainer().addView(mTTBannerView.getBannerView());
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the banner itself is destroyed.
        super.destroy();
        if (mTTBannerView != null) {
            mTTBannerView.destroy();
        }
    }
}
