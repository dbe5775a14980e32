/*
 * Reuses the two-field VerifyDialog2 for a share title and subtitle by changing its titles and
 * hints. Because setOnShareListener routes through setSubmitListener, both fields are still
 * required.
 */
package com.talbenix.biologystudy.ui.dialog;

import android.app.Activity;

/**
 * 填写分享标题和副标题Dialog，与VerifyDialog2同一布局
 */
public class ShareDialog extends VerifyDialog2 {

    public ShareDialog(Activity activity) {
        super(activity);
        setTitles("请填写分享的标题和副标题", "分享");
        nameView.setHint("标题");
        addressView.setHint("副标题");
    }

    public void setOnShareListener(final ShareListener listener) {
        setSubmitListener(listener::onShare);
    }

    public interface ShareListener {
        void onShare(String title, String subTitle);
    }
}
