package com.quavafen.base.bean;

/**
 * The app config from the server ("app/config"): {"config_switch": {"openGuilde": true}}.
 */
public class ConfigBean {

    private ConfigSwitchBean config_switch;

    public ConfigSwitchBean getConfig_switch() {
        return config_switch;
    }

    public static class ConfigSwitchBean {

        /** Whether the guide is shown. */
        private boolean openGuilde;

        public boolean isOpenGuilde() {
            return openGuilde;
        }
    }
}
