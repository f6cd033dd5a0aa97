/*
 * A dialog that cannot be cancelled, with its layout and button handlers set up in onCreate. Agree
 * stores the flag with commit, dismisses the dialog, and then calls onAgree. Disagree only calls
 * onUnAgree and leaves the dialog open. When no listener is set, agree still stores the flag and
 * dismisses.
 */
package com.quavafen.base.widge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.quavafen.base.utils.PreferenceUtils;
import com.quavafen.link.R;

/**
 * Privacy statement shown before anything starts. Agreeing is stored and closes the dialog;
 * disagreeing leaves it open. Back does not close it.
 */
public class PrivacyDialog extends Dialog {

    public interface OnAgreeListener {
        void onAgree();

        void onUnAgree();
    }

    /**
     * May stay null; both click handlers check it before calling it.
     */
    private OnAgreeListener mListener;

    public PrivacyDialog(Context context) {
        super(context);
        // Neither the back key nor a touch outside the dialog closes it.
        setCancelable(false);
    }

    public void setAgreeListener(OnAgreeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            // The flag is stored before dismiss and onAgree, so code running in onAgree already
            // sees isAgreePrivacy return true.
            PreferenceUtils.setAgreePrivacy(getContext());
            dismiss();
            if (mListener != null) {
                mListener.onAgree();
            }
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onUnAgree();
            }
        });
    }
}
