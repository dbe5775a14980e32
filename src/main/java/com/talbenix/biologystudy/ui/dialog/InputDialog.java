/*
 * A dialog with one text field, a title, a subtitle, and cancel and submit buttons, which hands
 * non-empty input to an InputCallback. Cancel dismisses through onClick unless setCancelListener
 * replaces it. The submit button does nothing until setSubmitListener or setSubmitClearListener is
 * called, and the later call replaces the earlier listener.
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
 * 输入内容Dialog
 *
 */
public class InputDialog extends Dialog implements View.OnClickListener {


    private EditText inputView;
    private TextView cancelView, submitView, titleView, subTitleView;

    public InputCallback callback;

    public InputDialog(Context context) {
        super(context, R.style.BaseDialog);
        setCancelable(true);
        // Back dismisses the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_verify);
        initViews();
        bindListeners();
    }

    /**
     * The layout must supply all five ids, or findViewById yields null and setText here throws.
     */
    private void initViews() {
        inputView = findViewById(R.id.etAddress);
        cancelView = findViewById(R.id.tvCancel);
        submitView = findViewById(R.id.tvSubmit);
        titleView = findViewById(R.id.tvTitle);
        subTitleView = findViewById(R.id.tvSubTitle);
        // These are default texts, which setTitles overwrites.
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

    public void setInputText(String content){
        inputView.setText(content);
    }
    public void setTitles(String subTitle, String titleStr){
        subTitleView.setText(subTitle);
        titleView.setText(titleStr);
    }
    private void bindListeners() {
        cancelView.setOnClickListener(this);
    }

    /**
     * 设置确定按钮
     */
    public void setSubmitListener(final InputCallback inputCallback) {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and keeps the dialog open; otherwise the callback runs
                // before the dialog closes.
                if (!ValidationUtils.isEmpty(inputView.getText().toString())) {
                    inputCallback.onInput(inputView.getText().toString());
                    InputDialog.this.dismiss();
                } else {
                    AppUtils.showToast("请填写完整");
                }
            }
        });
    }

    /**
     * This replaces the default dismiss, so the given listener must close the dialog itself.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
    /**
     * Uses the same check as setSubmitListener, but the dialog stays open and the field is cleared
     * after the callback, so the next entry starts empty.
     */
    public void setSubmitClearListener(final InputCallback inputCallback){
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ValidationUtils.isEmpty(inputView.getText().toString())) {
                    inputCallback.onInput(inputView.getText().toString());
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
