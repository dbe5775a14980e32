/*
 * Opens other apps by firing VIEW intents on custom URI schemes, and checks whether specific
 * package names are installed by scanning the package manager's list. Every public method goes
 * through one of two private helpers: openUrl for launching, isPackageInstalled for checks.
 * copyAndOpenTaobaoShop combines both steps with a clipboard write.
 */
package com.talbenix.biologystudy.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

public class AppLauncher {

    /**
     * A null context makes this a silent no-op. The intent carries no flags, so the context passed
     * in must be able to start activities directly.
     */
    private static void openUrl(Context context, String url){
        if (context == null)
            return;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
    /**
     * Walks getInstalledPackages(0) and compares each name with equalsIgnoreCase. It returns false
     * for a null context or when no entry matches.
     */
    private static boolean isPackageInstalled(Context context,String packageName){
        if (context == null)
            return false;
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            String name = packageInfos.get(i).packageName;
            if (name.equalsIgnoreCase(packageName)){
                return true;
            }
        }
        return false;
    }
    public static void openAlipay(Context context){
        openUrl(context,"alipays://platformapi/startapp");
    }
    public static void openAlipayApp(Context context){
        // The appId is appended as a query parameter to the same scheme URI that openAlipay uses.
        openUrl(context,"alipays://platformapi/startapp?appId=" + "09999999");
    }
    public static  boolean isTaobaoInstalled(Context context){
        return isPackageInstalled(context,"com.taobao.taobao");
    }
    public static  boolean isWechatInstalled(Context context){
        return isPackageInstalled(context,"com.tencent.mm");
    }
    public static  boolean isAlipayInstalled(Context context){
        return isPackageInstalled(context,"com.eg.android.AlipayGphone");
    }
    /**
     * The text goes to the clipboard before the install check, so it is copied whether or not the
     * app opens. Unlike the helpers, this method calls getSystemService directly, so the context
     * must not be null.
     */
    public static void copyAndOpenTaobaoShop(Context context,String text){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.setPrimaryClip(ClipData.newPlainText("短链", text));
        if (isTaobaoInstalled(context)){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("taobao://shop.example"));
            context.startActivity(intent);
        }else{
            // When the package is missing, the user gets a toast instead of a launch attempt.
            AppUtils.showToast("请先安装淘宝");
        }
    }
}
