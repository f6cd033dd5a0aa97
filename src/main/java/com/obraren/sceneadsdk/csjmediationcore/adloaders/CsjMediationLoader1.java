/*
 * Loads and shows a splash ad through the mediation SDK's TTSplashAd. loadAfterInit builds a
 * 1080x1920 slot with deep links enabled, attaches the display listener, and starts the load at
 * once with a 3000 ms timeout. A successful load reports onAdLoaded. A failure or a timeout builds
 * a message, passes it to loadFailStat, and then calls loadNext. doShow renders the ad into the
 * banner container taken from params, and destroy releases the SDK object after the base cleanup.
 * On show, the real platform and rit ids are passed to initRealSourceType before onAdShowed.
 */
package com.obraren.sceneadsdk.csjmediationcore.adloaders;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class CsjMediationLoader1 extends BaseCsjMediationLoader {
    /**
     * Milliseconds, passed as the third argument of loadAd.
     */
    public static final int TIME_OUT = 3000;

    /**
     * Created in loadAfterInit; stays null before that, which is why doShow and destroy check it.
     */
    private TTSplashAd mSplashAd;

    public CsjMediationLoader1(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String positionId) {
        super(activity, adSource, positionConfigItem, adListener, params, positionId);
    }

    @Override
    protected void loadAfterInit() {

        // Unlike the video loaders, the slot is built and the load starts right away, without
        // going through loadAfterConfigSuccess.
        AdSlot adSlot = new AdSlot
                        .Builder()
                        .setSupportDeepLink(true)
                        .setImageAdSize(1080, 1920)
                        .build();


        mSplashAd = new TTSplashAd(activity, positionId);
        // The display listener is attached before loadAd, so show, click and close events are
        // wired before the ad can appear.
        mSplashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader1 onAdClicked");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader1 onAdShow");
                // 曝光回调，回传下mSplashAd的生命周期getAdNetworkPlatformId、getAdNetworkRitId。
                initRealSourceType(mSplashAd.getAdNetworkPlatformId(),
                        mSplashAd.getAdNetworkRitId());
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdSkip() {
                // 点击了跳过按钮
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader1 onAdClosed");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdDismiss() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader1 onAdClosed");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        mSplashAd.loadAd(adSlot, new TTSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                // The leading "" makes the concatenation a string. For example, code 5, message m,
                // third-party code 7 and message t give "5-m, 7 : t".
                String errTip = "" + adError.code + "-" + adError.message
                        + ", " + adError.thirdSdkErrorCode + " : "
                        + adError.thirdSdkErrorMessage;
                LogUtils.loge(AD_LOG_TAG, "CsjMediationLoader1 onAdFail " + errTip);
                loadFailStat(errTip);
                loadNext();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader1 onAdLoaded ");
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout takes the same path as a failure: loadFailStat, then loadNext.
                String errTip = "onAdLoadTimeout";
                LogUtils.loge(AD_LOG_TAG, "CsjMediationLoader1 onAdFail " + errTip);
                loadFailStat(errTip);
                loadNext();
            }
        },TIME_OUT);
    }

    @Override
    protected void doShow() {
        // With no container, the failure is recorded and the method returns without showing;
        // adListener is not called.
        if (params == null || params.getBannerContainer() == null) {
            loadFailStat("CSJ 聚合开屏广告 展示需要设置一个广告容器");
            LogUtils.loge(AD_LOG_TAG, "params.getBannerContainer() could not be null");
            return;
        }
        if (null != mSplashAd) {
            // Does nothing when loadAfterInit has not run yet.
            mSplashAd.showAd(params.getBannerContainer());
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK splash object is destroyed if it was created.
        super.destroy();
        if (mSplashAd != null){
            mSplashAd.destroy();
        }
    }
}
