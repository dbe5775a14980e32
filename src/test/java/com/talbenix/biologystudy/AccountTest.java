/*
 * Covers the launch screen with no token, leaving it early, and signing in with phone and
 * password. Each test builds activities itself and reads the results through Robolectric shadows.
 */
package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.talbenix.biologystudy.activity.LaunchActivity;

import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.loginregister.activity.LrHomeActivity;

/** Jobs A2 and B1: launch, then log in with phone and password. */
public class AccountTest extends AppTestBase {

    @Test
    public void launchWithoutTokenShowsLoginAndBackClosesTheApp() {
        Activity launch = launch();
        LrHomeActivity login = openNext(LrHomeActivity.class);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // peek leaves the recorded login start in place and supplies its intent, so the cancelled
        // result reaches launch under the request code it used.
        shadowOf(launch).receiveResult(shadowOf(launch).peekNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void leavingTheLaunchScreenEarlyOpensNothing() {
        // Built by hand instead of with launch(), so its lifecycle can be driven through to
        // destroy.
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        launch.get().onBackPressed();
        launch.pause().stop().destroy();
        // Three seconds of looper time run any delayed step the launch screen posted; after
        // destroy, none may start another activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logInWithPhoneAndPassword() {
        String phone = newUser();
        LrHomeActivity login = open(LrHomeActivity.class, new Intent());
        type(login, R.id.etAccount, phone);
        tap(login, R.id.btn_login);
        // With the password empty, the app refuses locally with a toast.
        assertEquals("请填写完成", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPassword, PASSWORD);
        tap(login, R.id.btn_login);
        waitForToast("登录成功");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(phone, UserManager.getInstance().getUserInfo().getPhone());
        assertTrue(UserManager.getInstance().hasToken());
    }
}
