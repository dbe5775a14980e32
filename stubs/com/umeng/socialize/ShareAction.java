// Stands in for Umeng's ShareAction: sends nothing; share() reports success to the callback, or a cancel if a test asks for it.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static boolean cancel;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    // For tests only.
    public static void setCancelForTest(boolean cancelShare) {
        cancel = cancelShare;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        callback.onStart(platform);
        if (cancel) {
            callback.onCancel(platform);
        } else {
            callback.onResult(platform);
        }
    }
}
