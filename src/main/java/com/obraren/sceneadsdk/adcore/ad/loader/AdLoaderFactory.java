/*
 * AdWorker uses this single entry point to turn a position config item into a loader. Every
 * argument is forwarded unchanged to the CSJ mediation create handle.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.csjmediationcore.auto.component.loader.ComponentCSJMediationAdLoaderCreateHandle;

public class AdLoaderFactory {

    /**
     * 只有 CSJ 聚合一个广告源：交给它的加载器创建类；不支持的源或类型返回 null
     */
    public static AdLoader createLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                        IAdListener adListener, AdWorkerParams adWorkerParams, String positionId) {
        // AdWorker treats a null result as an item to skip.
        return ComponentCSJMediationAdLoaderCreateHandle.createLoader(activity, adSource, positionConfigItem, adListener, adWorkerParams, positionId);
    }
}
