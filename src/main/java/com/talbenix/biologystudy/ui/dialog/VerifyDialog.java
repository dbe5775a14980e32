/*
 * An input dialog like InputDialog, but its package-private constructor lets code in this package
 * supply another layout id. Non-empty input goes to an InputCallback, set either through
 * setSubmitListener, which then closes the dialog, or through setSubmitClearListener, which clears
 * the field and stays open. Cancel dismisses until it is replaced.
 */
package com.talbenix.biologystudy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;

/**
 * 验证内容Dialog
 *
 */
public class VerifyDialog extends Dialog implements View.OnClickListener {


    private EditText inputView;
    private TextView cancelView, submitView, titleView, subTitleView;

    public InputCallback callback;

    public VerifyDialog(Context context) {
        this(context, R.layout.dialog_verify);
    }

    /**
     * The given layout must contain etAddress, tvCancel, tvSubmit, tvTitle and tvSubTitle, or
     * initViews throws on a null view.
     */
    VerifyDialog(Context context, int layoutId) {
        super(context, R.style.BaseDialog);
        setCancelable(true);
        // Back closes the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        setContentView(layoutId);
        initViews();
        bindListeners();
    }

    private void initViews() {
        inputView = findViewById(R.id.etAddress);
        cancelView = findViewById(R.id.tvCancel);
        submitView = findViewById(R.id.tvSubmit);
        titleView = findViewById(R.id.tvTitle);
        subTitleView = findViewById(R.id.tvSubTitle);
        // These are default texts until setTitles runs.
        subTitleView.setText("请填写搜索内容");
        titleView.setText("内容填写");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void setTitles(String subTitle, String titleStr){
        subTitleView.setText(subTitle);
        titleView.setText(titleStr);
    }
    private void bindListeners() {
        // Cancel starts out wired to onClick, which only dismisses.
        cancelView.setOnClickListener(this);
    }

    /**
     * 设置确定按钮
     */
    public void setSubmitListener(final InputCallback inputCallback) {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read twice, both times after the emptiness check. Empty input shows
                // a toast and leaves the dialog open.
                if (!ValidationUtils.isEmpty(inputView.getText().toString())) {
                    inputCallback.onInput(inputView.getText().toString());
                    VerifyDialog.this.dismiss();
                } else {
                    AppUtils.showToast("请填写完整");
                }
            }
        });
    }

    /**
     * The given listener replaces the dismiss, so it must close the dialog if that is wanted.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
    /**
     * Overrides any setSubmitListener, since a view holds only one click listener.
     */
    public void setSubmitClearListener(final InputCallback inputCallback){
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ValidationUtils.isEmpty(inputView.getText().toString())) {
                    inputCallback.onInput(inputView.getText().toString());
                    // Clears the field after the callback, and the dialog stays open.
                    inputView.setText("");
                } else {
                    AppUtils.showToast("请填写完整");
                }
            }
        });
    }
    /**
     * 回调传值
     */
    public interface InputCallback {
        void onInput(String input);
    }
}
