/*
 * Covers the profile tab and the home screen extras: activation codes, feedback, the red-packet
 * prompt and its counter, settings, sharing from several screens, the class entry, the shop web
 * pages and the home banner. practice() builds a one-question practice screen that the feedback
 * and share tests reuse. ShareAction's cancel switch is static, so shareAgain() clears it after
 * every test. Without that, a cancel set in one test would leak into the next.
 */
package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Collections;

import backend.BackendServer;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.talbenix.biologystudy.activity.AboutUsActivity;
import com.talbenix.biologystudy.activity.ActivationCodeActivity;
import com.talbenix.biologystudy.activity.BaseMainActivity;
import com.talbenix.biologystudy.activity.DoSubjectActivity;
import com.talbenix.biologystudy.activity.PaperListActivity;
import com.talbenix.biologystudy.activity.SettingActivity;
import com.talbenix.biologystudy.activity.WebViewActivity;
import com.talbenix.biologystudy.activity.view.VideoListActivity;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.remote.SubjectList;
import com.talbenix.biologystudy.utils.ApiClient;
import com.talbenix.biologystudy.utils.AppKeys;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.youth.banner.Banner;

/** Jobs G1-G9: activation code, feedback, settings, share, about, red packet, class, shop, banner. */
public class MeAndHomeTest extends AppTestBase {

    /**
     * Runs after each test, including a failed one. The share test turns the cancel switch on
     * partway through and could stop before turning it off.
     */
    @After
    public void shareAgain() {
        ShareAction.setCancelForTest(false);
    }

    /**
     * Opens DoSubjectActivity directly, without the bank screens, with a list holding one question
     * of id 1 and type 1. The feedback test relies on that id appearing as subjectId "1".
     */
    static Activity practice() {
        SubjectList.SubjectBean bean = new SubjectList.SubjectBean();
        bean.setId(1);
        bean.setType(1);
        return open(DoSubjectActivity.class, new Intent().putExtra("do_subject_list", new SubjectList(Collections.singletonList(bean))));
    }

    @Test
    public void activationCodeIsAcceptedOnceAndOthersRefused() {
        logIn(newUser());
        Activity me = me();
        tap(me, R.id.llActivationCode);
        ActivationCodeActivity code = openNext(ActivationCodeActivity.class);
        // An empty code is refused at once. A valid code closes the screen right away, but the
        // success toast and the new balance of 50.0 arrive later, so both are awaited.
        submit("");
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        submit("BIO-COIN-50");
        assertTrue(code.isFinishing());
        waitForToast("激活成功，获得50金币");
        waitFor(() -> "50.0".equals(((TextView) me.findViewById(R.id.tv_my_coin)).getText().toString()));
        tap(me, R.id.llActivationCode);
        openNext(ActivationCodeActivity.class);
        // Entering the same code a second time is refused, which shows that a code is used up on
        // its first acceptance.
        submit("BIO-COIN-50");
        waitForToast("激活码无效或已使用");
    }

    @Test
    public void feedbackOpensFromMeAndFromPracticeWithTheQuestionId() throws Exception {
        // openCount is a static counter that other tests may already have raised, so only the
        // increase from this starting value is checked.
        int opened = FeedbackAPI.openCount;
        tap(me(), R.id.ll_help);
        assertEquals(opened + 1, FeedbackAPI.openCount);
        tap(practice(), R.id.btn_feedback);
        assertEquals(opened + 2, FeedbackAPI.openCount);
        // The practice screen passes the id of the question on screen, 1 from practice(), in the
        // feedback's extra info.
        assertEquals("1", FeedbackAPI.appExtInfo.getString("subjectId"));
    }

    @Test
    public void redPacketCountsUpAndSettingsShowTheVersionAndResetTheCount() {
        Activity me = me();
        tap(me, R.id.llHongbao);
        // Each confirmed red-packet dialog adds one to the counter under anmenKey, so two rounds
        // give 2. Leaving settings through its back button sets the counter to 0 again.
        tapDialog(R.id.tvConfime);
        tap(me, R.id.llHongbao);
        tapDialog(R.id.tvConfime);
        assertEquals(2, prefs().getInt(AppKeys.anmenKey, 0));
        tap(me, R.id.llSetting);
        SettingActivity settings = openNext(SettingActivity.class);
        assertEquals("当前版本：1.0", text(settings.getWindow().getDecorView(), R.id.setting_version_tv));
        tap(settings, R.id.back_btn);
        assertTrue(settings.isFinishing());
        assertEquals(0, prefs().getInt(AppKeys.anmenKey, 0));
        tap(me, R.id.llAbout);
        openNext(AboutUsActivity.class);
    }

