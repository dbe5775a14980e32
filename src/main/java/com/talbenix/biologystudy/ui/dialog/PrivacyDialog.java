/*
 * Builds a MessageDialog whose body is a padded, underlined line of link text instead of a
 * message. Tapping the text opens the url in a web view through ActivityNavigator. The two buttons
 * are wired through one ButtonCallback, in which only confirm writes to PreferenceHelper.
 */
package com.talbenix.biologystudy.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.talbenix.biologystudy.utils.ActivityNavigator;
import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.DensityUtils;
import com.talbenix.biologystudy.utils.PreferenceHelper;
import com.talbenix.biologystudy.utils.ViewUtils;

/**
 * 隐私政策Dialog。Agreeing stores yinSiKey as false, so it is not shown again; declining only
 * closes it. The link opens the policy at url without closing the dialog.
 */
public class PrivacyDialog extends MessageDialog {

    public PrivacyDialog(final Activity activity, final String url) {
        // The message is null because setCustomContentView supplies the body below. The remaining
        // argument is passed to MessageDialog unchanged.
        super(activity, "隐私政策", null, false);
        TextView linkView = new TextView(activity);
        // 15 dp scaled by screen density and used on all four sides; for example, at density 2.0
        // this is 15 × 2.0 + 0.5, cast to 30 px.
        int padding = DensityUtils.dpToPx(activity, 15);
        linkView.setPadding(padding, padding, padding, padding);
        linkView.setText("请阅读并同意《隐私政策》后继续使用");
        ViewUtils.underline(linkView);
        linkView.setOnClickListener(v -> ActivityNavigator.startWebView(activity, url));
        setCustomContentView(linkView);
        setCancelText("不同意");
        setConfirmText("同意");
        setCallback(new ButtonCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                PreferenceHelper.getInstance(activity).putBoolean(AppKeys.yinSiKey, false);
            }
        });
    }
}
