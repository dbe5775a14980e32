/*
 * Shares a web page to the SHARE_MEDIA.WEIXIN platform through the share SDK. The link, title,
 * description and a thumbnail loaded from thumbUrl go into a UMWeb, which a ShareAction hosted by
 * the activity sends.
 */
package com.talbenix.biologystudy.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {
    private ShareUtil() {
    }

    /**
     * 分享网页到微信，结果回调给listener
     */
    public static void shareWebPage(Activity activity, String thumbUrl, String url, String title,
                                    String description, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(activity, thumbUrl));
        // The callback is attached before share(), so every outcome of this share reaches the
        // listener.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }
}
