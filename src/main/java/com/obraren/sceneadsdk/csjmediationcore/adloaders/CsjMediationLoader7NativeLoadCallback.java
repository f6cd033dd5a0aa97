/*
 * Handles the outcome of the native ad request for its loader, filling that loader's fields. A
 * non-empty result stores the list and its first ad and reports the serving network via
 * initRealSourceType. It then builds a CSJMediationNativeAd into nativeAdData and sets an express
 * or plain native listener according to isExpressAd, then forwards onAdLoaded. A null or empty
 * list and a load error are handled the same way, with loadFailStat and then loadNext. The values
 * written here are the ones doShow and destroy use later.
 */
package com.obraren.sceneadsdk.csjmediationcore.adloaders;

import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.obraren.sceneadsdk.ad.data.result.CSJMediationNativeAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

class CsjMediationLoader7NativeLoadCallback implements TTNativeAdLoadCallback {

    /**
     * The loader being filled; its fields and adListener are read and written directly.
     */
    final CsjMediationLoader7 loader;

    CsjMediationLoader7NativeLoadCallback(CsjMediationLoader7 loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(List<TTNativeAd> list) {
        // The list is assigned even when empty or null, so destroy must cope with both states.
        loader.mAds = list;
        if (list == null || list.size() == 0) {
            LogUtils.loge(loader.AD_LOG_TAG, "CsjMediationLoader7 " + "广告成功返回但为空");
            loader.loadFailStat("广告成功返回但为空");
            loader.loadNext();
            return;
        }

        LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdLoaded");

        // Only element 0 is shown; the request set its ad count to one.
        loader.mCurrentAd = list.get(0);
        // Called before the wrapper is created, since the wrapper is handed
        // loader.mRealSourceType.
        loader.initRealSourceType(loader.mCurrentAd.getAdNetworkPlatformId(), loader.mCurrentAd.getAdNetworkRitId());

        loader.nativeAdData = new CSJMediationNativeAd(loader.mCurrentAd, loader.mRealSourceType, loader.adListener);

        // Tested on the ad just stored, so the listener attached matches the branch doShow will
        // take.
        if (loader.isExpressAd()) {
            // The network renders an express ad itself; its view goes into the container once ready.
            loader.mCurrentAd.setTTNativeAdListener(new TTNativeExpressAdListener() {
                @Override
                public void onRenderSuccess(float width, float height) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onRenderSuccess");
                    // Rendering was started by doShow; once it succeeds the express view goes into
                    // the container, and the reported size is ignored.
                    loader.params.getBannerContainer().addView(loader.mCurrentAd.getExpressView());
                }

                @Override
                public void onAdLeftApplication(TTNativeAd ttNativeAd) {
                    // Only logged, as is onAdOpened below.
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdLeftApplication");
                }

                @Override
                public void onAdOpened(TTNativeAd ttNativeAd) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdOpened");
                }

                @Override
                public void onAdClosed(TTNativeAd ttNativeAd) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdClosed");
                    if (loader.adListener != null) {
                        loader.adListener.onAdClosed();
                    }
                }

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdClicked");
                    if (loader.adListener != null) {
                        loader.adListener.onAdClicked();
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdShow");
                    if (loader.adListener != null) {
                        loader.adListener.onAdShowed();
                    }
                }

                @Override
                public void onAdShowError(AdError adError) {
                    // Only logged; a show error does not record a failure or call loadNext.
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdShowError");
                }
            });
        } else {
            // For non-express ads the same close, click and show forwarding applies, without a
            // render step; display goes through renderNativeInteraction.
            loader.mCurrentAd.setTTNativeAdListener(new TTNativeAdListener() {
                @Override
                public void onAdLeftApplication(TTNativeAd ttNativeAd) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdLeftApplication");
                }

                @Override
                public void onAdOpened(TTNativeAd ttNativeAd) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdOpened");
                }

                @Override
                public void onAdClosed(TTNativeAd ttNativeAd) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdClosed");
                    if (loader.adListener != null) {
                        loader.adListener.onAdClosed();
                    }
                }

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdClicked");
                    if (loader.adListener != null) {
                        loader.adListener.onAdClicked();
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdShow");
                    if (loader.adListener != null) {
                        loader.adListener.onAdShowed();
                    }
                }

                @Override
                public void onAdShowError(AdError adError) {
                    LogUtils.logi(loader.AD_LOG_TAG, "CsjMediationLoader7 onAdShowError");
                }
            });
        }

        // Comes after the wrapper and listener are set, so a caller reacting to onAdLoaded can
        // show straight away.
        if (loader.adListener != null) {
            loader.adListener.onAdLoaded();
        }
    }

    @Override
    public void onAdLoadedFial(AdError adError) {
        // Error text takes the form "code-message, thirdCode: thirdMessage", e.g. "3-timeout, 40:
        // net".
        String failMsg = adError.code + "-" + adError.message + ", " + adError.thirdSdkErrorCode + ": " + adError.thirdSdkErrorMessage;
        LogUtils.loge(loader.AD_LOG_TAG, "CsjMediationLoader7 loadFailStat " + failMsg);
        // The failure is recorded first, and then the loader moves on through loadNext.
        loader.loadFailStat(failMsg);
        loader.loadNext();
    }
}
