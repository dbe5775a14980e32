/*
 * Static conversions between dp and px based on the display's density factor. toPixelSize and
 * dip2px are plain aliases of dpToPx.
 */
package com.talbenix.biologystudy.utils;

import android.content.Context;

public class DensityUtils {
    private DensityUtils() {
    }

    /**
     * dp转px，四舍五入
     */
    public static int dpToPx(Context context, float dp) {
        // For positive values, adding 0.5 before the int cast rounds to nearest. For example, 15
        // dp at density 2.625 gives 39.375 + 0.5, cast to 39 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int toPixelSize(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * px转dp，四舍五入
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // This is the current width in pixels, so it changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
