/*
 * Loads and shows an interstitial ad through the mediation SDK's TTInterstitialAd. The constructor
 * reads the display style (1 for template, 2 otherwise) and an ad style code from the position
 * config. loadAfterInit attaches the show listener at once and defers the load request to
 * loadAfterConfigSuccess; that request sizes the slot from the screen's xdpi and the style code.
 * doShow shows the ad only if it is ready. Otherwise DelayHandler checks every 500 ms and, once
 * the ad is ready, reports onAdLoaded instead of showing it. destroy cancels any pending checks.
 */
package com.obraren.sceneadsdk.csjmediationcore.adloaders;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.ref.WeakReference;

public class CsjMediationLoader4 extends BaseCsjMediationLoader {

    private TTInterstitialAd mTTInterstitialAd;
    /**
     * Handler() binds to the Looper of the thread that constructs this loader; destroy sets this
     * field to null, which is why every use checks it.
     */
    DelayHandler mDelayHandler = new DelayHandler(this);
    /**
     * 插屏广告展示类型（使用模板为 1，否则为 2）
     */
    private int mAdDisplayStyle;
    /**
     * 广告样式
     */
    private int mAdStyle = 0;

    public CsjMediationLoader4(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String positionId) {
        super(activity, adSource, positionConfigItem, adListener, params, positionId);
        // isUseModule true gives 1, false gives 2; the value feeds setAdStyleType and the failure
        // log below.
        mAdDisplayStyle = positionConfigItem.isUseModule() ? 1 : 2;

        // Read once here; getAdHeight gives meaning only to 52, 53 and 54.
        mAdStyle = positionConfigItem.getAdStyle();
    }

