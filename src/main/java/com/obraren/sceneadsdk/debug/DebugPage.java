/*
 * Asks for the storage permission and opens the debug tools home only once it is granted, with the
 * InformationDisplay and InformationEdit models and an ad show test entry; a denial only shows a
 * toast.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.obraren.debugtools.DebugTools;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

import java.util.List;

/**
 * SDK 调试页：先要存储权限，给了才打开调试菜单。
 */
public class DebugPage {

    private final Activity activity;

    public DebugPage(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The menu is built inside onGranted, so nothing opens until the request answers; a
        // denial, even a permanent one, only shows the toast.
        PermissionUtils.permission(PermissionConstants.STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        ToastUtils.showSingleToast(activity, "使用此页面需要存储权限");
                    }

                    @Override
                    public void onGranted(List<String> granted) {
                        DebugModel informationDisplay = InformationDisplay.getInformationDisplay(activity);
                        DebugModel informationEdit = InformationEdit.getInformationEdit(activity);
                        // DebugTools gets the SDK's application while the entries keep this
                        // activity; each tap on the ad test makes a new AdShowDebug.
                        DebugTools.with(SceneAdSdk.getApplication()).appendHomeDebugModel(informationDisplay).appendHomeDebugModel(informationEdit).appendHomeDebugModel(DebugModel.newDebugModel(activity, "广告展示测试", () -> new AdShowDebug(activity).showDebugPage())).show();
                    }
                })
                .request();
    }
}