    @Test
    public void redPacketOpensAlipayOnlyWhenInstalled() {
        Activity me = me();
        tap(me, R.id.llHongbao);
        // The cancel button is the one that tries the payment app. With no such package installed
        // it only toasts. Once installPackage registers the package, the same tap copies the code
        // to the clipboard and starts an activity with the alipays URI.
        tapDialog(R.id.tvCancel);
        assertEquals("检测到未安装支付宝", ShadowToast.getTextOfLatestToast());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(me.getPackageManager()).installPackage(alipay);
        tap(me, R.id.llHongbao);
        tapDialog(R.id.tvCancel);
        assertEquals("搜索栏进行粘贴，立即领红包", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) me.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YOUR_RED_PACKET_CODE", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("alipays://platformapi/startapp", shadowOf(me).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareFromMePracticeCourseVideoAndPaperSet() {
        tap(me(), R.id.llShare);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        tap(practice(), R.id.btn_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etName)).setText("好题");
        tapDialog(R.id.tvSubmit);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        submit("一起来做");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // From here on, shares report a cancel, so both the course button and a video row show the
        // cancel toast. The switch is turned off again before the paper-set share.
        ShareAction.setCancelForTest(true);
        Activity course = open(VideoListActivity.class, new Intent().putExtra("courseId", "1").putExtra("courseName", "必修一精讲"));
        tap(course, R.id.btn_share);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        ListView videos = course.findViewById(R.id.listview);
        waitFor(() -> videos.getChildCount() > 0);
        // Resetting the toast makes the next assertion see the video row's own toast, not the one
        // left by the course button.
        ShadowToast.reset();
        videos.getChildAt(0).findViewById(R.id.share).performClick();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        ShareAction.setCancelForTest(false);
        tap(open(PaperListActivity.class, new Intent().putExtra("setId", "1").putExtra("setName", "高考模拟卷")), R.id.btn_share);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myClassRecordsItsEventOnlyWhenSignedIn() {
        // The event list is cleared first so that the count of teamPage below covers only this
        // test.
        MobclickAgent.events.clear();
        tap(me(), R.id.llMyClass);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        logIn(newUser());
        // While signed out, the class entry only toasts. After login, both the profile entry and
        // the home grid tile record teamPage, giving exactly 2.
        tap(me(), R.id.llMyClass);
        tapRow(open(BaseMainActivity.class, new Intent()), R.id.top_gridView, "我的班级");
        assertEquals(2, Collections.frequency(MobclickAgent.events, "teamPage"));
    }

    @Test
    public void shopTabAndTileOpenTheShopWhoseBridgeAnswers() throws Exception {
        String phone = newUser();
        logIn(phone);
        BaseMainActivity main = open(BaseMainActivity.class, new Intent());
        showTab(main, "tab_shop");
        // The shop tab loads its page inside the main screen with back=false and allJump=true. The
        // home tile opens a separate WebViewActivity on another URL.
        ShadowWebView tab = shadowOf((android.webkit.WebView) main.findViewById(R.id.webview));
        assertEquals("https://www.market-site.example/market/index.html?back=false&allJump=true", tab.getLastLoadedUrl());
        showTab(main, "tab_home");
        tapRow(main, R.id.top_gridView, "商城");
        WebViewActivity shop = openNext(WebViewActivity.class);
        ShadowWebView page = shadowOf((android.webkit.WebView) shop.findViewById(R.id.webview));
        assertEquals("https://www.shop.example/market/index.html", page.getLastLoadedUrl());
        // Calls the page's _jsbridge object by reflection, the way a page script would, passing a
        // method name, a JSON argument and a callback id. setAccessible lets the call work even
        // when the bridge class itself is not public.
        Object bridge = page.getJavascriptInterface("_jsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "getTokenAndPhone", "", "cb0");
        // The answer arrives as evaluated script that names the callback id, so the test waits
        // until cb0 shows up in it.
        waitFor(() -> page.getLastEvaluatedJavascript().contains("cb0"));
        String answer = page.getLastEvaluatedJavascript();
        // Takes the text after the first comma up to the last ')', which is a quoted JSON string.
        // Wrapping it in [] lets JSONArray unquote it, and getString(0) yields the user object
        // text; for example, f("cb0","{...}") gives {...}.
        JSONObject user = new JSONObject(new org.json.JSONArray("[" + answer.substring(answer.indexOf(',') + 1, answer.lastIndexOf(')')) + "]").getString(0));
        assertEquals(UserManager.getInstance().getToken(), user.getString("token"));
        assertEquals(phone, user.getString("phone"));
        assertEquals("1.0", user.getString("version"));
        assertEquals("official", user.getString("channelCode"));
        // An alipay call whose payment is not completed answers "0" to cb1 and shows the
        // unfinished-payment toast.
        call.invoke(bridge, "alipay", "{\"sign\":\"out_trade_no=X1\"}", "cb1");
        waitFor(() -> page.getLastEvaluatedJavascript().contains("cb1"));
        assertTrue(page.getLastEvaluatedJavascript().endsWith("(\"cb1\",\"0\")"));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeBannerShowsTheStoredTitleThenServerImagesThatOpenTheirLink() {
        // A stored banner that has only a title makes the marquee show that title before any
        // server data arrives.
        prefs().putString(AppKeys.homeBannerKey, "[{\"title\":\"上次的标题\"}]");
        Activity main;
        // The first checks run while the BackendServer class lock is held, so the stored title is
        // seen before server data replaces it.
        synchronized (BackendServer.class) {
            main = open(BaseMainActivity.class, new Intent());
            assertEquals("上次的标题", text(main.getWindow().getDecorView(), R.id.marquee_text));
            assertEquals(View.VISIBLE, main.findViewById(R.id.marquee_text).getVisibility());
        }
        // When the server's banners arrive, the marquee is hidden and the stored JSON is
        // overwritten with the server's data, which contains 新学期刷题季.
        waitFor(() -> main.findViewById(R.id.marquee_text).getVisibility() == View.GONE);
        assertTrue(prefs().getString(AppKeys.homeBannerKey).contains("新学期刷题季"));
        Banner banner = main.findViewById(R.id.banner);
        // Clicking the banner opens WebViewActivity with the image path under ApiClient.apiHost as
        // its URL extra.
        banner.performClick();
        WebViewActivity link = openNext(WebViewActivity.class);
        assertEquals(ApiClient.apiHost + "/BiologyStudy/file/img.png", link.getIntent().getStringExtra("URL"));
    }
}
