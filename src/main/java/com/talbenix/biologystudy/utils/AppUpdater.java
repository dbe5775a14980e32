/*
 * Asks a server endpoint for the latest version and turns its JSON into an UpdateEntity for the
 * XUpdate library, which runs the rest of that flow. Whether an update exists is decided locally:
 * hasNewVersion normalises the server and installed version names with formatVersion and compares
 * them as strings. A second path, showUpdateDialog, shows the app's own dialog, checks the
 * unknown-sources install permission and hands the APK URL to DownloadApkService. The activity
 * passed to the constructor is shared by both paths.
 */
package com.talbenix.biologystudy.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.talbenix.biologystudy.service.DownloadApkService;
import com.talbenix.biologystudy.ui.dialog.UpdateDialog;
import com.talbenix.biologystudy.utils.data.AppVersion;

public class AppUpdater {

    private UpdateDialog updateDialog;
    private Activity activity;

    public AppUpdater(Activity activity){
        this.activity = activity;
    }

    /**
     * Prefixes each single-character dot segment with "0" and ends every segment with a dot, so
     * string order follows numeric order for segments of up to two digits. For example, "1.2.10"
     * becomes "01.02.10." and "1.10.0" becomes "01.10.00.", which compare correctly at the fourth
     * character. Null or empty input returns null.
     */
    private static String formatVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        StringBuffer result = new StringBuffer(version.length());
        String[] subItems = version.split("\\.");
        final int itemCount = subItems.length;
        for (int i = 0; i <= itemCount - 1; i++) {
            if (subItems[i].length() == 1) {
                result.append("0");
            }
            result.append(subItems[i]);
            result.append(".");
        }
        return result.toString();
    }

    public void checkUpdate(){
        // The request goes to a path under ApiClient.apiHost, and UpdateParser interprets the
        // reply.
        XUpdate.newBuild(activity).updateUrl(ApiClient.apiHost + "/BiologyStudy/app/android/newVersion").updateParser(new UpdateParser()).update();

    }
    public class UpdateParser implements com.xuexiang.xupdate.proxy.IUpdateParser {

        @Override
        public UpdateEntity parseJson(String response) throws Exception {
            // The hasUpdate flag is not read from the JSON. It comes from comparing versionName
            // with the installed version, while the other fields are copied through unchanged. If
            // Gson yields null, the method returns null.
            AppVersion appVersion = new com.google.gson.Gson().fromJson(response, AppVersion.class);
            if (appVersion != null) {
                return new UpdateEntity()
                        .setHasUpdate(hasNewVersion(appVersion.getVersionName()))
                        .setIsIgnorable(appVersion.isIgnore())
                        .setForce(appVersion.isForce())
                        .setVersionCode(appVersion.getVersionCode())
                        .setVersionName(appVersion.getVersionName())
                        .setUpdateContent(appVersion.getUpdateLog())
                        .setDownloadUrl(appVersion.getApkUrl())
                        .setSize(appVersion.getApkSize());
            }
            return null;
        }
    }

    private void showUpdateDialog(boolean isForce,String downloadUrl,String versionName){

        updateDialog = new UpdateDialog(activity, "已经有新版本"+versionName+"，赶紧去升级吧");
        // A non-forced update offers a cancel button. A forced one can't be dismissed by touching
        // outside, and the key listener returns true for BACK, which consumes the key so the
        // dialog stays open.
        if (!isForce) {
            updateDialog.showCancel();
        } else {
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        updateDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onConfirm() {
                // Before API 26 there is no per-app install permission, so the default true lets
                // the download start. From API 26 on, canRequestPackageInstalls decides; if it
                // returns false, the user is sent to this package's unknown-sources settings
                // screen with request code 8.
                boolean unKnownApkPermission = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    unKnownApkPermission = AppUtils.getAppContext().getPackageManager().canRequestPackageInstalls();
                }
                if (unKnownApkPermission) {
                    startDownload(downloadUrl,versionName);
                } else {
                    AppUtils.showToast("请打开安装未知来源应用的权限");
                    Uri packageURI = Uri.parse("package:com.talbenix.biologystudy");
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    activity.startActivityForResult(intent, 8);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // The dialog is shown only when DialogUtils reports the activity alive.
        if(DialogUtils.isActivityAlive(activity)) {
            updateDialog.show();
        }
    }

    private void startDownload(String downloadUrl,String downloadVersion){
        // Nothing is started if either value is null. Otherwise the URL, version and a fixed
        // display name go to DownloadApkService as extras.
        if (downloadUrl != null && downloadVersion != null){
            Intent intent = new Intent(activity, DownloadApkService.class);
            intent.putExtra("downloadUrl", downloadUrl);
            intent.putExtra("downloadVersion", downloadVersion);
            intent.putExtra("downloadName", "学科宝");
            activity.startService(intent);
        }
    }
    /*
     * 检测是否有新版本
     */
    public boolean hasNewVersion(String newVersion) {
        // An empty server version means no update. A server string that formats greater than the
        // local one, such as "1.3" against "1.2", returns true.
        String localVersion = DeviceUtils.getVersionName();
        if (TextUtils.isEmpty(newVersion))
            return false;
        if (formatVersion(newVersion).compareTo(formatVersion(localVersion)) > 0)
            return true;
        else
            return false;
    }
}
