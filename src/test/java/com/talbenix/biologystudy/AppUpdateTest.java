/*
 * Checks the update path end to end. The installed version name is lowered so that the main screen
 * finds a newer version, and the offer dialog's title must carry that version. Accepting the offer
 * must write the download into the app's cache directory. Opening screens and waiting come from
 * AppTestBase.
 */
package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import com.talbenix.biologystudy.activity.BaseMainActivity;

/** Job A5: the update check and the APK download. */
public class AppUpdateTest extends AppTestBase {

    @Test
    public void mainScreenOffersANewerVersionAndDownloadsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The version name of 0.9 is set before the screen opens. The test waits for the offer
        // straight after opening and does nothing else to start a check, so a lower version than
        // the expected "1.0" must already be in place.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        open(BaseMainActivity.class, new Intent());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.0", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(app.getCacheDir(), "app.apk");
        // The download counts as finished only when the cached file reaches 22 bytes, the size the
        // test expects; a shorter file means writing is still going on.
        waitFor(() -> apk.length() == 22);
    }
}
