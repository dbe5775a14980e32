/*
 * Drives the account screens end to end through Robolectric against the BackendServer. Each test
 * opens an activity, types into views, taps buttons and waits for backend replies. It then checks
 * toasts, stored preferences, the token in UserManager and which activity the app starts next.
 * Activities started for a result are built by openNext, and reply hands their result back, so
 * flows across several screens run in the order a user sees them. Dialogs are found by their title
 * or content text, and web pages by the URL their WebView loaded last.
 */
package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Optional;
import java.util.Random;

import backend.BackendServer;

import com.talbenix.biologystudy.activity.BaseMainActivity;
import com.talbenix.biologystudy.activity.TransparentActivity;
import com.talbenix.biologystudy.activity.WebViewActivity;
import com.talbenix.biologystudy.loginregister.ForgetActivity;
import com.talbenix.biologystudy.loginregister.RegisterActivity;
import com.talbenix.biologystudy.loginregister.RegisterSecondActivity;
import com.talbenix.biologystudy.loginregister.UserInfo2;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.loginregister.activity.ForgetSecondActivity;
import com.talbenix.biologystudy.loginregister.activity.LrHomeActivity;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppKeys;

/** Jobs A1-A3 and B2-B6: launch, session expiry, Huawei ID, register, reset password, pages, log out. */
public class AccountFlowTest extends AppTestBase {

    /**
     * True only when the key holds a string that contains the text. An absent key reads as null
     * and gives false.
     */
    static boolean stored(String key, String text) {
        return prefs().getString(key) != null && prefs().getString(key).contains(text);
    }

    /** Hands callee's result to caller, which started it for a result. */
    static void reply(Activity caller, Activity callee) {
        // Robolectric does not pass results between activities built on their own. This delivers
        // callee's result code to caller's onActivityResult with a null data intent.
        shadowOf(caller).receiveResult(new Intent(caller, callee.getClass()), shadowOf(callee).getResultCode(), null);
    }

    /**
     * The main screen's tabs live in a TabHost with the platform's tabhost id, and tags such as
     * tab_home identify them.
     */
    static TabHost tabs(Activity main) {
        return main.findViewById(android.R.id.tabhost);
    }

    /** Taps a button of the shown dialog whose title or text is the given one. */
    static void tapDialog(String text, int button) {
        // Throws NoSuchElementException when no showing dialog has that text. click then lets the
        // app react to the tap.
        click(showing(text).get().findViewById(button));
    }

