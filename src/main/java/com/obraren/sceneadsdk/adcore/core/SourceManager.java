/*
 * Process-wide singleton that owns the one CSJ mediation AdSource. init starts it, and getAdSource
 * maps the platform name "CSJ" to it and returns null for any other name, null included.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * 广告源管理：平台名 "CSJ"（开屏本地配置、服务器的广告位配置）对应 CSJ 聚合广告源
 */
public class SourceManager {

    private static final SourceManager sInstance = new SourceManager();

    private final AdSource mCsjMediationSource = new AdSource("CSJMediation");

    public static SourceManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        mCsjMediationSource.init();
    }

    public AdSource getAdSource(String platform) {
        return "CSJ".equals(platform) ? mCsjMediationSource : null;
    }
}
