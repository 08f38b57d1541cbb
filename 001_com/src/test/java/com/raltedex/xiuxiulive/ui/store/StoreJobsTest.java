/*
 * Robolectric tests of the home screen's store: buying vehicles, buying and giving pretty numbers,
 * and the nobility tiers. Each test logs in a user with a starting balance, clicks the buy or send
 * buttons in the store rows, then checks the toast, the server's replies through post, and
 * App.getUserBean. openStoreTab picks the left tab and returns its list; visibleList finds that
 * list by searching only the views that are shown.
 */
package com.raltedex.xiuxiulive.ui.store;

import static com.raltedex.xiuxiulive.AppTestSupport.findText;
import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrovo.lib_model.model.PersonalBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.TestUsers;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The store tab of the home screen: vehicles and pretty numbers. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * Runs after every test, including one that failed.
     */
    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }


    /** A vehicle bought with enough balance lands in my props and costs its price; one beyond the balance is refused. */
    @Test
    public void buyVehicle() throws Exception {
        // 5000 less the expected 2000 means the first vehicle costs 3000. The second one is
        // refused with 2000 left, so it costs more than that.
        PersonalBean me = TestUsers.loginNewUser(5000);
        RecyclerView list = openStoreTab(0);
        list.getChildAt(0).findViewById(R.id.adapter_store_vehicle_item_tv_buy).performClick();
        waitUntil("the purchase", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2000", balance(me));
        // The raw JSON text must list the vehicle with giftid 201.
        assertTrue(post("App.User.Mycar", "token", me.getToken()).toString().contains("\"giftid\":\"201\""));

        list.getChildAt(1).findViewById(R.id.adapter_store_vehicle_item_tv_buy).performClick();
        waitUntil("the refusal", () -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2000", balance(me));
    }

    /** A pretty number bought for myself becomes my number; one given to another user's number lands with them. */
    @Test
    public void buyAndGiveBeautifulNumber() throws Exception {
        // friend logs in first and me last; after that the test treats App.getUserBean() as me.
        PersonalBean friend = TestUsers.loginNewUser(0);
        PersonalBean me = TestUsers.loginNewUser(10000);
        RecyclerView list = openStoreTab(1);
        // The third row holds 520520; buying it for myself must change the room number of the
        // logged-in user.
        list.getChildAt(2).findViewById(R.id.adapter_store_number_item_tv_buy).performClick();
        waitUntil("my new number", () -> "520520".equals(App.getUserBean().getRoomNumber()));
        assertTrue(post("App.User.Myinfo", "token", me.getToken()).toString().contains("520520"));

        list.getChildAt(0).findViewById(R.id.adapter_store_number_item_tv_send).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_input_ed)).setText(friend.getRoomNumber());
        // An older "购买成功" toast could satisfy the wait below at once, so the toasts are cleared
        // first.
        ShadowToast.reset();
        dialog.findViewById(R.id.dialog_input_tv_right).performClick();
        waitUntil("the gift", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first row's number, 666666, goes to the friend and not to me.
        assertTrue(post("App.User.Mynumber", "token", friend.getToken()).toString().contains("666666"));
        assertEquals("520520", App.getUserBean().getRoomNumber());
        // 10000 − 6500 = 3500, the cost of both numbers together.
        assertEquals("6500", balance(me));
    }

    /** The nobility screen shows its tiers, and a tab switches the title. */
    @Test
    public void nobilityTiers() throws Exception {
        TestUsers.loginNewUser(0);
        HomeActivity home = startApp(HomeActivity.class);
        NobilityActivity.startActivity(home);
        NobilityActivity nobility = followStarted(home, NobilityActivity.class);
        View tabs = nobility.findViewById(R.id.activity_nobility_tab);
        // The tab strip must show six texts.
        assertEquals(6, visibleTexts(tabs).size());
        findText(tabs, "皇帝"::equals, false).performClick();
        waitUntil("the tier title", () -> "皇帝".equals(((TextView) nobility.findViewById(R.id.activity_nobility_tv_title)).getText().toString()));
    }

    /**
     * Tab 0 is left as it opens, tab 1 is chosen through setSelectLeftMenu, and any other value
     * also stays on the opening tab.
     */
    private static RecyclerView openStoreTab(int tab) {
        HomeActivity home = startApp(HomeActivity.class);
        home.findViewById(R.id.activity_home_rb_store).performClick();
        waitUntil("the store tab", () -> home.findViewById(R.id.activity_store_tab) != null);
        if (tab == 1) {
            ((CustomTabLayout) home.findViewById(R.id.activity_store_tab)).setSelectLeftMenu(1);
        }
        // The lambda cannot assign a local variable, so the list it finds is passed out through
        // this one-element array.
        RecyclerView[] found = new RecyclerView[1];
        waitUntil("the store list", () -> {
            found[0] = visibleList(home.findViewById(R.id.activity_store_fl));
            // At least two rows must be laid out before the list is returned.
            return found[0] != null && found[0].getChildCount() >= 2;
        });
        return found[0];
    }

    /**
     * Searches depth first and returns the first RecyclerView it finds, or null if there is none.
     * isShown is false when the view or any parent is hidden, so the list of a hidden tab is
     * skipped.
     */
    private static RecyclerView visibleList(View view) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = visibleList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
