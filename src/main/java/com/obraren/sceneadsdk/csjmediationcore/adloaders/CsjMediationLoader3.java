/*
 * Loads and plays a full-screen video through the mediation SDK's TTFullVideoAd, in the same way
 * as the rewarded loader. The ad object is created at once, and the load request is wrapped in a
 * Runnable passed to loadAfterConfigSuccess. The playback listener is built in the same call and
 * attached only in doShow. Readiness is reported when the video is cached, and a load failure goes
 * to loadFailStat and then loadNext. There is no reward-verification callback here, and closing
 * sends onAdClosed before onRewardFinish.
 */
package com.obraren.sceneadsdk.csjmediationcore.adloaders;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.fullVideo.FullVideoAdLoadCallback;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class CsjMediationLoader3 extends BaseCsjMediationLoader {
    private TTFullVideoAd mVideoAd;
    /**
     * Kept so doShow can pass it to showFullAd; null until loadAfterInit runs.
     */
    private TTFullVideoAdListener mVideoAdListener;

    public CsjMediationLoader3(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String positionId) {
        super(activity, adSource, positionConfigItem, adListener, params, positionId);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void loadAfterInit() {
        // Created before the deferred Runnable so doShow and destroy have an object to work on.
        mVideoAd = new TTFullVideoAd(activity, positionId);

        Runnable runnable = () -> {
            // Both the slot and the video option come from the base-class defaults, unlike the
            // rewarded loader, which builds a muted option itself.
            AdSlot adSlot = generateDefaultVideoAdSlot(generateDefaultVideoOption());

            mVideoAd.loadFullAd(adSlot, new FullVideoAdLoadCallback() {
                // Empty on purpose: onAdLoaded fires from onFullVideoCached, once the video is
                // cached.
                @Override
                public void onFullVideoAdLoad() {
                }

                @Override
                public void onFullVideoCached() {
                    LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader3 onAdLoaded mHttpStat.success");
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void onFullVideoLoadFail(AdError adError) {
                    // The message is "code-message", for example "5-m"; third-party error fields
                    // are left out.
                    String msg = adError.code + "-" + adError.message;
                    LogUtils.loge(AD_LOG_TAG, "CsjMediationLoader3 onAdFail " + msg);
                    loadFailStat(msg);
                    loadNext();
                }
            });
        };


        mVideoAdListener = new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader3 onAdShowed");
                // 曝光回调，回传下mVideoAd的生命周期getAdNetworkPlatformId、getAdNetworkRitId。
                initRealSourceType(mVideoAd.getAdNetworkPlatformId(),
                        mVideoAd.getAdNetworkRitId());
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onFullVideoAdClick() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader3 onAdClicked");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onFullVideoAdClosed() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader3 onAdClosed");
                if (adListener != null) {
                    // The order is the reverse of the rewarded loader: onAdClosed first, then
                    // onRewardFinish.
                    adListener.onAdClosed();
                    adListener.onRewardFinish();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader3 onVideoComplete");
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoError() {
                // Only logged; adListener gets no error event during playback.
                LogUtils.loge(AD_LOG_TAG, "CsjMediationLoader3 onVideoError");
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader3 onSkippedVideo");
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        };

        // The request itself runs only through loadAfterConfigSuccess.
        loadAfterConfigSuccess(runnable);
    }

    @Override
    protected void doShow() {
        // Needs loadAfterInit to have set mVideoAd and mVideoAdListener first.
        mVideoAd.showFullAd(activity, mVideoAdListener);
    }

    @Override
    public void destroy() {
        // Base cleanup first, then the SDK video object if it was created.
        super.destroy();
        if (mVideoAd != null) {
            mVideoAd.destroy();
        }
    }


}
