package com.talbenix.biologystudy.utils;

import android.app.Activity;
import android.content.Context;

import com.talbenix.biologystudy.ui.dialog.LoadingDialog;

public class DialogUtils {

    /**
     * A single dialog is shared by all callers. It is dropped on dismiss, or when showing is
     * attempted from a finishing activity, and replaced when another activity shows it.
     */
    private static LoadingDialog loadingDialog = null;

    public static void dismissDialog(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            loadingDialog = null;

        }
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException.
     */
    public static boolean isActivityAlive(Context context) {
        return !((Activity) context).isFinishing();
    }



    public static void showDialog(Context context) {
        if (context == null) {
            return;
        }
        if (!isActivityAlive(context)) {
            loadingDialog = null;
            return;
        }
        // A dialog left from another activity is replaced by one for this activity.
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != context) {

            loadingDialog = new LoadingDialog(context);


            // The back key cancels it, but a touch outside does not.
            loadingDialog.setCancelable(true);

            loadingDialog.setCanceledOnTouchOutside(false);
        }
        try {
            // Errors from show are ignored, and the instance is kept for the next call.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();

            }
        } catch (Exception e) {

        }
    }
}
