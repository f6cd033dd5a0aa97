/*
 * Builds a debug menu entry that opens a dialog listing the channel, activity channel, activation
 * nature flag, device id and server address. The text is built each time the entry is chosen, so
 * it shows the state at that moment.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManagement;

/**
 * 调试菜单项：显示 SDK 当前状态
 */
public class InformationDisplay {

    public static DebugModel getInformationDisplay(Activity activity) {
        return DebugModel.newDebugModel(activity, "SDK信息展示", () -> new AlertDialog.Builder(activity)
                .setTitle("SDK信息展示")
                .setMessage(getInformation(activity))
                .setPositiveButton("确定", null)
                .show());
    }

    /**
     * Channel, activity channel, the activation's nature verdict and the device id the SDK logs
     * in with.
     */
    private static String getInformation(Activity activity) {
        // Requires preInit or init to have run, since params is used without a null check.
        SceneAdParams params = SceneAdSdk.getParams();
        // A null bean is shown as not activated instead of a nature flag.
        DeviceActivateBean bean = DeviceActivateManagement.getInstance().getDeviceActivateBean();
        return "渠道：" + params.getChannel()
                + "\n激活渠道：" + params.getActivityChannel()
                + "\n自然渠道：" + (bean == null ? "未激活" : String.valueOf(bean.isNatureChannel))
                + "\n设备ID：" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "\n服务器：" + params.getServerAddress();
    }
}
