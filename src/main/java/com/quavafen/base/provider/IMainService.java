/*
 * An ARouter provider interface that exposes the main module's services to other modules. It
 * covers fetching configs with a MallCallback, following skip URLs (one variant takes a given
 * WebView), goGoodComment with a FragmentManager and JSON, and loading user info by token.
 */
package com.quavafen.base.provider;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.quavafen.base.callback.MallCallback;
import com.quavafen.base.data.LoadDataCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * Services of the main module for other modules (route /main/provider/MainService).
 * init(Context) comes from IProvider.
 */
public interface IMainService extends IProvider {

    void fetchConfigInfo(MallCallback callback);

    void comSkip(Context context, String skipUrl);

    void comSkipwithWebview(Context context, String skipUrl, WebView webView);

    void comSkip4Casar(Context context, String skipUrl);

    void goGoodComment(FragmentManager fragmentManager, String json);

    void fetchCasarConfigInfo(MallCallback callback);

    /**
     * A raw LoadDataCallback, so the user data arrives typed as Object.
     */
    void getUserInfo(String token, LoadDataCallback callback);
}
