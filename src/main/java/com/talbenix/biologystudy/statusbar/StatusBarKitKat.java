/*
 * Makes the status bar translucent and then sets fitsSystemWindows on the first child of the
 * content view, so that layout is padded below the bar rather than drawn beneath it. It is
 * package-private, and only the first child is changed.
 */
package com.talbenix.biologystudy.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 4.4状态栏：半透明，内容不延伸到状态栏下
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarKitKat {

    static void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup rootView = window.findViewById(android.R.id.content);
        // The activity's own layout keeps clear of the translucent bar; null before setContentView.
        View content = rootView.getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(true);
        }
    }
}
