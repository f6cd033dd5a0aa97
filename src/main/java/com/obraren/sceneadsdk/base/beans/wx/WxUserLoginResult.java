/*
 * Stores the ids, access token, profile name and avatar, and the WeChat-bound flag. Each field has
 * a getter and setter that store or return the value with no checks.
 */
package com.obraren.sceneadsdk.base.beans.wx;

/**
 * 服务器返回的账号信息（设备登录、查询、绑定微信）
 */
public class WxUserLoginResult {

    private String userId;
    private String deviceId;
    private String accessToken;
    private String nickName;
    private String iconUrl;
    /**
     * A primitive, so it reads false until set, while the String fields read null.
     */
    private boolean bindWeixinFlag;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Nothing here validates or expires the token; it is returned exactly as last set.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public void setBindWeixinFlag(boolean bindWeixinFlag) {
        this.bindWeixinFlag = bindWeixinFlag;
    }
}
