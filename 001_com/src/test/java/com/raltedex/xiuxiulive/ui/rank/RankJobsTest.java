/*
 * Checks that the ranks reached from the home tab follow the gifts recorded on the server. The
 * test logs in the anchor account for 13900000004 to get its room number. It then logs in a new
 * spender, credits that spender and sends 150 of gift 5 to that room through the API. Only after
 * that does it build HomeActivity, open HomeRankActivity through the rank view, and read the
 * first-place layout of the pages tagged "0" and "1". Cleanup after every test goes through
 * AppTestSupport.leaveApp.
 */
package com.raltedex.xiuxiulive.ui.rank;

import static com.raltedex.xiuxiulive.AppTestSupport.click;
import static com.raltedex.xiuxiulive.AppTestSupport.findText;
import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.login;
import static com.raltedex.xiuxiulive.TestUsers.loginNewUser;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rank screen from the home tab, against the gifts the replacement server recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class RankJobsTest {

    @After
    public void leaveApp() throws Exception {
        // JUnit runs this after every test, whether it passed or failed, so the shared cleanup
        // always follows a test.
        AppTestSupport.leaveApp();
    }


    /** The rank icon opens the ranks; the day's top anchor and top spender are the ones the server's gift ledger names. */
    @Test
    public void ranksOrderAnchorsAndSpendersByGifts() {
        String anchorNumber = login("13900000004").getRoomNumber();
        PersonalExBean spender = loginNewUser(0);
        // The spender is credited before the gift so the send has a balance to draw on; the status
        // check below shows whether it went through.
        server().credit(spender.getUserId(), 1000000);
        JsonObject gift = post("App.Seeding.sendgift", "roomnumber", anchorNumber, "giftid", "5", "giftnum", "150",
                "token", spender.getToken());
        // The whole reply is the assertion message, so a refused gift shows the server's answer
        // and not just a mismatched status.
        assertEquals(gift.toString(), "1", gift.getAsJsonObject("data").get("status").getAsString());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The rank view is looked up again on each check, because it may not be in the home layout
        // right after setup.
        waitUntil("the home tab", () -> home.findViewById(R.id.fragment_home_view_rank) != null);
        click(home.findViewById(R.id.fragment_home_view_rank));
        HomeRankActivity rank = followStarted(home, HomeRankActivity.class);
        waitUntil("大鹏 first on the anchor rank", () -> findText(first(rank, "0"), "大鹏"::equals) != null);

        // Switches to the spender rank by finding the contribution_rank label anywhere in the
        // window, not by a view id.
        click(findText(rank.getWindow().getDecorView(), rank.getString(R.string.contribution_rank)::equals));
        String name = spender.getName();
        // first(rank, "1") is tested for null before it is searched, because first gives null
        // while that page or its view is not there yet.
        waitUntil(name + " first on the spender rank", () -> first(rank, "1") != null && findText(first(rank, "1"), name::equals) != null);
    }

    /** The first-place layout of the rank tab added under the tag. */
    private static View first(HomeRankActivity rank, String tag) {
        android.support.v4.app.Fragment page = rank.getSupportFragmentManager().findFragmentByTag(tag);
        // Gives null instead of throwing when no fragment has the tag yet or its view is not
        // created, so the helper can sit inside waitUntil conditions.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.fragment_podium_rank_list_first);
    }
}
