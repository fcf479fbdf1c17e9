/*
 * Centered XPopup dialog with a message and cancel and submit buttons: getImplLayoutId supplies
 * the layout, and onCreate fills the message and makes each button dismiss the dialog and then
 * call the matching listener method.
 */
package com.symerel.appdemo.widget;

import android.content.Context;
import android.widget.TextView;

import com.bntgdhms.muzhiqin.R;
import com.lxj.xpopup.core.CenterPopupView;

public class DoubleTipsDialogView extends CenterPopupView {
    private final String message;
    private OnClickSubmitListener listener;

    public interface OnClickSubmitListener {
        void onCancel();

        void onSubmit();
    }

    public DoubleTipsDialogView(Context context, String message) {
        super(context);
        this.message = message;
    }

    /**
     * Must be set before either button is pressed; the click handlers call the listener without a
     * null check.
     */
    public void setOnClickSubmitListener(OnClickSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.double_tips_dialog;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tips_text)).setText(message);
        findViewById(R.id.cancel_button).setOnClickListener(v -> {
            // The callback runs with the dialog already dismissing.
            dismiss();
            listener.onCancel();
        });
        findViewById(R.id.submit_button).setOnClickListener(v -> {
            dismiss();
            listener.onSubmit();
        });
    }
}
