/*
 * Level-end dialog whose text depends on success. Each of its two buttons calls its own method on
 * the single listener and then dismisses, and the dialog cannot be cancelled.
 */
package com.quavafen.link.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.quavafen.link.R;

/**
 * End of a level: won (success) or time out. Both buttons call the listener, then close.
 */
public class InventedDialog extends Dialog {

    private OnAgreeListener mListener;

    public InventedDialog(Context context, boolean success) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invented);
        // 倒计时在对话框打开期间暂停，只有两个按钮能让它继续，所以不能被返回键关掉
        setCancelable(false);
        ((TextView) findViewById(R.id.invented_dialog_text)).setText(success ? R.string.invented_win : R.string.invented_fail);
        // mListener is read at click time, so setAgreeListener has to be called before the user
        // can press a button, that is before show.
        findViewById(R.id.invented_again).setOnClickListener(v -> {
            // The listener runs before dismiss, so its work happens while the dialog is still on
            // screen.
            mListener.onAgain();
            dismiss();
        });
        findViewById(R.id.invented_next).setOnClickListener(v -> {
            mListener.onNextLevel();
            dismiss();
        });
    }

    public void setAgreeListener(OnAgreeListener listener) {
        mListener = listener;
    }

    public interface OnAgreeListener {
        void onAgain();

        void onNextLevel();
    }
}
