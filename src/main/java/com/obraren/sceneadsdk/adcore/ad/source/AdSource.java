/*
 * Names an ad source and records whether it has been started. SourceManager.init calls init, and
 * BaseCsjMediationLoader fails any load while isInited is false.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * 广告源（本项目只有 CSJ 聚合，类型 "CSJMediation"）；SceneAdSdk.init 之后才启动
 */
public class AdSource {

    private final String mSourceType;
    private boolean mInited;

    public AdSource(String sourceType) {
        mSourceType = sourceType;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public void init() {
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }
}
