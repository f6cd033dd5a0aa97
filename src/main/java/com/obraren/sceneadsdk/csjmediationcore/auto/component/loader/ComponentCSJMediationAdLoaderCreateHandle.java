/*
 * Picks a concrete ad loader for a placement from its source type and its configured ad type. The
 * source type must be "CSJMediation" and the ad type one of 1 through 7. Each of those ad types
 * maps to the CsjMediationLoader class with the same number, built from all six arguments
 * unchanged. Any other combination, including a null source or a null config item, yields null, so
 * callers must handle a null loader.
 */
package com.obraren.sceneadsdk.csjmediationcore.auto.component.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader1;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader2;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader3;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader4;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader5;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader6;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader7;

/**
 * 聚合广告加载器的组件化的管理工厂创建类
 */
public class ComponentCSJMediationAdLoaderCreateHandle {
    /**
     * Builds a new loader on every call with nothing cached; the activity, listener, params and
     * position id are not checked here and go straight to the loader constructor.
     */
    public static AdLoader createLoader(Activity activity,
                                        AdSource adSource,
                                        PositionConfigBean.PositionConfigItem positionConfigItem,
                                        IAdListener adListener,
                                        AdWorkerParams adWorkerParams,
                                        String positionId) {

        // A null source falls back to the empty string, which lands in the default branch and ends
        // in null rather than a lookup.
        String sourceType = "";
        if (adSource != null) {
            sourceType = adSource.getSourceType();
        }

        switch (sourceType) {
            case "CSJMediation" : {
                // -1 marks a missing config item; it matches no case, so the method returns null.
                int adType = -1;
                if (positionConfigItem != null) {
                    adType = positionConfigItem.getAdType();
                }
                // Case order does not matter because each case returns at once; for example ad
                // type 4 builds CsjMediationLoader4, while ad type 8 falls through to default.
                switch (adType) {
                    case 7 : {
                        return new CsjMediationLoader7(activity, adSource, positionConfigItem, adListener,adWorkerParams,positionId);
                    }
                    case 6 : {
                        return new CsjMediationLoader6(activity, adSource, positionConfigItem, adListener,adWorkerParams,positionId);
                    }
                    case 3 : {
                        return new CsjMediationLoader3(activity, adSource, positionConfigItem, adListener,adWorkerParams,positionId);
                    }
                    case 2 : {
                        return new CsjMediationLoader2(activity, adSource, positionConfigItem, adListener,adWorkerParams,positionId);
                    }
                    case 1 : {
                        return new CsjMediationLoader1(activity, adSource, positionConfigItem, adListener,adWorkerParams,positionId);
                    }
                   case 4: {
                        return new CsjMediationLoader4(activity, adSource, positionConfigItem, adListener,adWorkerParams,positionId);
                    }
                   case 5: {
                        return new CsjMediationLoader5(activity, adSource, positionConfigItem, adListener,adWorkerParams,positionId);
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }

        // Reached for every unmatched source type or ad type.
        return null;
    }
}
