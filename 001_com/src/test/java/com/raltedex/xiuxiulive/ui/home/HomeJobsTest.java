/*
 * Checks the home screen's tabs for logged-in users. Each test logs in through TestUsers and
 * builds HomeActivity, then polls until the expected texts appear. It asserts which seeded anchors
 * show or are absent, and which activity an action starts, by reading startedIntent. openTab
 * clicks a tab title and returns the view of the child page the home fragment adds under a tag.
 * rowOf climbs from a found text to its list row, and tap sends a real touch pair. leaveApp runs
 * after each test.
 */
package com.raltedex.xiuxiulive.ui.home;

import static com.raltedex.xiuxiulive.AppTestSupport.click;
import static com.raltedex.xiuxiulive.AppTestSupport.findText;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.startedIntent;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.login;
import static com.raltedex.xiuxiulive.TestUsers.loginNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.live.audience.WatchLiveActivity;
import com.raltedex.xiuxiulive.ui.rank.HomeRankActivity;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.ui.web.WebActivity;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The home screen's tabs against the replacement server, as a logged-in user sees them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }


    /** The hot tab shows the banner (its rank page opens the ranks), the recommended and the live anchors, pages to the end; a live anchor opens the room. */
    @Test
    public void hotTabListsLiveAnchorsAndOpensRoom() {
        login("13800000000");
        // setup() drives the new activity through create, start and resume before the test reads
        // its views.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitUntil("the hot list", () -> visibleTexts(root).containsAll(java.util.Arrays.asList("推荐主播", "今日热门", "小美的直播间")));
        List<String> texts = visibleTexts(root);
        // 糖糖 must not be on the hot list, although the followed tab does show it.
        assertFalse(texts.toString(), texts.contains("糖糖"));
        // The banner's rank area gets real touch events rather than performClick.
        tap(root.findViewById(R.id.adapter_home_hot_banner_rp));
        // The rank page must be opened with the anchorType extra "3".
        assertEquals("3", startedIntent(home, HomeRankActivity.class).getStringExtra("anchorType"));
        RecyclerView list = root.findViewById(R.id.common_recycler);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The footer text appears only once the list has loaded its last page.
        waitUntil("the hot list to reach its end", () -> visibleTexts(root).contains("我也是有底线的^_^"));

        // Scrolls back so the row holding 小美的直播间 is laid out again before it is searched for.
        list.scrollToPosition(0);
        // The click goes to the whole row, which rowOf finds from the matched text view.
        click(rowOf(findText(list, "小美的直播间"::equals)));
        startedIntent(home, WatchLiveActivity.class);
    }

    /** The followed tab lists only the anchors the user follows, and an empty list when there are none. */
    @Test
    public void attentionTabListsFollowedAnchorsOnly() {
        login("13800000000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tag "1" is the child page of the 关注 tab; LIVE uses "2" and 大厅 uses "3".
        View page = openTab(home, "关注", "1");
        waitUntil("the followed anchors", () -> visibleTexts(page).contains("小美"));
        List<String> texts = visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("糖糖"));
        // Anchors the user does not follow must not appear.
        assertFalse(texts.toString(), texts.contains("阿杰") || texts.contains("大鹏"));

        // A newly created user follows nobody, so the same tab must show the empty message.
        loginNewUser(0);
        HomeActivity fresh = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View empty = openTab(fresh, "关注", "1");
        // The expected text is read from resources, so it matches the app's own string.
        String none = fresh.getString(R.string.no_living_your_attention_yet);
        waitUntil("the empty followed list", () -> visibleTexts(empty).contains(none));
    }

    /** The LIVE tab lists every anchor with its live title (a resting one opens the homepage); the hall tab lists the live ones. */
    @Test
    public void liveAndHallTabsListAnchors() {
        login("13800000000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View live = openTab(home, "LIVE", "2");
        waitUntil("all anchors, with their live titles, on the LIVE tab",
                () -> visibleTexts(live).containsAll(java.util.Arrays.asList("小美", "小美的直播间", "大鹏")));
        click(rowOf(findText(live, "大鹏"::equals)));
        // The resting anchor 大鹏 opens a homepage, not a room.
        assertNotNull(startedIntent(home, PersonalHomepageActivity.class));

        View hall = openTab(home, "大厅", "3");
        waitUntil("the live anchors in the hall", () -> visibleTexts(hall).contains("阿杰"));
        // The hall lists only live anchors, so 大鹏 stays out.
        assertFalse(visibleTexts(hall).contains("大鹏"));
    }

    /** A new user sees the declaration once; after agreeing, the server records it and it is not shown again. */
    @Test
    public void declarationShownUntilAgreed() throws Exception {
        PersonalExBean user = loginNewUser(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog is looked up by its fragment tag, and the test waits because it may be added
        // after the first frame.
        waitUntil("the declaration", () -> home.getSupportFragmentManager().findFragmentByTag("NoticeDialog") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("NoticeDialog");
        click(dialog.getDialog().findViewById(R.id.diaglog_notice_confirm));
        // Polls the server's declaration call with the user's id and token until data.status reads
        // 1.
        waitUntil("the agreement on the server",
                () -> post("App.Live.xiuxiudeclare", "userid", user.getUserId(), "token", user.getToken())
                        .getAsJsonObject("data").get("status").getAsInt() == 1);

        // A second home activity for the same user; waiting for the hot list first gives the
        // dialog time to appear before its absence is asserted.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("the hot list", () -> visibleTexts(again.getWindow().getDecorView()).contains("今日热门"));
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("NoticeDialog"));
    }

    /** The search icon opens the H5 search page from the saved web URLs. */
    @Test
    public void searchOpensSearchPage() {
        login("13800000000");
        HomeActivity home = startApp(HomeActivity.class);
        waitUntil("the home tab", () -> home.findViewById(R.id.fragment_home_view_search) != null);
        click(home.findViewById(R.id.fragment_home_view_search));
        Intent intent = startedIntent(home, WebActivity.class);
        // The URL doubles as the failure message, so a mismatch shows what was opened.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").contains("search"));
    }

    // ---- helpers

    /** Taps the home fragment's tab with the title and returns the child page added under the tag. */
    private static View openTab(HomeActivity home, String title, String tag) {
        // The tab title may appear late; the text is searched again for the click because the
        // found view is not kept.
        waitUntil("the tab " + title, () -> findText(home.getWindow().getDecorView(), title::equals) != null);
        click(findText(home.getWindow().getDecorView(), title::equals));
        // The home fragment is tagged with String.valueOf its radio button id.
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.activity_home_rb_home));
        // Both the child fragment and its view are required, since a fragment can be added before
        // its view exists.
        waitUntil("the page " + title, () -> homeFragment.getChildFragmentManager().findFragmentByTag(tag) != null
                && homeFragment.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return homeFragment.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The row of a RecyclerView that holds the view. */
    public static View rowOf(View view) {
        // The view must sit inside a RecyclerView row; otherwise the climb runs past the root.
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void tap(View view) {
        // A null view fails here with a clear message instead of a crash inside dispatch.
        assertNotNull("nothing to tap", view);
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up go to the centre, so a 200x100 view is touched at (100, 50), with up coming
        // 50 ms after down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        // Runs the click handling posted to the main looper before the caller checks for a started
        // intent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
