package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

import com.alipay.sdk.app.PayTask;
import com.talbenix.biologystudy.activity.BaseMainActivity;
import com.talbenix.biologystudy.activity.BuyCoinActivity;
import com.talbenix.biologystudy.activity.CoinListActivity;
import com.talbenix.biologystudy.loginregister.UserManager;
import com.talbenix.biologystudy.utils.ApiClient;

/** Jobs F1-F4: the coin balance, buying coins through Huawei IAP or Alipay, the coin log. */
public class CoinTest extends AppTestBase {

    @After
    public void unpay() {
        PayTask.setResultStatusForTest("6001");
        PayTask.setPaidNoticeForTest(null);
    }

    /** Opens the main screen on its Me tab. */
    static Activity me() {
        BaseMainActivity main = open(BaseMainActivity.class, new Intent());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab_me");
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Types into the latest input dialog and submits it. */
    static void submit(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etAddress)).setText(text);
        dialog.findViewById(R.id.tvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The signed-in user's request to the backend, made as a second client on channel forVip. */
    static String call(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.apiHost + "/BiologyStudy" + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", UserManager.getInstance().getToken());
        c.setRequestProperty("channelCode", "forVip");
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void buyCoinsWithAlipayAndSeeTheBalanceAgain() {
        setChannel("forVip");
        logIn(newUser());
        Activity me = me();
        waitFor(() -> "0.0".equals(text(me, R.id.tv_my_coin)));
        tap(me, R.id.llBuyCoin);
        submit("5个");
        assertEquals("请正确填写", ShadowToast.getTextOfLatestToast());
        tap(me, R.id.llBuyCoin);
        submit("1001");
        waitForToast("金币必须小于1000元哦");
        tap(me, R.id.llBuyCoin);
        submit("5");
        waitForToast("支付未完成");
        PayTask.setResultStatusForTest("9000");
        PayTask.setPaidNoticeForTest(BackendServer::pay);
        tap(me, R.id.llBuyCoin);
        submit("7");
        waitForToast("支付成功");
        waitFor(() -> "7.0".equals(text(me, R.id.tv_my_coin)));
    }

    @Test
    public void huaweiShowsTheBalanceAndIapRefusesWithoutHuaweiId() {
        setChannel("huawei");
        logIn(newUser());
        Activity me = me();
        waitFor(() -> "0.0".equals(text(me, R.id.tv_my_coin)));
        tap(me, R.id.llBuyCoin);
        BuyCoinActivity buy = openNext(BuyCoinActivity.class);
        waitForToast("请先登录华为账号才能支付");
        assertTrue(buy.isFinishing());
    }

    @Test
    public void coinLogShowsIncomeAndSpendingOrNothing() throws IOException {
        setChannel("forVip");
        logIn(newUser());
        Activity me = me();
        tap(me, R.id.llCoinList);
        openNext(CoinListActivity.class);
        waitForToast("暂无金币记录");
        BackendServer.pay(call("/coin/aliBuyCoin?coinNumber=5"));
        call("/video/buyVideo?videoId=1");
        tap(me, R.id.llCoinList);
        CoinListActivity log = openNext(CoinListActivity.class);
        ListView list = log.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        TextView spent = list.getChildAt(0).findViewById(R.id.money);
        TextView got = list.getChildAt(1).findViewById(R.id.money);
        assertEquals("-2.0", spent.getText().toString());
        assertEquals(log.getColor(R.color.green), spent.getCurrentTextColor());
        assertEquals("+5.0", got.getText().toString());
        assertEquals(log.getColor(R.color.theme_red), got.getCurrentTextColor());
        assertEquals("充值金币", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }
}
