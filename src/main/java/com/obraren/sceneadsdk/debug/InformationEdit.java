/*
 * Builds a debug-menu entry whose action opens a dialog with an editable field prefilled with the
 * SDK params' activity channel. Confirming writes the typed text back through setActivityChannel,
 * and cancelling leaves the channel as it was. The field is filled each time the action runs, so
 * it shows the current value.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * 调试菜单项：修改 SceneAdParams 里的激活渠道
 */
public class InformationEdit {

    public static DebugModel getInformationEdit(Activity activity) {
        return DebugModel.newDebugModel(activity, "SDK信息修改", () -> {
            EditText input = new EditText(activity);
            input.setText(SceneAdSdk.getParams().getActivityChannel());
            new AlertDialog.Builder(activity)
                    .setTitle("修改激活渠道")
                    .setView(input)
                    .setPositiveButton("确定", (dialog, which) ->
                            SceneAdSdk.getParams().setActivityChannel(input.getText().toString()))
                    .setNegativeButton("取消", null)
                    .show();
        });
    }
}
