/*
 * Shared helpers for CSJ mediation loaders: a gate that runs a request only once the ad source has
 * started, and builders for a muted video option and a single-ad video slot.
 */
package com.obraren.sceneadsdk.csjmediationcore.adloaders;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * CSJ 聚合（GroMore）加载器的基类
 */
public abstract class BaseCsjMediationLoader extends AdLoader {

    protected BaseCsjMediationLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                     IAdListener adListener, AdWorkerParams params, String positionId) {
        super(activity, adSource, positionConfigItem, adListener, params, positionId);
    }

    /**
     * 聚合 SDK 的配置随广告源启动（SceneAdSdk.init）就绪，之后才发请求；之前请求算加载失败
     */
    protected void loadAfterConfigSuccess(Runnable request) {
        if (source.isInited()) {
            // Runs the request synchronously on the caller's thread.
            request.run();
        } else {
            // Before SceneAdSdk.init has started the source, the load fails over to the next
            // loader in the chain, or to onAdFailed when none is left.
            loadFailStat("CSJ 聚合广告源未启动");
            loadNext();
        }
    }

    /**
     * 默认视频设置：静音
     */
    protected TTVideoOption generateDefaultVideoOption() {
        return new TTVideoOption.Builder().setMuted(true).setAdmobAppVolume(0.0f).build();
    }

    /**
     * 视频广告（激励、全屏）的默认请求
     */
    protected AdSlot generateDefaultVideoAdSlot(TTVideoOption videoOption) {
        // Asks for one ad with deep links allowed; the given video option is passed through as is.
        return new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
    }
}
