/*
 * Two-field dialog for a name and an address on the dialog_verify2 layout. The constructor binds
 * both EditTexts and sets default titles. fillAddress pre-fills the fields, and setSubmitListener
 * wires the submit view to check both fields before passing them on.
 */
package com.talbenix.biologystudy.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.ValidationUtils;

/**
 * 填写姓名和地址Dialog，VerifyDialog的两栏版本
 */
public class VerifyDialog2 extends VerifyDialog {

    /**
     * Protected so that subclasses such as ShareDialog can change the hints. Both are bound once,
     * in the constructor.
     */
    protected EditText nameView, addressView;

    public VerifyDialog2(Context context) {
        super(context, R.layout.dialog_verify2);
        // These lookups search the layout passed to the super constructor, so they must come after
        // it.
        nameView = findViewById(R.id.etName);
        addressView = findViewById(R.id.etAddress);
        setTitles("请填写收件人姓名和地址", "邮寄信息");
    }

    /**
     * No checks are made here; validation happens only on submit.
     */
    public void fillAddress(String name, String address) {
        nameView.setText(name);
        addressView.setText(address);
    }

    /**
     * 设置确定按钮
     */
    public void setSubmitListener(final AddressListener listener) {
        // Both fields are required; otherwise a toast shows and the dialog stays open.
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString();
                String address = addressView.getText().toString();
                if (!ValidationUtils.isEmpty(name) && !ValidationUtils.isEmpty(address)) {
                    listener.onAddressSubmit(name, address);
                    // Dismissal follows the callback, so the listener runs while the dialog is
                    // still showing.
                    VerifyDialog2.this.dismiss();
                } else {
                    AppUtils.showToast("请填写完整");
                }
            }
        });
    }

    /**
     * 回调传值
     */
    public interface AddressListener {
        void onAddressSubmit(String name, String address);
    }
}
