/*
 * Loads one mediated native ad for a banner container and shows it through renderNativeInteraction
 * rather than renderNativeView. The ad style type is fixed at construction: 1 when the position
 * config's isUseModule is set, otherwise 2. loadAfterInit fails the source at once if there is no
 * container, otherwise it creates a TTUnifiedNativeAd and defers a single-ad request to
 * CsjMediationLoader7NativeLoadCallback, which sets mAds and mCurrentAd. doShow branches on
 * whether that ad is express, and destroy frees all cached ads.
 */
package com.obraren.sceneadsdk.csjmediationcore.adloaders;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

public class CsjMediationLoader7 extends BaseCsjMediationLoader {

    private TTUnifiedNativeAd mNativeAd;

    /**
     * Fed to setAdStyleType on every request; it depends only on the config passed to the
     * constructor.
     */
    private final int mAdDisplayStyle;

    /**
     * Written directly by the load callback, which keeps the full returned list here.
     */
    List<TTNativeAd> mAds; // 缓存所有的广告对象

    /**
     * Always the first element of the returned list once loading succeeds; reset to null by
     * destroy.
     */
    TTNativeAd mCurrentAd; // 当前广告对象

    public CsjMediationLoader7(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkParams, String sdkName) {
        super(activity, adSource, positionConfigItem, iAdListener, adWorkParams, sdkName);
        this.mAdDisplayStyle = positionConfigItem.isUseModule()
                ? 1
                : 2;
    }

    @Override
    protected void loadAfterInit() {
        // The container is required because the express render callback adds its view there; a
        // missing container records a failure and moves to loadNext.
        if (params == null || params.getBannerContainer() == null) {
            LogUtils.loge(AD_LOG_TAG, "CsjMediationLoader7 banner container could not be null");
            loadFailStat("banner container could not be null");
            loadNext();
            return;
        }
        mNativeAd = new TTUnifiedNativeAd(activity, positionId);

        loadAfterConfigSuccess(() -> {
            AdSlot adSlot = new AdSlot.Builder()
                    .setTTVideoOption(generateDefaultVideoOption())
                    .setAdStyleType(mAdDisplayStyle)
                    .setSupportDeepLink(true)                //设置是否支持深度跳转外部链接类广告
                    .setImageAdSize(640, 320)                //设置广告图片的长宽
                    .setAdCount(1)//设置广告数量
                    .build();
            // The lambda keeps the enclosing this, so the callback receives this loader instance.
            mNativeAd.loadAd(adSlot, new CsjMediationLoader7NativeLoadCallback(this));
        });
    }


    @Override
    protected void doShow() {
        // Express ads only start rendering here and reach the container in the callback's
        // onRenderSuccess. Non-express ads go to renderNativeInteraction with the video flag.
        if (isExpressAd()) {
            LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader7 doShow isExpressAd");
            mCurrentAd.render();
        } else {
            LogUtils.logi(AD_LOG_TAG, "CsjMediationLoader7 doShow  renderNativeView adMode : " + mCurrentAd.getAdImageMode());
            renderNativeInteraction(isVideoType());
        }
    }


    @Override
    protected boolean isVideo() {
        return isVideoType();
    }

    private boolean isVideoType() {
        // True only for image mode 5 or 15, e.g. mode 15 gives true and mode 2 gives false; false
        // when no ad is loaded.
        return mCurrentAd != null && (mCurrentAd.getAdImageMode() == 5 || mCurrentAd.getAdImageMode() == 15);
    }


    /**
     * Also called by the load callback, which is why it is package-private.
     */
    final boolean isExpressAd() {
        return mCurrentAd != null && mCurrentAd.isExpressAd();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Each cached ad is destroyed, including unused ones. The list is then cleared and nulled
        // together with the current ad.
        if (mAds != null && mAds.size() > 0) {
            for (TTNativeAd ad : mAds) {
                ad.destroy();
            }
        }
        if (mAds != null) {
            mAds.clear();
        }
        mAds = null;
        mCurrentAd = null;
    }
}
