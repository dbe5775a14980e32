/*
 * Public entry points for status bar color and icon mode. Each checks the API level and delegates
 * to StatusBarImpl, or to StatusBarKitKat on API 19 and 20.
 */
package com.talbenix.biologystudy.statusbar;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class StatusBarUtils {

    // 设置透明度
    static int blendColor(int color, int a) {
        // Darkens each channel toward black by a/255 and forces full opacity. For example, color
        // 0xFF3366 with a 51 gives factor 0.8 and result 0xFFCC2952. a 0 keeps the channels, and a
        // 255 gives black.
        float alpha = 1 - a / 255f;

        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;

        // Adding 0.5 before the cast rounds to the nearest integer.
        red = (int) (red * alpha + 0.5);
        green = (int) (green * alpha + 0.5);
        blue = (int) (blue * alpha + 0.5);

        return 0xff << 24 | (red << 16) | (green << 8) | blue;
    }

    public static void setStatusBarColorWithAlpha(@NonNull Activity activity, @ColorInt int color, int a) {
        setStatusBarColor(activity, blendColor(color, a));
    }

    // 设置状态栏颜色
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        // Below API 21 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0及以上背景色设置使用原始方法
            StatusBarImpl.applyStatusBarColor(activity, color);
        }
    }

    public static void resetStatusBarMode(@NonNull Activity activity) {
        setStatusBarDarkMode(activity, false);
    }

    // 设置状态栏字体色
    public static void setStatusBarDarkMode(@NonNull Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0及以上设置状态栏字体颜色使用原始方法
            StatusBarImpl.setDarkStatusBar(activity, darkMode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // darkMode is not passed on here, and below API 19 the call does nothing.
            StatusBarKitKat.setupStatusBar(activity);
        }
    }
}
