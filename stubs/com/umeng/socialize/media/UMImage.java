// Stands in for Umeng's UMImage: an image given by URL; nothing is fetched.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