    /**
     * ShadowDialog keeps every dialog shown so far, so isShowing filters out those already
     * dismissed. The first match in showing order wins.
     */
    static Optional<Dialog> showing(String text) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && (text.equals(textOf(d, R.id.tvTitle)) || text.equals(textOf(d, R.id.tvContent)))).findFirst();
    }

    static String textOf(Dialog d, int id) {
        View v = d.findViewById(id);
        // Null when the dialog has no TextView with that id, so such dialogs never match.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    static void assertPage(String url) {
        // The next started activity must be a WebViewActivity, or openNext fails.
        WebViewActivity page = openNext(WebViewActivity.class);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Without a token, the launch screen first stores the shop flag and the data fetched from the
     * backend, then starts the login screen for a result. Logging in and passing that result back
     * makes launch open the main screen and finish. The home tab is selected and all four tabs
     * exist.
     */
    @Test
    public void launchStoresTheDataThenLoggingInOpensTheMainScreen() {
        String phone = newUser();
        Activity launch = launch();
        // Each key must hold data containing its expected text, so the test waits until the flag
        // and all five downloads are saved.
        waitFor(() -> prefs().getBoolean(AppKeys.isShowShopKey, false) && stored(AppKeys.bookAndSectionKey, "必修一")
                && stored(AppKeys.testsKey, "单元测试") && stored(AppKeys.englishKey, "生物英语")
                && stored(AppKeys.videoSubjectKey, "生物") && stored(AppKeys.paperSubjectKey, "生物"));
        LrHomeActivity login = openNext(LrHomeActivity.class);
        signIn(login, phone, PASSWORD);
        // The login screen finishing is the only sign of success waited for before its result is
        // forwarded.
        waitFor(login::isFinishing);
        reply(launch, login);
        BaseMainActivity main = openNext(BaseMainActivity.class);
        assertTrue(launch.isFinishing());
        assertEquals("tab_home", tabs(main).getCurrentTabTag());
        for (String tag : new String[]{"tab_home", "tab_video_course", "tab_shop", "tab_me"}) {
            // The tag is the assertion message, so a failure names the missing tab.
            assertNotNull(tag, shadowOf(tabs(main)).getSpecByTag(tag));
        }
    }

    /**
     * With a token already saved, launch goes straight to the main screen. The shop tab is built
     * only when the stored flag is true at the moment a main screen is created.
     */
    @Test
    public void launchWithTokenOpensTheMainScreenWhoseShopTabFollowsTheFlag() {
        logIn(newUser());
        // The token held by UserManager and the one UserInfo2.load reads back must agree after
        // logging in.
        assertEquals(UserManager.getInstance().getToken(), UserInfo2.load().getToken());
        launch();
        // openNext fails if launch starts anything else, such as the login screen.
        openNext(BaseMainActivity.class);
        // Waiting until the fetch has set the flag keeps its write from landing after the false
        // set on the next line.
        waitFor(() -> prefs().getBoolean(AppKeys.isShowShopKey, false));
        prefs().putBoolean(AppKeys.isShowShopKey, false);
        // A main screen built after the flag is cleared has no tab_shop, while tab_me remains.
        BaseMainActivity main = open(BaseMainActivity.class, new Intent());
        assertNull(shadowOf(tabs(main)).getSpecByTag("tab_shop"));
        assertNotNull(shadowOf(tabs(main)).getSpecByTag("tab_me"));
    }

    /**
     * A token the backend rejects ends the session once the Me tab makes its request. A
     * TransparentActivity opens with a notice, the token is cleared and the main screen returns to
     * home. Confirming the notice leads through login back to a main screen.
     */
    @Test
    public void expiredSessionLogsOutAndLoggingInAgainReturnsToTheMainScreen() {
        setChannel("forVip");
        String phone = newUser();
        logIn(phone);
        // A value the backend never issued makes the next authorized request fail.
        UserManager.getInstance().setToken("expired");
        BaseMainActivity main = open(BaseMainActivity.class, new Intent());
        showTab(main, "tab_me");
        TransparentActivity notice = openNext(TransparentActivity.class);
        assertFalse(UserManager.getInstance().hasToken());
        waitFor(() -> "tab_home".equals(tabs(main).getCurrentTabTag()));
        // The notice dialog has a single confirm button, tvConfimeLonely, and its text is matched
        // against the app's own error_invalid_user_token string.
        tapDialog(notice.getString(R.string.error_invalid_user_token), R.id.tvConfimeLonely);
        LrHomeActivity login = openNext(LrHomeActivity.class);
        signIn(login, phone, PASSWORD);
        waitFor(login::isFinishing);
        // The notice activity, not the main screen, started the login screen, so it receives the
        // result and then finishes.
        reply(notice, login);
        openNext(BaseMainActivity.class);
        assertTrue(notice.isFinishing());
        assertTrue(UserManager.getInstance().hasToken());
    }

    /**
     * On the huawei channel, the ID sign-in needs the protocol box ticked and the protocol page
     * opened. Only then does it start the sign-in screen with request code 8888. A cancelled
     * result shows the failure toast and leaves no token.
     */
    @Test
    public void huaweiIdNeedsTheProtocolThenTheSignInRefuses() {
        setChannel("huawei");
        LrHomeActivity login = open(LrHomeActivity.class, new Intent());
        tap(login, R.id.huawei_login);
        assertEquals("请先勾选并阅读注册协议", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.pl_checkbox);
        tap(login, R.id.huawei_login);
        // peek leaves any recorded start in place. It must be null here, so ticking the box alone
        // starts nothing.
        assertNull(shadowOf(login).peekNextStartedActivityForResult());
        tap(login, R.id.tvProtocol);
        assertPage(ApiClient.apiHost + "/staticWeb/user_protocol.html");
        tap(login, R.id.huawei_login);
        // get consumes the recorded start, so the later check sees only the one started after it.
        assertEquals(8888, shadowOf(login).getNextStartedActivityForResult().requestCode);
        // A cancelled result with no data is reported in the toast with the code 2001.
        shadowOf(login).receiveResult(new Intent("com.huawei.hms.support.account.SIGN_IN"), Activity.RESULT_CANCELED, null);
        assertEquals("sign in failed:2001", ShadowToast.getTextOfLatestToast());
        // after an earlier Huawei login the app tries a silent sign-in first
        prefs().putString(AppKeys.hasLoginHuaweiKey, "true");
        tap(login, R.id.huawei_login);
        assertEquals(8888, shadowOf(login).getNextStartedActivityForResult().requestCode);
        // Neither attempt produced a token, since no successful sign-in result was delivered.
        assertFalse(UserManager.getInstance().hasToken());
    }

    /**
     * Registration runs through two screens. The first takes and checks the phone and SMS code,
     * the second takes the password twice. Both results travel back to the login screen, which
     * finishes with RESULT_OK and the new user signed in.
     */
    @Test
    public void registerWithAnSmsCode() {
        LrHomeActivity login = open(LrHomeActivity.class, new Intent());
        tap(login, R.id.btn_register);
        // Before the box is ticked, a dialog asks to read the agreement, and confirming it opens
        // the protocol page.
        tapDialog("请先阅读注册协议", R.id.tvConfime);
        assertPage(ApiClient.apiHost + "/staticWeb/user_protocol.html");
        tap(login, R.id.btn_register);
        // The second tap shows a different dialog; after confirming it, the third tap opens the
        // register screen.
        tapDialog("请先勾选注册协议 ？", R.id.tvConfime);
        tap(login, R.id.btn_register);
        RegisterActivity first = openNext(RegisterActivity.class);
        tap(first, R.id.tv_send_verifycode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(first, R.id.sl_etPhoneNum, "1391234567");
        tap(first, R.id.tv_send_verifycode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // nextInt(89999999) gives 0 to 89999998, so the suffix runs from 10000000 to 99999998 and
        // always has 8 digits. The result is an 11-digit number starting with 138.
        String phone = "138" + (10000000 + new Random().nextInt(89999999));
        type(first, R.id.sl_etPhoneNum, phone);
        tap(first, R.id.tv_send_verifycode);
        // The toast comes only after the backend answers, so this waits instead of reading it at
        // once.
        waitForToast("验证码已发送");
        TextView send = first.findViewById(R.id.tv_send_verifycode);
        assertFalse(send.isEnabled());
        waitFor(() -> send.getText().toString().endsWith("秒后重新获取"));
        // Sixty seconds of looper time run the whole countdown, after which the button is enabled
        // again with its first text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        assertFalse(first.findViewById(R.id.register_btn).isEnabled());
        // performClick runs the listener even while the button is disabled, so the app's own
        // empty-field check answers with a toast.
        tap(first, R.id.register_btn);
        assertEquals("请填写完成", ShadowToast.getTextOfLatestToast());
        // BackendServer.lastCode gives the code it last issued for this phone, as the SMS would.
        type(first, R.id.sl_etVerifyCode, BackendServer.lastCode(phone));
        assertTrue(first.findViewById(R.id.register_btn).isEnabled());
        // The number stays 11 digits and only its first digit changes, so the refusal comes from
        // the leading-digit rule.
        type(first, R.id.sl_etPhoneNum, "2" + phone.substring(1));
        tap(first, R.id.register_btn);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(first, R.id.sl_etPhoneNum, phone);
        tap(first, R.id.register_btn);
        RegisterSecondActivity second = openNext(RegisterSecondActivity.class);
        tap(second, R.id.register_btn);
        assertEquals("请填写完成", ShadowToast.getTextOfLatestToast());
        type(second, R.id.pwd_et, "other12");
        type(second, R.id.pwd_sure_et, PASSWORD);
        tap(second, R.id.register_btn);
        type(second, R.id.pwd_et, PASSWORD);
        tap(second, R.id.register_btn);
        waitForToast("注册成功");
        // Results go back in reverse order of opening: the second screen's to the first, then the
        // first's to login.
        reply(first, second);
        reply(login, first);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals(phone, UserManager.getInstance().getUserInfo().getPhone());
        // Logging out and back in through the login screen shows the account was stored with
        // PASSWORD.
        UserManager.getInstance().logout();
        logIn(phone);
        assertTrue(UserManager.getInstance().hasToken());
    }

    @Test
    public void registerStepTwoRefusesABadPhone() {
        // The second step is opened directly with a phone starting with 2, so its own phone check
        // must refuse it even though the passwords match.
        Intent intent = new Intent().putExtra("user_phone", "2391234567").putExtra("user_code", "1");
        RegisterSecondActivity second = open(RegisterSecondActivity.class, intent);
        type(second, R.id.pwd_et, PASSWORD);
        type(second, R.id.pwd_sure_et, PASSWORD);
        tap(second, R.id.register_btn);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The reset flow checks the SMS code with the backend before opening the new-password screen.
     * After the change, the login screen stays open, refuses the old password and accepts the new
     * one.
     */
    @Test
    public void resetAForgottenPassword() {
        String phone = newUser();
        LrHomeActivity login = open(LrHomeActivity.class, new Intent());
        tap(login, R.id.tv_right_forget_pwd);
        ForgetActivity first = openNext(ForgetActivity.class);
        type(first, R.id.sl_etPhoneNum, phone);
        tap(first, R.id.tv_send_verifycode);
        waitForToast("验证码已发送");
        // Prefixing x makes a code that cannot match, so the backend's refusal shows as a toast.
        type(first, R.id.sl_etVerifyCode, "x" + BackendServer.lastCode(phone));
        tap(first, R.id.register_btn);
        waitForToast("验证码错误");
        type(first, R.id.sl_etVerifyCode, BackendServer.lastCode(phone));
        tap(first, R.id.register_btn);
        waitForToast("验证码正确");
        ForgetSecondActivity second = openNext(ForgetSecondActivity.class);
        type(second, R.id.pwd_et, "new456");
        type(second, R.id.pwd_sure_et, "new456");
        tap(second, R.id.register_btn);
        waitForToast("密码修改成功，请重新登录");
        reply(first, second);
        reply(login, first);
        assertTrue(first.isFinishing());
        // Unlike registration, the login screen stays open so the user signs in with the new
        // password.
        assertFalse(login.isFinishing());
        signIn(login, phone, PASSWORD);
        waitForToast("手机号或密码错误");
        signIn(login, phone, "new456");
        waitForToast("登录成功");
    }

    /**
     * Opening the main screen shows a privacy dialog whose first content child opens the privacy
     * page. After confirming it, a newly opened main screen shows no such dialog. The Me tab's
     * function row opens the product page, and both pages load from apiHostBackup.
     */
    @Test
    public void agreementPrivacyAndProductPagesOpen() {
        BaseMainActivity main = open(BaseMainActivity.class, new Intent());
        ((ViewGroup) showing("隐私政策").get().findViewById(R.id.llContent)).getChildAt(0).performClick();
        assertPage(ApiClient.apiHostBackup + "/staticWeb/yinsi.html");
        tapDialog("隐私政策", R.id.tvConfime);
        open(BaseMainActivity.class, new Intent());
        assertFalse(showing("隐私政策").isPresent());
        showTab(main, "tab_me");
        tap(main, R.id.llFunction);
        assertPage(ApiClient.apiHostBackup + "/staticWeb/chanpinjieshao.html");
    }

    /**
     * On channels other than huawei, the logout row clears the token at once, opens the login
     * screen and sends the main screen back to home.
     */
    @Test
    public void logOutOnOtherChannelsAtOnce() {
        String phone = newUser();
        logIn(phone);
        BaseMainActivity main = open(BaseMainActivity.class, new Intent());
        showTab(main, "tab_me");
        // The Me tab shows the signed-in phone as the user name.
        assertEquals(phone, ((TextView) main.findViewById(R.id.personal_username_tv)).getText().toString());
        tap(main, R.id.llLogout);
        assertFalse(UserManager.getInstance().hasToken());
        openNext(LrHomeActivity.class);
        waitFor(() -> "tab_home".equals(tabs(main).getCurrentTabTag()));
    }

    /**
     * On the huawei channel after an earlier ID login, logout first asks in a dialog. Either
     * button ends the session, but only confirming also sets hasLoginHuaweiKey to "false".
     */
    @Test
    public void logOutOnHuaweiAsksFirst() {
        setChannel("huawei");
        // Each round uses a new user and a fresh main screen, so the two buttons are checked
        // separately.
        for (int button : new int[]{R.id.tvCancel, R.id.tvConfime}) {
            logIn(newUser());
            prefs().putString(AppKeys.hasLoginHuaweiKey, "true");
            BaseMainActivity main = open(BaseMainActivity.class, new Intent());
            showTab(main, "tab_me");
            tap(main, R.id.llLogout);
            // The token survives until the dialog is answered.
            assertTrue(UserManager.getInstance().hasToken());
            tapDialog("取消登录授权?", button);
            assertFalse(UserManager.getInstance().hasToken());
            openNext(LrHomeActivity.class);
            waitFor(() -> "tab_home".equals(tabs(main).getCurrentTabTag()));
            assertEquals(button == R.id.tvCancel ? "true" : "false", prefs().getString(AppKeys.hasLoginHuaweiKey));
        }
    }
}
