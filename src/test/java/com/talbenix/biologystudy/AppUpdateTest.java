package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import com.talbenix.biologystudy.activity.BaseMainActivity;
import com.talbenix.biologystudy.service.DownloadApkService;
import com.talbenix.biologystudy.service.GetuiService;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.FileCacheUtils;

/** Jobs A4 and A5: push start, the update check and the APK download. */
public class AppUpdateTest extends AppTestBase {

    static final String APK = ApiClient.apiHost + "/BiologyStudy/file/app.apk";

    @Test
    public void launchStartsPushAndGetuiServiceIsRegistered() throws Exception {
        launch();
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, GetuiService.class), 0));
    }

    @Test
    public void mainScreenOffersANewerVersionAndDownloadsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        open(BaseMainActivity.class, new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.0", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(app.getCacheDir(), "app.apk");
        waitFor(() -> apk.length() == 22);
    }

    static DownloadApkService download(String url, String name) {
        Intent intent = new Intent().putExtra("downloadUrl", url).putExtra("downloadVersion", "1.1").putExtra("downloadName", name);
        return Robolectric.buildService(DownloadApkService.class, intent).create().startCommand(0, 1).get();
    }

    static String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void downloadServiceFetchesTheApkAndAsksToInstallIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(download(APK, "../学科宝")).isStoppedBySelf());
        DownloadApkService service = download(APK, "学科宝");
        assertTrue(prefs().getBoolean("55", false));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(FileCacheUtils.getStorageCacheDir(), "学科宝_1.1.apk").getPath(), install.getData().getPath());
        assertEquals(22, new File(install.getData().getPath()).length());
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        NotificationManager notices = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
        download(APK + ".missing", "学科宝");
        waitFor(() -> "下载失败，请稍后重试".equals(text(shadowOf(notices).getNotification(10001), Notification.EXTRA_TEXT)));
        assertEquals("正在下载新版本", text(shadowOf(notices).getNotification(10001), Notification.EXTRA_TITLE));
    }
}
