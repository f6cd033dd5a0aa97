/*
 * Settings the host app hands to SceneAdSdk.preInit and init; the SDK reads them back through
 * getParams.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.logout.IBeforeLogoutHint;

/**
 * SDK 的接入参数
 */
public class SceneAdParams {

    /**
     * SceneNetRequest joins this directly with the request path, such as "sdk/login", and adds no
     * separator between the two.
     */
    private String serverAddress;
    private String activityChannel;
    /**
     * Sent as "channel" in every SceneNetRequest body.
     */
    private String channel;
    /**
     * Optional. checkUserLogout runs it when the server reports that the account is cancelled.
     */
    private IBeforeLogoutHint beforeLogoutHint;

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getActivityChannel() {
        return activityChannel;
    }

    public void setActivityChannel(String activityChannel) {
        this.activityChannel = activityChannel;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public IBeforeLogoutHint getBeforeLogoutHint() {
        return beforeLogoutHint;
    }

    public void setBeforeLogoutHint(IBeforeLogoutHint beforeLogoutHint) {
        this.beforeLogoutHint = beforeLogoutHint;
    }
}
