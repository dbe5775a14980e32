// Stands in for youth banner's ImageLoader: puts one banner image into an ImageView.
package com.youth.banner.h;

import android.content.Context;
import android.widget.ImageView;

public abstract class a_2 {

    // displayImage(context, path, imageView)
    public abstract void a(Context context, Object path, ImageView imageView);
}
