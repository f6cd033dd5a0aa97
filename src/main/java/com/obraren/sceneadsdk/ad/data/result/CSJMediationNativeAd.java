/*
 * Wraps one native ad from the CSJ mediation load so that AdLoader's render methods can attach it
 * to a view. registerView passes the container straight on to the wrapped ad.
 */
package com.obraren.sceneadsdk.ad.data.result;

import android.view.ViewGroup;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * CSJ 聚合加载到的原生广告，交给 renderNativeView / renderNativeInteraction 摆放
 */
public class CSJMediationNativeAd {

    private final TTNativeAd mAd;

    public CSJMediationNativeAd(TTNativeAd ad, String sourceType, IAdListener listener) {
        // 展示、点击、关闭经加载回调设在广告上的 TTNativeAdListener 到达 listener
        mAd = ad;
    }

    /**
     * 把广告放进容器（平台随之上报展示，点击由平台上报）
     */
    public void registerView(ViewGroup container) {
        mAd.registerView(container);
    }
}
