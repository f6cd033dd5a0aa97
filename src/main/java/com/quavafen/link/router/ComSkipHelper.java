package com.quavafen.link.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.base.utils.ContextUtil;
import com.quavafen.base.utils.GsonUtil;
import com.quavafen.link.main.bean.MainTab4Caesar;
import com.tencent.smtt.sdk.WebView;

/**
 * Runs an action JSON (MainTab4Caesar.ItemsBean.ActionBean: launch, launchParams): a launch that
 * is a route path goes through ARouter, otherwise launchParams.htmlUrl is opened.
 */
public class ComSkipHelper {

    private Activity mActivity;
    private boolean mNewTask;

    public ComSkipHelper(Activity activity) {
        mActivity = activity;
    }

    /** For callers without an activity: pages are started from the app context in a new task. */
    public ComSkipHelper(boolean newTask) {
        mNewTask = newTask;
    }

    public void commonLaunch(String skipUrl) {
        launch(skipUrl, null);
    }

    /** As commonLaunch, but a page is loaded in the given WebView. */
    public void commonLaunchwithWebview(String skipUrl, WebView webView) {
        launch(skipUrl, webView);
    }

    /** The Caesar action JSON is the same ActionBean. */
    public void commonLaunch4Casar(String skipUrl) {
        launch(skipUrl, null);
    }

    private void launch(String skipUrl, WebView webView) {
        MainTab4Caesar.ItemsBean.ActionBean action =
                GsonUtil.fromJson(skipUrl, MainTab4Caesar.ItemsBean.ActionBean.class);
        if (action == null) {
            return;
        }
        Context context = mActivity != null ? mActivity : ContextUtil.get().getContext();
        String launch = action.getLaunch();
        if (launch != null && launch.startsWith("/")) {
            ARouter.getInstance().build(launch).navigation(context);
            return;
        }
        if (action.getLaunchParams() == null || TextUtils.isEmpty(action.getLaunchParams().getHtmlUrl())) {
            return;
        }
        String htmlUrl = action.getLaunchParams().getHtmlUrl();
        if (webView != null) {
            webView.loadUrl(htmlUrl);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(htmlUrl));
        if (mNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
