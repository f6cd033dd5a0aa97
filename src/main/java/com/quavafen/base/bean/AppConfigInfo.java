package com.quavafen.base.bean;

/**
 * Holds the app config last fetched from the server.
 */
public class AppConfigInfo {

    private static final AppConfigInfo INSTANCE = new AppConfigInfo();

    private ConfigBean mConfig;

    public static AppConfigInfo getIntance() {
        return INSTANCE;
    }

    public void saveConfig(ConfigBean config) {
        mConfig = config;
    }

    public ConfigBean getConfig() {
        return mConfig;
    }
}
