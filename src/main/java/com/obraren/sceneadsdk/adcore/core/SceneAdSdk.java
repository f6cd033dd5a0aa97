/*
 * Static entry point that holds the Application and SceneAdParams other SDK classes read. preInit
 * stores them, runs device activation and logs the device in. init stores them again and starts
 * the ad sources, which the CSJ loaders need before they will send a request. Every
 * SceneNetRequest reads getParams, so preInit or init must run before any request.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;

import com.obraren.sceneadsdk.adcore.logout.IBeforeLogoutHint;
import com.obraren.sceneadsdk.base.net.SceneNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.coin.controller.UserBindManager;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManagement;
import com.obraren.sceneadsdk.deviceActivate.IDeviceAttributionCallback;
import com.obraren.sceneadsdk.deviceActivate.IPrejudgeNatureCallback;

import org.json.JSONObject;

/**
 * SDK 入口
 */
public class SceneAdSdk {

    private static Application sApplication;
    private static SceneAdParams sParams;
    // 设备登录得到的账号，注销后换成新的实例
    private static UserBindManager sUserBindManager;

    /**
     * Application.onCreate 调用：保存参数，设备登录，上报 OAID 步骤（本设备没有 OAID 提供方）
     */
    public static void preInit(Application application, SceneAdParams params) {
        sApplication = application;
        sParams = params;
        DeviceActivateManagement.getInstance().init();
        DeviceActivateManagement.getInstance().deviceActivate(3);
        sUserBindManager = new UserBindManager(application);
        sUserBindManager.loginByAdHead(result -> LogUtils.logi(null, "device login done"), null);
    }

    /**
     * 隐私与权限步骤之后调用：启动广告源
     */
    public static void init(Application application, SceneAdParams params) {
        // Repeats preInit's assignments, so init on its own also leaves getParams and
        // getApplication usable.
        sApplication = application;
        sParams = params;
        SourceManager.getInstance().init(application);
    }

    public static SceneAdParams getParams() {
        return sParams;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void prejudgeNatureChannel(IPrejudgeNatureCallback callback) {
        DeviceActivateManagement.getInstance().prejudgeNatureChannel(callback);
    }

    public static void deviceActivate(int laddInitType, IDeviceAttributionCallback callback) {
        DeviceActivateManagement.getInstance().deviceActivate(laddInitType, callback);
    }

    /**
     * 查询账号是否已注销；已注销时先执行接入方的注销提示，再清掉保存的账号
     */
    public static void checkUserLogout(Activity activity) {
        // The error callback is null, so a failed check has no effect.
        SceneNetRequest.post(activity, "sdk/logoutCheck", new JSONObject(), data -> {
            // optBoolean reads a missing "cancelled" as false, which ends the check with no
            // effect.
            if (!data.optBoolean("cancelled")) {
                return;
            }
            // sParams must already be set by preInit or init. The hint runs before the account
            // manager is replaced.
            IBeforeLogoutHint hint = sParams.getBeforeLogoutHint();
            if (hint != null) {
                hint.run();
            }
            sUserBindManager = new UserBindManager(sApplication);
        }, null);
    }
}
