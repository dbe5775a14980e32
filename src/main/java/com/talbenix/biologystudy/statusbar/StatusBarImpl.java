/*
 * Changes the status bar's color, its icon tone and whether content draws under the bar, on API 21
 * and up. applyStatusBarColor and setDarkStatusBar end by clearing fitsSystemWindows on the first
 * child of android.R.id.content and requesting insets again, so the layout follows the new flags.
 * Icon tone also goes through two vendor-specific flags found by reflection, which silently do
 * nothing where those fields or methods are missing. setSystemUiVisibility replaces all flags at
 * once, so the last call wins.
 */
package com.talbenix.biologystudy.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 5.0以上状态栏修改的通用方式
 * android 5.0及以上状态栏色彩相关方法
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class StatusBarImpl {

    /**
     * Partly translucent ARGB color that setTransparentStatus uses below API 23 in place of a
     * transparent bar.
     */
    @ColorInt
    public static final int DEFAULT_COLOR = 0xa0999999;

    // android 5.0及以上背景色设置使用原始方法
    static void applyStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent status flag must be off for setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        // Resets every system UI flag, dropping any earlier layout-fullscreen or light-status-bar
        // setting.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE);

        ViewGroup rootView = window.findViewById(android.R.id.content);
        // getChildAt returns null before any content view is set, and then the insets step is
        // skipped.
        View contentView = rootView.getChildAt(0);
        if (contentView != null) {
            ViewCompat.setFitsSystemWindows(contentView, false);
            ViewCompat.requestApplyInsets(contentView);
        }
    }

    /**
     * 设置状态栏透明
     */
    public static void setTransparentStatus(Activity activity) {
        //设置小米状态栏图标颜色
        setMiuiDarkIcon(activity, true);
        //设置魅族状态栏图标颜色
        setMeizuDarkIcon(activity, true);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions get a tinted
        // bar without the dark-icon flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(DEFAULT_COLOR); // 设置默认色值
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * dark true gives a transparent bar with no light-status flag. dark false goes through
     * setTransparentStatus, which asks for dark icons. Both lay content out under the bar.
     */
    static void setDarkStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // This flag is required for setStatusBarColor to paint the bar background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (dark) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            setTransparentStatus(activity);
        }

        ViewGroup rootView = window.findViewById(android.R.id.content);
        View contentView = rootView.getChildAt(0);
        if (contentView != null) {
            ViewCompat.setFitsSystemWindows(contentView, false);
            ViewCompat.requestApplyInsets(contentView);
        }
    }


    /**
     * 取消状态栏深色图标
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void clearStatusBarDark(Activity activity) {
        //取消小米状态栏图标颜色
        setMiuiDarkIcon(activity, false);
        //取消魅族状态栏图标颜色
        setMeizuDarkIcon(activity, false);

        // Clearing the visibility flags also removes the LAYOUT_FULLSCREEN flag set by the other
        // methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * 设置魅族手机状态栏icon颜色
     */
    private static void setMeizuDarkIcon(@NonNull Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag field is static, so a null receiver is accepted; its bit is then set or
            // cleared in the instance field of the current attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            // Writing the params back makes the window apply the changed flags.
            meizuFlags.setInt(lp, value);
            activity.getWindow().setAttributes(lp);
        } catch (Exception ignore) {
        }
    }

    /**
     * 设置小米手机状态栏icon颜色
     */
    private static void setMiuiDarkIcon(@NonNull Activity activity, boolean dark) {
        Class clazz = activity.getWindow().getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // This reads a static field, so the Class object passed as receiver is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. The mask limits the change to the dark-mode
            // bit, and the value sets that bit or, as 0, clears it.
            setExtraFlags.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception ignore) {
        }
    }

}
