/*
 * Downloads an APK in the background, shows its progress in a notification, then launches the
 * package installer. A start intent must carry the url, version and name extras; otherwise the
 * service stops at once. The file name_version.apk is written to the storage cache directory
 * through a Volley request. The progress listener sends throttled updates through a Handler to the
 * notification. Preference key "55" is set true while a download is started and reset to false in
 * onDestroy.
 */
package com.talbenix.biologystudy.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.talbenix.biologystudy.R;
import com.talbenix.biologystudy.network.DownloadProgressListener;
import com.talbenix.biologystudy.network.DownloadRequestBuilder;
import com.talbenix.biologystudy.utils.AppUtils;
import com.talbenix.biologystudy.utils.DeviceUtils;
import com.talbenix.biologystudy.utils.FileCacheUtils;
import com.talbenix.biologystudy.utils.PreferenceHelper;
import com.talbenix.biologystudy.utils.ValidationUtils;
import com.talbenix.biologystudy.utils.VolleyTools;

import java.io.File;

public class DownloadApkService extends Service {

    public static final String EXTRA_DOWNLOAD_VERSION = "downloadVersion";
    public static final String EXTRA_DOWNLOAD_NAME = "downloadName";
    public static final String EXTRA_DOWNLOAD_URL = "downloadUrl";
    /**
     * The start, progress, error and cancel calls all use this id, so they all act on one
     * notification.
     */
    private static final int NOTIFICATION_ID = 10001;
    private static final int MSG_PROGRESS = 0x01;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private DownloadHandler handler;
    /**
     * Minimum number of bytes between progress updates (20 KB), which limits how often the
     * notification is rebuilt.
     */
    private int progressStep = 1024 * 20;
    private long lastProgress = 0l;


    public DownloadApkService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyTools.init(getBaseContext());
        // Created in onCreate, so the Handler is bound to the thread running onCreate and
        // notification updates are posted there.
        handler = new DownloadHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!startDownloadFromIntent(intent)) {
            finishService();
        }
        // START_NOT_STICKY means the system will not restart the service after killing it, so an
        // interrupted download is not resumed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag set in startDownloadFromIntent on every stop path: missing extras, bad
        // file name, error, or after install starts.
        PreferenceHelper.getInstance(AppUtils.getApplication()).put("55",false);
    }

    void showProgressNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(DeviceUtils.getStringRes(R.string.download_apk_ing))
                .setSmallIcon(R.drawable.ic_launcher_download);

        // The starting maximum of 100 is a placeholder; the first progress message replaces it
        // with the total byte count.
        notificationBuilder.setProgress(100, 0, false);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private boolean startDownloadFromIntent(Intent intent) {

        if (intent == null
                || ValidationUtils.isEmpty(intent.getStringExtra(EXTRA_DOWNLOAD_URL))
                || ValidationUtils.isEmpty(intent.getStringExtra(EXTRA_DOWNLOAD_VERSION))
                || ValidationUtils.isEmpty(intent.getStringExtra(EXTRA_DOWNLOAD_NAME))) {
            return false;
        }
        PreferenceHelper.getInstance(AppUtils.getApplication()).put("55",true);
        startDownload(
                intent.getStringExtra(EXTRA_DOWNLOAD_URL),
                intent.getStringExtra(EXTRA_DOWNLOAD_VERSION),
                intent.getStringExtra(EXTRA_DOWNLOAD_NAME));

        return true;
    }


    void startDownload(String url, String version, String name) {
        // For name "app" and version "1.2" the file is "app_1.2.apk".
        String filePath = name + "_" + version + ".apk";
        // Rejects names containing a path separator, so the file is always created directly inside
        // the cache directory.
        if (!isPlainFileName(filePath)) {
            finishService();
            return;
        }
        showProgressNotification();
        Request request = buildDownloadRequest(url, new File(FileCacheUtils.getStorageCacheDir(), filePath).getPath());
        VolleyTools.getIdleQueue().add(request);
    }

    private static boolean isPlainFileName(String fileName) {
        return fileName.indexOf(File.separatorChar) < 0
                && fileName.indexOf('/') < 0
                && new File(fileName).getName().equals(fileName);
    }

    private class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS) {
                // arg1 carries the total length and arg2 the bytes received so far, so the bar
                // shows bytes and not a percentage.
                notificationBuilder.setProgress(msg.arg1, msg.arg2, false);
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            }
            super.handleMessage(msg);
        }
    }

    public Request buildDownloadRequest(String url,
                                         final String filePath) {

        return new DownloadRequestBuilder()
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        notificationBuilder.setContentText(getString(R.string.download_apk_error));
                        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                        finishService();
                    }
                })
                .setProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(Request volleyTask, long totalLen,
                                           long currentLen) {
                        // Completion is detected here only when the total length is known; the
                        // notification is removed before the installer is launched.
                        if (totalLen > 0 && currentLen == totalLen) {
                            notificationManager.cancel(NOTIFICATION_ID);
                            installApk(new File(filePath));
                            return;
                        }

                        // Example: with lastProgress 0 a report at 10000 bytes is skipped; one at
                        // 25000 is sent, and the next is sent at 45480 or more.
                        if (currentLen - lastProgress < progressStep && !(currentLen == totalLen)) {
                            return;
                        }

                        lastProgress = currentLen;

                        Message msg = new Message();
                        // Each update gets a new Message, so no message object is shared between
                        // callbacks.
                        msg.arg1 = (int) totalLen;
                        msg.arg2 = (int) currentLen;
                        msg.what = MSG_PROGRESS;

                        handler.sendMessage(msg);
                    }
                })
                .setResponseListener(
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String result) {
                                Log.e("DownloadAPk", result);
                            }
                        }
                )
                .setUrl(url)
                .setResume(false)
                .setFilePath(filePath).build();
    }

    void installApk(File apkFile) {
        // The installer is launched and the service stopped only when the downloaded file exists
        // as a regular file.
        if (apkFile.isFile() && apkFile.exists()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            // Points the VIEW intent at the file with the APK MIME type, so the system package
            // installer handles it.
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            startActivity(intent);
            finishService();
        }
    }

    void finishService() {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
