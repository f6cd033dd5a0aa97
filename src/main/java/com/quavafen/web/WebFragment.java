package com.quavafen.web;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavafen.link.R;
import com.quavafen.web.callback.WebCallBackManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页页面（腾讯 X5 WebView）：加载配置里的 htmlUrl；takeOverBackPressed 时返回键先在网页历史里后退；
 * 收到 WebCallBackManager 的回调时调用网页里同名的 JavaScript 函数
 */
public class WebFragment extends Fragment implements WebCallBackManager.WebCallBackListener {

    private static final String KEY_CONFIG = "config";

    private WebView mWebView;
    private String mHtmlUrl;
    private boolean mTakeOverBackPressed;

    /**
     * @param configJson the page config as JSON (htmlUrl, takeOverBackPressed; the other flags the
     *                   callers set change nothing here)
     * @param type       the caller's kind of page (0 tab page, 2 home page); nothing depends on it
     */
    public static WebFragment newInstance(String configJson, int type) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CONFIG, configJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject config;
        try {
            config = new JSONObject(getArguments().getString(KEY_CONFIG));
        } catch (JSONException e) {
            // NewMainActivity passes "" for a missing bean: a page without address
            config = new JSONObject();
        }
        mHtmlUrl = config.optString("htmlUrl");
        mTakeOverBackPressed = config.optBoolean("takeOverBackPressed");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mWebView = (WebView) inflater.inflate(R.layout.fragment_web, container, false);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页打开，返回键才能在网页历史里后退
        mWebView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(mHtmlUrl)) {
            mWebView.loadUrl(mHtmlUrl);
        }
        WebCallBackManager.getInstance().registerCallBack(this);
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        WebCallBackManager.getInstance().unregisterCallBack(this);
        mWebView.destroy();
        mWebView = null;
        super.onDestroyView();
    }

    /**
     * True when the page took the press by going back in its own history; false lets the
     * activity handle it (flag off, no history, or no page yet).
     */
    public boolean isCanBackPressed() {
        if (mTakeOverBackPressed && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Calls the page's JavaScript function named after the code, e.g. game_logout().
     */
    @Override
    public void onCallBack(int what, Message msg) {
        String webName = WebCallBackUtils.translateWhatToWeb(what);
        if (webName != null) {
            mWebView.evaluateJavascript(webName + "()", null);
        }
    }
}
