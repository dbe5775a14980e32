/*
 * Update prompt on MessageDialog with the confirm text set and the cancel button hidden.
 * UpdateListener is only a ButtonCallback, passed to setCallback unchanged.
 */
package com.talbenix.biologystudy.ui.dialog;

import android.app.Activity;

/**
 * 版本更新Dialog。The cancel button stays hidden until showCancel is called.
 */
public class UpdateDialog extends MessageDialog {

    public UpdateDialog(Activity activity, String message) {
        super(activity, "版本更新", message, false);
        setConfirmText("立即升级");
        setCancelVisible(false);
    }

    public void showCancel() {
        setCancelVisible(true);
    }

    public void setListener(UpdateListener listener) {
        setCallback(listener);
    }

    public interface UpdateListener extends ButtonCallback {
    }
}
