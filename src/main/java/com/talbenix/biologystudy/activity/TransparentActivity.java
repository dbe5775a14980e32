/*
 * Sets no layout of its own; it shows an error message from ErrorPresenter and sends the user
 * either to login or back to the main screen. onCreate hands itself to presenter.showError, and
 * onResult, one of the VideoListView callbacks, shows a non-cancelable dialog with the message.
 * Confirm asks the presenter to open login. A result for request code 123 then either refreshes,
 * which starts BaseMainActivity and finishes, or finishes on any other result code.
 */
package com.talbenix.biologystudy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.activity.view.VideoListView;
import com.talbenix.biologystudy.f.ErrorPresenter;
import com.talbenix.biologystudy.ui.dialog.MessageDialog;
import com.talbenix.biologystudy.utils.DeviceUtils;

public class TransparentActivity extends BaseActivity implements VideoListView{

    private ErrorPresenter presenter;
    /**
     * Kept as a field so onRefresh can dismiss it; stays null until onResult runs.
     */
    private MessageDialog dialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 123){
            if(resultCode == RESULT_OK){
                onRefresh();
            }else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ErrorPresenter(this);
        presenter.showError(this);
    }

    @Override
    public void onResult(String msg) {
        dialog = new MessageDialog(this, null, msg, true);
        // The dialog cannot be cancelled, so the user must pick a button; the cancel button closes
        // both the dialog and the screen.
        dialog.setCancelable(false);
        dialog.setConfirmLonelyText(DeviceUtils.getStringRes(R.string.confirm));
        dialog.setCallback(new MessageDialog.ButtonCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onConfirm() {
                presenter.openLogin(TransparentActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // The null check covers onRefresh running before any dialog was shown.
        if(dialog != null)dialog.dismiss();

        startActivity(DeviceUtils.createActivityIntent(TransparentActivity.this, BaseMainActivity.class));
        finish();
    }
}
