/*
 * A Dialog whose layout is set in the constructor; show(callback) then wires the two buttons and
 * displays the dialog.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import android.app.Activity;
import android.app.Dialog;

import com.quavafen.link.R;

/**
 * 隐私协议弹窗：同意 -> 回调后关闭；不同意 -> 关闭
 */
public class PrivacyAgreementDialog extends Dialog {

    public PrivacyAgreementDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.sceneadsdk_privacy_agreement_dialog);
    }

    public void show(IPrivacyAgreementCallback callback) {
        // The listeners are set again on every show call and replace the earlier ones, so only the
        // latest callback runs.
        findViewById(R.id.sceneadsdk_privacy_agree).setOnClickListener(v -> {
            // The callback runs first, while the dialog is still showing, and dismiss follows.
            callback.doAfterAgreed();
            dismiss();
        });
        findViewById(R.id.sceneadsdk_privacy_disagree).setOnClickListener(v -> dismiss());
        show();
    }
}
