package com.talbenix.biologystudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.android.volley.RequestQueue;

import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.loginregister.activity.LrHomeActivity;
import com.talbenix.biologystudy.utils.ApiClient;

/** Runs the app under Robolectric against the stand-in backend, as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        try {
            System.setProperty("biologystudy.apiHost", BackendServer.start(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetApp() throws Exception {
        // Singletons outlive Robolectric's per-test application: forget the last test's, and
        // cancel its requests, so that no late reply reaches this test.
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Field queue = ApiClient.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(instance.get(null))).cancelAll((RequestQueue.RequestFilter) r -> true);
        }
        instance.set(null, null);
        UserManager.getInstance().logout();
    }

    /** Runs the main looper until the condition holds, letting network replies arrive. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the activity that the app started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openNext(Class<T> expected) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Sends one JSON request to the stand-in backend, as a second client would. */
    static String post(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.apiHost + "/BiologyStudy" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user on the backend; returns the phone. Its password is PASSWORD. */
    static String newUser() {
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        post("/user/getCode", "{\"phone\":\"" + phone + "\"}");
        post("/user/register", "{\"password\":\"" + PASSWORD + "\",\"phone\":\"" + phone
                + "\",\"code\":\"" + BackendServer.lastCode(phone) + "\",\"type\":1}");
        return phone;
    }

    static final String PASSWORD = "pass123";

    /** Logs in through the login screen, as a user does. */
    static void logIn(String phone) {
        LrHomeActivity login = open(LrHomeActivity.class, new Intent());
        type(login, R.id.etAccount, phone);
        type(login, R.id.etPassword, PASSWORD);
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
    }

    /** Sets the manifest's UMENG_CHANNEL, which switches the coin jobs on. */
    static void setChannel(String channel) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
