/*
 * A Dialog that closes on back but not on a touch outside it.
 */
package com.talbenix.biologystudy.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 重写Dialog
 *
 */

public class PlainDialog extends Dialog {

    public PlainDialog(Context context) {
        // Theme 0 lets Dialog pick the context's default dialog theme.
        this(context, 0);
    }

    public PlainDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

}