    @Override
    protected void loadAfterInit() {
        // Recreated on each loadAfterInit; isAdReady and destroy read this field.
        mTTInterstitialAd = new TTInterstitialAd(activity, positionId);

        mTTInterstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
            @Override
            public void onInterstitialShow() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader4 onAdShowed");

                // 曝光回调，回传下mTTInterstitialAd的生命周期getAdNetworkPlatformId、getAdNetworkRitId。
                initRealSourceType(mTTInterstitialAd.getAdNetworkPlatformId(),
                        mTTInterstitialAd.getAdNetworkRitId());

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onInterstitialAdClick() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader4 onAdClicked");

                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onInterstitialClosed() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader4 onAdClosed");

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdOpened() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader4 onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader4 onAdLeftApplication");
            }
        });

        // The slot is built inside the deferred Runnable, so the display metrics are read when the
        // request actually runs.
        loadAfterConfigSuccess(() -> {
            // 广告宽度取屏幕 xdpi 的 0.9 倍
            float expressViewWidth = 0.9f;

            Resources resources = SceneAdSdk.getApplication().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // xdpi is physical pixels per inch across, not screen width in pixels; for example
            // xdpi 420 gives 378.0, and the cast makes adWidth 378.
            expressViewWidth = dm.xdpi * expressViewWidth;

            int adWidth = (int) expressViewWidth;
            int adHeight = getAdHeight(adWidth);

            // The display style (1 or 2) is passed as the style type, together with the computed
            // size.
            AdSlot adSlot = new AdSlot
                    .Builder()
                    .setSupportDeepLink(true)
                    .setAdStyleType(mAdDisplayStyle)
                    .setImageAdSize(adWidth, adHeight)
                    .build();



            mTTInterstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
                @Override
                public void onInterstitialLoad() {
                    // The same path the delay handler uses once a delayed ad becomes ready.
                    callbackOnAdLoaded();
                }

                @Override
                public void onInterstitialLoadFail(AdError adError) {
                    // When adError is null, neither loadFailStat nor loadNext runs; only the
                    // style-1 log below can fire.
                    if (adError != null) {
                        String errTip = "" + adError.code + "-" + adError.message
                                + ", " + adError.thirdSdkErrorCode + " : "
                                + adError.thirdSdkErrorMessage;
                        LogUtils.loge(AD_LOG_TAG, "CsjMediationLoader4 onAdFail " + errTip);
                        loadFailStat(errTip);
                        loadNext();
                    }

                    // For template style this extra log follows the normal failure handling.
                    if (mAdDisplayStyle == 1) {
                        LogUtils.loge(AD_LOG_TAG, "error, the adslot id only suport draw ad with CSJ, youtu self render ad not suport");
                    }
                }
            });
        });
    }

    /**
     * Width 378 gives height 378 for style 52, 378/2*3 = 567 for 53, and 378/3*2 = 252 for 54.
     * Dividing first drops the remainder, so width 379 with style 53 also gives 567.
     */
    private int getAdHeight(int adWidth) {
        if (mAdStyle == 52) {
            //1:1
            return adWidth;
        } else if (mAdStyle == 53){
            //宽高比 2:3
            return adWidth / 2 * 3;
        } else if (mAdStyle ==54){
            //宽高比 3:2
            return adWidth / 3 * 2;
        }
        // Any other style code, including the default 0, gives height 0.
        return 0;
    }

    /**
     * Shared by the load callback and DelayHandler, so both report readiness the same way.
     */
    private void callbackOnAdLoaded() {
        LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader4 onAdLoaded");

        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    private boolean isAdReady() {
        // The null check covers doShow running before loadAfterInit has created the ad.
        return (null != mTTInterstitialAd && mTTInterstitialAd.isReady());
    }

    @Override
    protected void doShow() {
        if (isAdReady()) {
            mTTInterstitialAd.showAd(activity);
        } else {
            LogUtils.loge(AD_LOG_TAG, "CsjMediationLoader4 mTTInterstitialAd is not ready");
            if (mDelayHandler != null){
                // Starts the polling loop; no show call happens later on this path, since the
                // handler only reports loaded.
                mDelayHandler.sendDelayEvent();
            }
        }
    }


    @Override
    public void destroy() {
        super.destroy();

        if (mTTInterstitialAd != null) {
            mTTInterstitialAd.destroy();
        }

        if (mDelayHandler != null){
            // Queued checks are removed before the field is cleared, so none of them fire after
            // destroy.
            mDelayHandler.removeDelayEvent();
            mDelayHandler = null;
        }
    }



    /**
     * Static nested class with a weak reference, so queued messages do not keep the loader
     * reachable.
     */
    static final class DelayHandler extends Handler {

        public static final int KEY_DELAY_EVENT = 1;

        /**
         * Delay between readiness checks, in milliseconds.
         */
        public static final int CHECK_DELAY_DURATION = 500;

        private WeakReference<CsjMediationLoader4> mWeakReference;

        public DelayHandler(CsjMediationLoader4 loader) {
            mWeakReference = new WeakReference<>(loader);
        }

        final void sendCheckEvent() {
            // Posts a check with no delay, using the same message code as the delayed check.
            sendEmptyMessage(KEY_DELAY_EVENT);
        }

        /**
         * 因为存在ad还没准备好的情况，因而需要一直检测是否准备好广告
         */
        private void sendDelayEvent() {
            LogUtils.loge(null, "CsjMediationLoader4 mTTInterstitialAd delay check : " + CHECK_DELAY_DURATION + "ms");
            // Each not-ready check queues one more message, 500 ms later.
            sendEmptyMessageDelayed(KEY_DELAY_EVENT, CHECK_DELAY_DURATION);
        }

        private void removeDelayEvent() {
            removeMessages(KEY_DELAY_EVENT);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // If the loader has been collected, the loop stops because nothing is queued again.
            CsjMediationLoader4 loader = mWeakReference.get();
            if (loader != null) {
                if (loader.isAdReady()) {
                    loader.callbackOnAdLoaded();
                } else {
                    // Keeps polling until the ad is ready or removeDelayEvent clears the queue.
                    sendDelayEvent();
                }
            }

        }
    }
}
