/*
 * Shared harness for the app's Robolectric tests. It starts the BackendServer once, passes its
 * address through a system property, and before each test resets the ApiClient singleton and logs
 * out. Helpers build activities, type and tap, and pump the main looper with waitFor until backend
 * replies arrive. Others reach into ApiClient by reflection for its request queue and base URL,
 * create users directly over HTTP, and set PayTask's test results.
 */
package com.talbenix.biologystudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import backend.BackendServer;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;

import com.talbenix.biologystudy.activity.BaseMainActivity;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.loginregister.activity.LrHomeActivity;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.PreferenceHelper;

/** Runs the app under Robolectric against the stand-in backend, as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // Runs once when the class loads, before any test, so all test classes share one server.
        // The address it returns is stored in biologystudy.apiHost.
        try {
            System.setProperty("biologystudy.apiHost", BackendServer.start(0));
        } catch (java.io.IOException e) {
            // A checked exception cannot leave a static initializer, so it is rethrown unchecked
            // and the class fails to load.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetApp() throws Exception {
        // Singletons outlive Robolectric's per-test application: forget the last test's, and
        // cancel its requests, so that no late reply reaches this test.
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // requests() would build a new client through getInstance, so cancelling happens only when
        // one exists.
        if (instance.get(null) != null) {
            requests().cancelAll((RequestQueue.RequestFilter) r -> true);
        }
        // With the field cleared, the next getInstance builds a new client.
        instance.set(null, null);
        // Every test starts signed out.
        UserManager.getInstance().logout();
    }

    /** The app's request queue. */
    static RequestQueue requests() {
        try {
            Field queue = ApiClient.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            // getInstance creates the client if none exists, so asking for the queue can build it.
            return (RequestQueue) queue.get(ApiClient.getInstance(RuntimeEnvironment.getApplication()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the step, then waits until the app has handled the backend's answer to its request to the path. */
    static void replied(String path, Runnable step) {
        boolean[] done = {false};
        // The listener is added before the step runs, so a reply that finishes at once is not
        // missed. |= keeps the flag set once any matching request has finished.
        requests().addRequestFinishedListener(r -> done[0] |= r.getUrl().contains(path));
        step.run();
        // Fails after waitFor's ten seconds if no request to the path finishes.
        waitFor(() -> done[0]);
    }

    /** Takes the step and leaves the screen that it gives, as the back key does, before the backend answers the request to the path. */
    static void leaveBeforeReply(String path, Supplier<ActivityController<?>> step) {
        replied(path, () -> {
            // The backend answers one request at a time, under its class's lock.
            synchronized (BackendServer.class) {
                ActivityController<?> screen = step.get();
                // finish comes before the lifecycle calls, as when the back key closes a screen.
                screen.get().finish();
                screen.pause().stop().destroy();
            }
        });
    }

    /** Makes the backend answer the app's requests from now on with an HTTP error that carries no message. */
    static void serverFails() {
        try {
            Field url = ApiClient.class.getField("baseUrl");
            url.setAccessible(true);
            // Later requests go to a path under /BiologyStudy/file instead of the API root.
            url.set(ApiClient.getInstance(RuntimeEnvironment.getApplication()), ApiClient.apiHost + "/BiologyStudy/file");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void unpaid() {
        // Runs after every test, so the status and notice set by paidByAlipay never carry into the
        // next one.
        PayTask.setResultStatusForTest("6001");
        PayTask.setPaidNoticeForTest(null);
    }

    static void paidByAlipay() {
        PayTask.setResultStatusForTest("9000");
        // From here, each PayTask payment reports the status set here and notifies
        // BackendServer.pay.
        PayTask.setPaidNoticeForTest(BackendServer::pay);
    }

    /** Runs the main looper until the condition holds, letting network replies arrive. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of real time. Each round advances the main looper by 100 ms
        // of simulated time, running due tasks and posted network callbacks, then checks the
        // condition. It then sleeps 20 ms so background threads such as the request queue can
        // progress. A condition that is already true still costs one 100 ms idle.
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
        // Only the latest toast counts, so a toast that is shown and then replaced before the
        // check is missed.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the activity that the app started last, as Android would. */
    static <T extends Activity> T openNext(Class<T> expected) {
        return nextScreen(expected).get();
    }

    static <T extends Activity> ActivityController<T> nextScreen(Class<T> expected) {
        // Waits until the app has recorded any start, then consumes it. A start of another class
        // fails with that class's name.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName());
        }
        // Built with the app's own intent so its extras reach the activity. setup takes it through
        // create, start and resume, and idle runs what those posted.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Built directly rather than started by the app, so nothing is recorded as a started
        // activity.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Sends one JSON request to the stand-in backend as the signed-in user on channel forVip, as a second client would. */
    static String post(String path, String json) {
        try {
            // Any error status makes getInputStream throw IOException, which fails the test.
            HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.apiHost + "/BiologyStudy" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // Uses the token UserManager holds at this moment, so the call acts as whoever is
            // signed in.
            c.setRequestProperty("token", UserManager.getInstance().getToken());
            c.setRequestProperty("channelCode", "forVip");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user on the backend; returns the phone. Its password is PASSWORD. */
    static String newUser() {
        // 139 plus an 8-digit suffix from 10000000 to 99999998 gives 11 digits. The random suffix
        // keeps tests from reusing a phone in practice.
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
        signIn(login, phone, PASSWORD);
        // The login screen finishing counts as success, so a refused login times out here.
        waitFor(login::isFinishing);
    }

    /**
     * Does not wait; callers wait for a toast or for the screen to finish.
     */
    static void signIn(LrHomeActivity login, String phone, String password) {
        type(login, R.id.etAccount, phone);
        type(login, R.id.etPassword, password);
        tap(login, R.id.btn_login);
    }

    /** Buys coins for the logged-in user through the Alipay stand-in, as its server would confirm. */
    static void giveCoins(long coins) {
        boolean[] paid = {false};
        // The order the app receives is paid on the backend directly. paid[0] takes pay's return
        // value, so a false return times out in waitFor.
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).aliBuyCoin(coins, order -> paid[0] = BackendServer.pay(order.getStr()));
        waitFor(() -> paid[0]);
    }

    static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            // Fails if the manifest's launcher class cannot be loaded.
            return open(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a new user in and launches the app up to its main screen. */
    static Activity mainScreen() {
        logIn(newUser());
        // With a token saved, launch goes straight to the main screen.
        launch();
        return openNext(BaseMainActivity.class);
    }

    /** Opens the main screen on its Me tab. */
    static Activity me() {
        // Opened directly rather than through launch, so only the token and preferences already
        // stored shape it.
        BaseMainActivity main = open(BaseMainActivity.class, new Intent());
        showTab(main, "tab_me");
        return main;
    }

    static void showTab(Activity main, String tag) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // Runs the tasks the tab switch posted, so the tab's content is set up before the caller
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PreferenceHelper prefs() {
        // A new helper on every call; all of them read the same preferences file.
        return PreferenceHelper.get(RuntimeEnvironment.getApplication());
    }

    /** Sets the manifest's UMENG_CHANNEL, which switches the coin jobs on. */
    static void setChannel(String channel) {
        Context app = RuntimeEnvironment.getApplication();
        // Changes the meta-data in the package info Robolectric holds, so only reads made
        // afterwards see the new channel. Tests call this before opening screens.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    /**
     * setText fires any TextWatcher on the field, as typing would, but sends no key events.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        // idle runs only tasks already due; replies from the backend need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        // A condition that is always true makes waitFor idle the looper for one 100 ms step and
        // return.
        waitFor(() -> true);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static View find(View v, String text) {
        // Depth-first: the view itself first, then each child in order. The text must match in
        // full, and the result is null when nothing matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Waits for the row of the list on screen that shows the text. */
    static View row(Activity a, int listId, String text) {
        AdapterView<?> list = a.findViewById(listId);
        View[] found = new View[1];
        // Only rows the list has laid out are searched, so a row out of view is not found.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // found[0] is set to each row as it is checked, so on success it holds the
                // matching row.
                if (find(found[0] = list.getChildAt(i), text) != null) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void tapRow(Activity a, int listId, String text) {
        AdapterView<?> list = a.findViewById(listId);
        View v = row(a, listId, text);
        // The position comes from the list itself, since row views are reused for different
        // positions.
        int i = list.getPositionForView(v);
        // performItemClick calls the list's item click listener, as a tap on the row would.
        list.performItemClick(v, i, list.getItemIdAtPosition(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a new dialog showing the text. */
    static Dialog dialog(String text) {
        // Only the latest dialog is examined. The wait ends once it is showing and holds the text
        // anywhere in its window.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void tapDialog(int id) {
        // Taps the view with that id in the dialog shown last, whether or not it is still showing.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Types into the input dialog shown last and submits. */
    static void submit(String input) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.etAddress)).setText(input);
        click(d.findViewById(R.id.tvSubmit));
    }
}
