package com.talbenix.biologystudy.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

/**
 * Each entry point treats a null context as a no-op or as not installed, except
 * copyAndOpenTaobaoShop.
 */
public class AppLauncher {

    /**
     * If no installed app handles the URI scheme, startActivity throws ActivityNotFoundException,
     * which is not caught here.
     */
    private static void openUrl(Context context, String url){
        if (context == null)
            return;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }
    /**
     * Case-insensitive linear scan of the installed list; newer Android versions can leave out
     * packages this app cannot see.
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
        String url = "alipays://platformapi/startapp";
        openUrl(context,url);
    }
    public static void openAlipayApp(Context context){
        String url = "alipays://platformapi/startapp?appId=" + "09999999";
        openUrl(context,url);
    }
    public static  boolean isTaobaoInstalled(Context context){
        String pack = "com.taobao.taobao";
        return isPackageInstalled(context,pack);
    }
    public static  boolean isWechatInstalled(Context context){
        String pack = "com.tencent.mm";
        return isPackageInstalled(context,pack);
    }
    public static  boolean isAlipayInstalled(Context context){
        String pack = "com.eg.android.AlipayGphone";
        return isPackageInstalled(context,pack);
    }
    /**
     * The text goes to the clipboard before the install check, so it is copied even when only the
     * toast appears.
     */
    public static void copyAndOpenTaobaoShop(Context context,String text){
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData myClip;
        myClip = ClipData.newPlainText("短链", text);
        myClipboard.setPrimaryClip(myClip);
        if (isTaobaoInstalled(context)){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("taobao://shop.example");
            intent.setData(content_url);
            context.startActivity(intent);
        }else{
            AppUtils.showToast("请先安装淘宝");
        }
    }
}
