/*
 * Single-method callback that the host app supplies through SceneAdParams.setBeforeLogoutHint.
 */
package com.obraren.sceneadsdk.adcore.logout;

/**
 * 账号注销前的提示，由接入方实现，SceneAdSdk.checkUserLogout 发现账号已注销时调用
 */
public interface IBeforeLogoutHint {
    void run();
}
