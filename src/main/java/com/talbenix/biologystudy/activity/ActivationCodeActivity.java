/*
 * Screen with no layout of its own that exists to host an InputDialog. The submitted code goes to
 * ApiClient.useActivation. Success toasts the reply text and posts HasBuyCoinEvent, and failure
 * toasts the error message.
 */
package com.talbenix.biologystudy.activity;

import android.os.Bundle;

import com.talbenix.biologystudy.event.HasBuyCoinEvent;
import com.talbenix.biologystudy.ui.dialog.InputDialog;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppUtils;

/**
 * Has no layout of its own: asks for the code in an InputDialog and toasts the server's answer; an accepted code refreshes the coin balance.
 */
public class ActivationCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputDialog dialog = new InputDialog(this);
        dialog.setTitles("请输入激活码", "使用激活码");
        // Whenever the dialog is dismissed the activity finishes, so no blank screen is left
        // behind.
        dialog.setOnDismissListener(d -> finish());
        dialog.setSubmitListener(code -> ApiClient.getInstance(this).useActivation(code,
                data -> {
                    AppUtils.showToast(data.getStr());
                    AppUtils.getEventBus().post(new HasBuyCoinEvent());
                },
                error -> AppUtils.showToast(error.getMessage())));
        dialog.show();
    }
}
