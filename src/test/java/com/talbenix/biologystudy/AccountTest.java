package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.talbenix.biologystudy.activity.BaseMainActivity;
import com.talbenix.biologystudy.loginregister.activity.LrHomeActivity;

/** Jobs A2 and B1: launch, then log in with phone and password. */
public class AccountTest extends AppTestBase {

    static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            return open(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launchWithoutTokenShowsLoginAndBackClosesTheApp() {
        Activity launch = launch();
        LrHomeActivity login = openNext(LrHomeActivity.class);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        shadowOf(launch).receiveResult(shadowOf(launch).peekNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(launch.isFinishing());
    }
}
