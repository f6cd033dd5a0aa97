/*
 * Holds a position's config, which AdWorker parses with Gson from the sdk/position response data.
 * Gson fills the private fields by matching JSON keys to field names, so renaming a field changes
 * which key it reads. AdWorker walks adConfig in list order and asks the factory for one loader
 * per item.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * 广告位配置（sdk/position 返回）：按顺序尝试的广告配置
 */
public class PositionConfigBean {

    /**
     * List order is the fallback order: AdWorker chains the loaders in this order, so the first
     * item is tried first.
     */
    private List<PositionConfigItem> adConfig;

    public List<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public static class PositionConfigItem {
        private int id;
        private int adType;
        private String adPlatform;
        /** 广告平台的广告位 id */
        private String adId;
        private int adStyle;
        private boolean useModule;
        private int screenAdCountDown;
        private int fullScreen;
        private int downloadRate;

        public int getAdType() {
            return adType;
        }

        /**
         * SourceManager.getAdSource compares this with "CSJ" to pick the ad source, and any other
         * value gives a null source.
         */
        public String getAdPlatform() {
            return adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public int getAdStyle() {
            return adStyle;
        }

        public boolean isUseModule() {
            return useModule;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setScreenAdCountDown(int screenAdCountDown) {
            this.screenAdCountDown = screenAdCountDown;
        }

        public void setFullScreen(int fullScreen) {
            this.fullScreen = fullScreen;
        }

        public void setDownloadRate(int downloadRate) {
            this.downloadRate = downloadRate;
        }
    }
}
