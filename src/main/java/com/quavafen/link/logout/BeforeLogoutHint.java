/*
 * Runs before logout: looks up the message code for the web-side name game_logout and passes a
 * message with that code to the shared web callback manager.
 */
package com.quavafen.link.logout;

import android.os.Message;

import com.quavafen.web.WebCallBackUtils;
import com.quavafen.web.callback.WebCallBackManager;
import com.obraren.sceneadsdk.adcore.logout.IBeforeLogoutHint;

/**
 * 描述：
 *  注销前通知网页端 game_logout 回调
 */
public class BeforeLogoutHint implements IBeforeLogoutHint {
    @Override
    public void run() {
        Message msg = new Message();
        msg.what = WebCallBackUtils.translateWhatFromWeb("game_logout");
        WebCallBackManager.getInstance().notifyCallBack(msg.what, msg);
    }
}
