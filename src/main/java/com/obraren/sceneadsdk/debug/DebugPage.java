package com.obraren.sceneadsdk.debug;

import android.app.Activity;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;

/**
 * SDK 调试页：先要存储权限，给了才打开调试菜单（见 DebugPage$1）。
 * No anonymous class in this file: javac would name the first one DebugPage$1, which is the
 * hand-written permission callback.
 */
public class DebugPage {

    final Activity activity;

    public DebugPage(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        PermissionUtils.permission(PermissionConstants.STORAGE)
                .callback(new DebugPage$1(this))
                .request();
    }
}
