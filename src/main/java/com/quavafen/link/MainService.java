/*
 * Exposes the main module's services through an ARouter provider registered at
 * /main/provider/MainService. It loads the app configuration through a repository with remote and
 * local sources and stores it in AppConfigInfo. It also hands skip URLs to ComSkipHelper, shows
 * the rating dialog fragment on the UI thread, and requests user info directly from the remote
 * source. Results go back through the MallCallback or LoadDataCallback passed in.
 */
package com.quavafen.link;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.base.bean.AppConfigInfo;
import com.quavafen.base.bean.ConfigBean;
import com.quavafen.base.callback.MallCallback;
import com.quavafen.base.data.LoadDataCallback;
import com.quavafen.base.data.Task;
import com.quavafen.base.data.TasksRepository;
import com.quavafen.base.provider.IMainService;
import com.quavafen.base.utils.AppUtils;
import com.quavafen.base.utils.ContextUtil;
import com.quavafen.base.utils.ThreadUtils;
import com.quavafen.link.data.MainLocalDataSource;
import com.quavafen.link.data.MainRemoteDataSource;
import com.quavafen.link.main.GoodComDialogFragment;
import com.quavafen.link.router.ComSkipHelper;
import com.tencent.smtt.sdk.WebView;

/**
 * 主模块对外服务相关类
 */

@Route(path = "/main/provider/MainService")
public class MainService implements IMainService{

    @Override
    public void init(Context context) {
    }
    
    @Override
    public void fetchConfigInfo(final MallCallback callback) {
        // A fresh repository is built on each call, using the application context from ContextUtil
        // rather than any caller context.
        TasksRepository tasksRepository = new TasksRepository(
                ContextUtil.get().getContext(), new MainRemoteDataSource(), new MainLocalDataSource());
        Task task = new Task();
        task.setLoadingType("main_activity_get_app_config");
        tasksRepository.loadingData(task, new LoadDataCallback<Object>() {
            @Override
            public void onLoadingSuccess(Object o) {
                // Success must carry a ConfigBean, which is saved to the AppConfigInfo singleton
                // before the caller is told.
                ConfigBean result = (ConfigBean) o;
                AppConfigInfo.getIntance().saveConfig(result);
                if (callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onLoadingFailed(String errorMsg) {
                // Failures reach the caller with code 1000 and the source's message; with a null
                // callback, both outcomes are dropped without notice.
                if (callback != null){
                    callback.onFailure(1000,errorMsg);
                }
            }
        }, 1);
    }

    @Override
    public void comSkip(Context context, String skipUrl) {
        ComSkipHelper helper;
        // An activity context binds the helper to that activity; anything else, including null
        // (which instanceof rejects), uses the boolean constructor. comSkipwithWebview and
        // comSkip4Casar choose their helper the same way.
        if (context != null && context instanceof AppCompatActivity){
            helper = new ComSkipHelper((AppCompatActivity)context);
        }else {
            helper = new ComSkipHelper(true);
        }
        helper.commonLaunch(skipUrl);
    }

    @Override
    public void comSkipwithWebview(Context context, String skipUrl, WebView webView) {
        ComSkipHelper helper;
        if (context != null && context instanceof AppCompatActivity){
            helper = new ComSkipHelper((AppCompatActivity)context);
        }else {
            helper = new ComSkipHelper(true);
        }
        helper.commonLaunchwithWebview(skipUrl, webView);
    }

    @Override
    public void comSkip4Casar(Context context, String skipUrl) {
        ComSkipHelper helper;
        if (context != null && context instanceof AppCompatActivity){
            helper = new ComSkipHelper((AppCompatActivity)context);
        }else {
            helper = new ComSkipHelper(true);
        }
        helper.commonLaunch4Casar(skipUrl);
    }

    @Override
    public void goGoodComment(final FragmentManager fragmentManager, final String json) {
        // Returns at once when AppUtils reports that no rating prompt is due.
        if (!AppUtils.isNeedComment()) {
            return;
        }
        // The dialog fragment is shown on the UI thread with the JSON under ExtraData and tag
        // GoodShow; any exception while building or showing it is printed and dropped.
        ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GoodComDialogFragment dialog = new GoodComDialogFragment();
                            Bundle data = new Bundle();
                            data.putString("ExtraData", json);
                            dialog.setArguments(data);
                            dialog.show(fragmentManager, "GoodShow");
                            ThreadUtils.removeFromUIThread(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void fetchCasarConfigInfo(MallCallback callback) {

    }

    //获取用户信息
    @Override
    public void getUserInfo(String token, LoadDataCallback callback) {
        // Bypasses the repository and local source: the token rides on the task, and the callback
        // goes straight to the remote source.
        Task task = new Task();
        task.setAccessToken(token);
        task.setLoadingType("loading_user_info");
        MainRemoteDataSource dataSource = new MainRemoteDataSource();
        dataSource.beginTask(task, callback);
    }
}
