/*
 * Process-wide registry of web pages. notifyCallBack hands a code and message to each registered
 * listener on the calling thread, in registration order.
 */
package com.quavafen.web.callback;

import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 原生通知网页的回调中心：WebFragment 注册，原生代码（如 BeforeLogoutHint）用 notifyCallBack 发出
 */
public class WebCallBackManager {

    public interface WebCallBackListener {
        void onCallBack(int what, Message msg);
    }

    private static final WebCallBackManager sInstance = new WebCallBackManager();

    /**
     * Copy-on-write lets a listener register or unregister during a notify loop without a
     * ConcurrentModificationException; the running loop keeps seeing the list as it was when it
     * began.
     */
    private final List<WebCallBackListener> mListeners = new CopyOnWriteArrayList<>();

    public static WebCallBackManager getInstance() {
        return sInstance;
    }

    public void registerCallBack(WebCallBackListener listener) {
        // Adding the same listener twice puts it in twice, and each unregister removes one copy.
        mListeners.add(listener);
    }

    public void unregisterCallBack(WebCallBackListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Every registered page gets the code; what it means to a page is WebCallBackUtils' table.
     */
    public void notifyCallBack(int what, Message msg) {
        for (WebCallBackListener listener : mListeners) {
            listener.onCallBack(what, msg);
        }
    }
}
