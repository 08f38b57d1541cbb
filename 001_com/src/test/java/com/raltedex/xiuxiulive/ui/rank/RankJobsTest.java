package com.raltedex.xiuxiulive.ui.rank;

import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.ui.home.HomeJobsTest.click;
import static com.raltedex.xiuxiulive.ui.home.HomeJobsTest.find;
import static com.raltedex.xiuxiulive.ui.home.HomeJobsTest.login;
import static com.raltedex.xiuxiulive.ui.home.HomeJobsTest.post;
import static com.raltedex.xiuxiulive.ui.home.HomeJobsTest.register;
import static com.raltedex.xiuxiulive.ui.home.HomeJobsTest.started;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J21: the rank screen from the home tab, against the gifts the replacement server recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class RankJobsTest {

    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }


    /** J21: the rank icon opens the ranks; the day's top anchor and top spender are the ones the server's gift ledger names. */
    @Test
    public void ranksOrderAnchorsAndSpendersByGifts() {
        String anchorNumber = login("13900000004").get("usernumber").getAsString();
        JsonObject spender = register();
        server().credit(spender.get("userid").getAsString(), 1000000);
        JsonObject gift = post("App.Seeding.sendgift", spender.get("token").getAsString(),
                "roomnumber", anchorNumber, "giftid", "5", "giftnum", "150");
        assertEquals(gift.toString(), "1", gift.getAsJsonObject("data").get("status").getAsString());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("the home tab", () -> home.findViewById(R.id.fragment_home_view_rank) != null);
        click(home.findViewById(R.id.fragment_home_view_rank));
        HomeRankActivity rank = Robolectric.buildActivity(HomeRankActivity.class, started(home, HomeRankActivity.class)).setup().get();
        waitUntil("大鹏 first on the anchor rank", () -> find(first(rank, "0"), "大鹏") != null);

        click(find(rank.getWindow().getDecorView(), rank.getString(R.string.contribution_rank)));
        String name = spender.get("nickname").getAsString();
        waitUntil(name + " first on the spender rank", () -> first(rank, "1") != null && find(first(rank, "1"), name) != null);
    }

    /** The first-place layout of the rank tab added under the tag. */
    private static View first(HomeRankActivity rank, String tag) {
        android.support.v4.app.Fragment page = rank.getSupportFragmentManager().findFragmentByTag(tag);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.fragment_podium_rank_list_first);
    }
}
