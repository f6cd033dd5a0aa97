/*
 * Loads and plays a rewarded video through the mediation SDK's TTRewardAd. loadAfterInit creates
 * the ad object at once, but wraps the load request in a Runnable that it hands to
 * loadAfterConfigSuccess. It also builds the playback listener, which is attached only when doShow
 * calls showRewardAd. Readiness is reported when the video is cached, and a load failure goes to
 * loadFailStat and then loadNext. Playback events go to adListener: reward verification becomes
 * onStimulateSuccess, and closing sends onRewardFinish before onAdClosed.
 */
package com.obraren.sceneadsdk.csjmediationcore.adloaders;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.RewardedAdLoadCallback;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class CsjMediationLoader2 extends BaseCsjMediationLoader {

    public static final int TIME_OUT = 3000;

    private TTRewardAd mRewardAd;
    /**
     * Kept in a field so doShow can pass it to showRewardAd; null until loadAfterInit runs.
     */
    private TTRewardedAdListener mTTRewardedAdListener;

    public CsjMediationLoader2(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params,String positionId) {
        super(activity, adSource, positionConfigItem, adListener, params, positionId);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void loadAfterInit() {
        // Created before the deferred Runnable so doShow and destroy have an object even if the
        // load has not run yet.
        mRewardAd = new TTRewardAd(activity, positionId);

        Runnable runnable = () -> {
            // Playback is muted and the AdMob app volume is 0.0f; the option is turned into a slot
            // by generateDefaultVideoAdSlot.
            TTVideoOption videoOption = new TTVideoOption.Builder().setMuted(true).setAdmobAppVolume(0.0f).build();

            mRewardAd.loadRewardAd(generateDefaultVideoAdSlot(videoOption), new RewardedAdLoadCallback() {
                // Left empty: onAdLoaded waits for onRewardVideoCached, so the listener hears
                // "loaded" only once the video is cached.
                @Override
                public void onRewardVideoAdLoad() {

                }

                @Override
                public void onRewardVideoCached() {
                    LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader2 onAdLoaded mHttpStat.success");
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void onRewardVideoLoadFail(AdError adError) {
                    // Only the main code and message are used, for example code 5 with message m
                    // gives "5-m"; the third-party fields are not included.
                    String msg = adError.code + "-" + adError.message;
                    LogUtils.loge(AD_LOG_TAG, "CsjMediationLoader2 onAdFail " + msg);
                    loadFailStat(msg);

                    loadNext();
                }
            });
        };

        mTTRewardedAdListener = new TTRewardedAdListener() {
            /** 激励视频实际展示的回调 **/
            public void onRewardedAdShow() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader2 onAdShowed");

                // 曝光回调，回传下mRewardAd的生命周期getAdNetworkPlatformId、getAdNetworkRitId。
                initRealSourceType(mRewardAd.getAdNetworkPlatformId(),
                        mRewardAd.getAdNetworkRitId());

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            /** 视频广告点击的回调 **/
            public void onRewardClick() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader2 onAdClicked");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /** 激励视频被关闭的回调 **/
            public void onRewardedAdClosed() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader2 onAdClosed");

                if (adListener != null) {
                    // The order is onRewardFinish first, then onAdClosed.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            /** 激励视频播放完毕的回调 **/
            public void onVideoComplete() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader2 onVideoComplete");
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            /** 激励视频播放过程中发生错误的回调，目前不做处理 **/
            public void onVideoError() {
                // Errors during playback are only logged, and adListener hears nothing.
                LogUtils.loge(AD_LOG_TAG, "CsjMediationLoader2 onVideoError");
            }

            /** 激励视频播放达到设定的激励条件的回调 **/
            public void onRewardVerify(RewardItem rewardItem) {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader2 onRewardFinish");
                if (adListener != null) {
                    // The RewardItem is not read; any verification just reports
                    // onStimulateSuccess.
                    adListener.onStimulateSuccess();
                }
            }

            /** 跳过视频的回调 **/
            public void onSkippedVideo() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader2 onSkippedVideo");
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        };

        // The load Runnable runs only through loadAfterConfigSuccess, while the listener above is
        // ready right away.
        loadAfterConfigSuccess(runnable);
    }

    @Override
    protected void doShow() {
        // Relies on loadAfterInit having set both mRewardAd and mTTRewardedAdListener.
        mRewardAd.showRewardAd(activity, mTTRewardedAdListener);
    }

    @Override
    public void destroy() {
        // Base cleanup first, then the SDK reward object if it exists.
        super.destroy();
        if (mRewardAd != null) {
            mRewardAd.destroy();
        }

    }
}
