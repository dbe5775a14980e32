/*
 * Drives the coin features from the profile screen. Each test sets the build channel and signs in
 * a new user, then checks the balance text, the purchase form's input checks, the payment outcome
 * or the coin log rows. The coin-log test sets up purchases by calling the backend directly
 * through post() and BackendServer, without going through the payment screens.
 */
package com.talbenix.biologystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.talbenix.biologystudy.activity.BuyCoinActivity;
import com.talbenix.biologystudy.activity.CoinListActivity;

/** Jobs F1-F4: the coin balance, buying coins through Huawei IAP or Alipay, the coin log. */
public class CoinTest extends AppTestBase {

    @Test
    public void buyCoinsWithAlipayAndSeeTheBalanceAgain() {
        setChannel("forVip");
        logIn(newUser());
        Activity me = me();
        waitFor(() -> "0.0".equals(text(me.getWindow().getDecorView(), R.id.tv_my_coin)));
        tap(me, R.id.llBuyCoin);
        // Text that is not a number is refused on the spot, so its toast is asserted directly. The
        // over-limit and payment toasts further down are awaited instead.
        submit("5个");
        assertEquals("请正确填写", ShadowToast.getTextOfLatestToast());
        tap(me, R.id.llBuyCoin);
        submit("1001");
        waitForToast("金币必须小于1000元哦");
        tap(me, R.id.llBuyCoin);
        // The first real attempt, for 5, is left unpaid and gives the failure toast.
        // paidByAlipay() then lets the next payment succeed, so buying 7 raises the balance from
        // 0.0 to 7.0.
        submit("5");
        waitForToast("支付未完成");
        paidByAlipay();
        tap(me, R.id.llBuyCoin);
        submit("7");
        waitForToast("支付成功");
        waitFor(() -> "7.0".equals(text(me.getWindow().getDecorView(), R.id.tv_my_coin)));
    }

    @Test
    public void huaweiShowsTheBalanceAndIapRefusesWithoutHuaweiId() {
        setChannel("huawei");
        logIn(newUser());
        Activity me = me();
        waitFor(() -> "0.0".equals(text(me.getWindow().getDecorView(), R.id.tv_my_coin)));
        tap(me, R.id.llBuyCoin);
        // On the "huawei" channel the purchase screen toasts and closes itself when no account
        // sign-in is present, instead of showing the form.
        BuyCoinActivity buy = openNext(BuyCoinActivity.class);
        waitForToast("请先登录华为账号才能支付");
        assertTrue(buy.isFinishing());
    }

    @Test
    public void coinLogShowsIncomeAndSpendingOrNothing() {
        setChannel("forVip");
        logIn(newUser());
        Activity me = me();
        tap(me, R.id.llCoinList);
        openNext(CoinListActivity.class);
        waitForToast("暂无金币记录");
        // Sets up two log entries on the backend: a purchase of 5 coins, then a video that costs
        // 2. The newest entry comes first, so row 0 is the -2.0 spend and row 1 is the +5.0
        // top-up.
        BackendServer.pay(post("/coin/aliBuyCoin?coinNumber=5", ""));
        post("/video/buyVideo?videoId=1", "");
        tap(me, R.id.llCoinList);
        CoinListActivity log = openNext(CoinListActivity.class);
        ListView list = log.findViewById(R.id.listview);
        waitFor(() -> list.getChildCount() == 2);
        TextView spent = list.getChildAt(0).findViewById(R.id.money);
        TextView got = list.getChildAt(1).findViewById(R.id.money);
        assertEquals("-2.0", spent.getText().toString());
        // Spending is coloured green and income is coloured in the theme red.
        assertEquals(log.getColor(R.color.green), spent.getCurrentTextColor());
        assertEquals("+5.0", got.getText().toString());
        assertEquals(log.getColor(R.color.theme_red), got.getCurrentTextColor());
        assertEquals("充值金币", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }
}
