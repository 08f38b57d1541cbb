/*
 * Robolectric tests that drive the wallet screens from the home screen: recharging, the pay
 * result, the bill and the H5 pay page. Each test logs in a new user through TestUsers, opens its
 * screen, clicks views and uses waitUntil to wait for toasts, dialogs or text. Balances are
 * checked twice: on the server through balance(me), and in the balance TextView on screen. The
 * AppTestSupport helpers and the test server are shared, so leaveApp runs after every test.
 */
package com.raltedex.xiuxiulive.ui.self;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrovo.lib_model.model.PersonalBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.TestUsers;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.ui.pay.PayResultActivity;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The wallet jobs: recharge and its pay result, the bill. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * JUnit runs this after every test, including one that failed, so a failed test still leaves
     * the app.
     */
    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }


    /** The recharge list shows the server's packages; Alipay, WeChat and LianLian orders each end unpaid, balance unchanged. */
    @Test
    public void rechargeThroughEachPayWayEndsUnpaid() throws Exception {
        // The figure passed here is the "0" that the balance asserts at the end compare against.
        PersonalBean me = TestUsers.loginNewUser(0);
        BalanceActivity activity = openBalance();
        RecyclerView list = activity.findViewById(R.id.fragment_account_balance_recycler);
        // getChildCount counts only the rows laid out, so this waits for all five packages to be
        // on screen.
        waitUntil("the recharge packages", () -> list.getChildCount() == 5);
        // The first argument is the failure message, so a failure prints the texts that were
        // visible.
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("¥6"));
        list.getChildAt(0).performClick();
        ((CheckBox) activity.findViewById(R.id.fragment_account_balance_cb)).setChecked(true);

        // ways and answers are parallel arrays: the pay way at index i must end in the toast
        // answers[i]. The Alipay answer matches the memo of the payV2 result in the PayTask stub.
        int[] ways = {R.id.dialog_pay_way_alipay, R.id.dialog_pay_way_wechat, R.id.dialog_pay_way_llapy};
        String[] answers = {"支付未完成", "您还没有安装微信", "未支付"};
        for (int i = 0; i < ways.length; i++) {
            // Each round clicks pay again, so the pay-way dialog it opens is the one
            // ShadowDialog.getLatestDialog returns.
            activity.findViewById(R.id.fragment_account_balance_tv_pay).performClick();
            ShadowDialog.getLatestDialog().findViewById(ways[i]).performClick();
            // i changes in the loop and cannot be captured by the lambda, so it is copied into a
            // final local.
            String answer = answers[i];
            waitUntil(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the three ways may credit anything, on the server or on screen.
        assertEquals("0", balance(me));
        assertEquals("0", ((TextView) activity.findViewById(R.id.fragment_account_balance_tv_balance)).getText().toString());
    }

    /** The pay result screen finds an unpaid order unpaid (retry prompt); once paid, the balance on screen rises by it. */
    @Test
    public void payResultCreditsOnlyAPaidOrder() throws Exception {
        PersonalBean me = TestUsers.loginNewUser(0);
        BalanceActivity activity = openBalance();
        // The order is made straight through the server API, not the UI; its id is read from
        // data.data of the reply.
        String orderId = post("App.Pay.Order", "token", me.getToken(), "type", "amusement",
                "extra", "0_6_0", "f", "1").getAsJsonObject("data").get("data").getAsString();

        PayResultActivity.startActivity(activity, orderId);
        PayResultActivity result = followStarted(activity, PayResultActivity.class);
        // The main looper is paused under Robolectric; idleFor moves its clock one second on, so
        // tasks posted with a delay up to then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An AlertDialog as the latest dialog means the screen found the order unpaid and offered
        // a retry.
        waitUntil("the retry prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView balance = activity.findViewById(R.id.fragment_account_balance_tv_balance);
        assertEquals("0", balance.getText().toString());

        // The order is paid on the server first, so the retry that the positive button starts
        // finds it paid.
        server().markOrderPaid(orderId);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the paid order is credited, the balance screen shows 60.
        waitUntil("the credited balance", () -> "60".equals(balance.getText().toString()));
        // The pay result screen closes itself after a paid order.
        assertTrue(result.isFinishing());
    }

    /** The recharge screen's bill link opens the bill with its four tabs. */
    @Test
    public void billOpensFromRecharge() throws Exception {
        TestUsers.loginNewUser(0);
        BalanceActivity activity = openBalance();
        activity.findViewById(R.id.fragment_account_balance_tv_bill).performClick();
        // The four tab titles are looked for anywhere in the window, not in a given view.
        waitUntil("the bill's tabs", () -> visibleTexts(activity.getWindow().getDecorView())
                .containsAll(Arrays.asList("送出礼物", "收到礼物", "充值记录", "购买记录")));
    }

    /** The H5 pay page loads a WeChat page with its Referer and hands the pay link to an outside app. */
    @Test
    public void payWebPageHandsPayLinkOn() throws Exception {
        TestUsers.loginNewUser(0);
        HomeActivity home = startApp(HomeActivity.class);
        // The page is served by the test server.
        String url = server().url() + "files/h5pay.html";
        PayWebActivity.startActivity(home, url, true);
        PayWebActivity page = followStarted(home, PayWebActivity.class);
        WebView web = page.findViewById(R.id.activity_web_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The Referer must go out as an extra header of the same load.
        assertEquals("http://wap.merchant.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // Calling the client directly acts as if the page navigated to a weixin: link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        // The link is handed on as an intent whose data keeps the weixin scheme.
        assertEquals("weixin", shadowOf(page).getNextStartedActivity().getData().getScheme());
        assertTrue(page.isFinishing());
    }

    /** Home, the "mine" tab, its balance row. */
    private static BalanceActivity openBalance() {
        // The balance row belongs to the "mine" tab's fragment, which appears only after the tab
        // is clicked, so the wait comes before the row is clicked.
        HomeActivity home = startApp(HomeActivity.class);
        home.findViewById(R.id.activity_home_rb_self).performClick();
        waitUntil("the mine tab", () -> home.findViewById(R.id.fragment_self_re_balance) != null);
        home.findViewById(R.id.fragment_self_re_balance).performClick();
        return followStarted(home, BalanceActivity.class);
    }
}
