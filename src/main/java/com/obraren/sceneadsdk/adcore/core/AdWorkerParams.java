/*
 * Carries the container that AdLoader.renderNativeView registers native feed ads into. It is null
 * until setBannerContainer is called.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

/**
 * 广告展示参数：开屏、banner、原生信息流放进的容器
 */
public class AdWorkerParams {

    private ViewGroup mBannerContainer;

    public ViewGroup getBannerContainer() {
        return mBannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        mBannerContainer = bannerContainer;
    }
}
