/*
 * Covers the self tab and the screens it leads to: my figures, following, fans and blacklist
 * lists, user homepages, profile editing, guards, props, cache clearing, about us, sharing, help
 * and live records. Each test first sets up data on the server through server(), post or
 * TestUsers. It then opens the app with startApp and switches to the self tab in selfTab. It
 * drives views by id or by visible text and checks both the screen and a fresh API reply. The
 * helpers read texts from views, user ids from list replies, nicknames of accounts by phone, and
 * free catalogue numbers.
 */
package com.raltedex.xiuxiulive.ui.self;

import static com.raltedex.xiuxiulive.AppTestSupport.clickText;
import static com.raltedex.xiuxiulive.AppTestSupport.currentFragment;
import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.picked;
import static com.raltedex.xiuxiulive.AppTestSupport.png;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.account;
import static com.raltedex.xiuxiulive.TestUsers.login;
import static com.raltedex.xiuxiulive.TestUsers.loginNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.ui.live.audience.WatchLiveActivity;
import com.raltedex.xiuxiulive.ui.web.WebActivity;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The self tab and the profile screens, from the start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SelfJobsTest {

    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }

    /** The "我的" tab shows my own figures as the server has them (balance, following). */
    @Test
    public void selfTabShowsMyFigures() {
        PersonalExBean me = loginNewUser(0);
        String anchor = server().userIdByPhone("13900000001");
        // The credit of 520 is what the balance view is later compared with as a string; following
        // one anchor must show as "1".
        server().credit(me.getUserId(), 520);
        post("App.Live.Addfollow", "token", me.getToken(), "touserid", anchor);

        HomeActivity home = selfTab();
        // Both figures must match in the same check. text gives null while a view is missing,
        // which the equals calls accept because the literal is on the left.
        waitUntil("my balance and following count", () -> "520".equals(text(home, R.id.fragment_self_tv_balance))
                && "1".equals(text(home, R.id.fragment_self_tv_attention_num)));
        assertEquals(me.getName(), text(home, R.id.fragment_self_tv_name));
    }

    /** My following list leads to a user's homepage with their dynamics, fans and live room. */
    @Test
    public void userHomepageShowsDynamicsFollowingAndFans() {
        PersonalExBean me = loginNewUser(0);
        post("App.Live.Addfollow", "token", me.getToken(), "touserid", server().userIdByPhone("13900000001"));
        // The anchor is matched on screen by the nickname the server holds for that phone.
        String anchor = name("13900000001");
        HomeActivity home = selfTab();
        home.findViewById(R.id.fragment_self_tv_attention).performClick();
        MyAttentionActivity list = followStarted(home, MyAttentionActivity.class);
        waitUntil("the followed anchor in my list", () -> visibleTexts(content(list)).contains(anchor));
        // Opens the anchor's homepage by tapping their name in my following list.
        clickText(content(list), anchor);

        PersonalHomepageActivity page = followStarted(list, PersonalHomepageActivity.class);
        waitUntil("their dynamic", () -> visibleTexts(content(page)).contains("今晚八点直播，不见不散！"));
        assertEquals(anchor, text(page, R.id.activity_personal_homepage_tv_title));
        assertEquals("已关注", text(page, R.id.activity_personal_homepage_tv_attention));
        // Switches to the fans tab by its visible text; my own name must then appear there.
        clickText(page.findViewById(R.id.activity_personal_homepage_tab), "粉丝");
        waitUntil("me among their fans", () -> visibleTexts(content(page)).contains(me.getName()));
        page.findViewById(R.id.activity_personal_homepage_tv_live).performClick();
        // Only the class of the next started intent is checked; WatchLiveActivity is never built.
        assertEquals(WatchLiveActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once I follow nobody, pulling my following list down empties it. */
    @Test
    public void followingListEmptiesOnRefresh() {
        PersonalExBean me = loginNewUser(0);
        String anchorId = server().userIdByPhone("13900000001");
        post("App.Live.Addfollow", "token", me.getToken(), "touserid", anchorId);
        String anchor = name("13900000001");
        HomeActivity home = selfTab();
        home.findViewById(R.id.fragment_self_tv_attention).performClick();
        MyAttentionActivity list = followStarted(home, MyAttentionActivity.class);
        waitUntil("the followed anchor in my list", () -> visibleTexts(content(list)).contains(anchor));

        // The unfollow goes through the API, not the screen, so the list learns of it only when
        // onRefresh is called on the shown MyAttentionFragment.
        post("App.User.Nofollow", "token", me.getToken(), "touserid", anchorId);
        ((MyAttentionFragment) currentFragment(list)).onRefresh();
        // The no_attention_yet string is what marks the empty list.
        waitUntil("the empty list", () -> visibleTexts(content(list)).contains(list.getString(R.string.no_attention_yet)));
        assertFalse(visibleTexts(content(list)).contains(anchor));
    }

    /** Following from a homepage adds them to my following and me to their fans; unfollowing removes both. */
    @Test
    public void followAndUnfollowFromHomepage() {
        PersonalExBean me = loginNewUser(0);
        String anchor = server().userIdByPhone("13900000002");
        PersonalHomepageActivity page = homepage(selfTab(), anchor);
        // The page must first read 关注 before the tap, so the follow state is shown before it is
        // changed.
        waitUntil("their page", () -> "关注".equals(text(page, R.id.activity_personal_homepage_tv_attention)));

        page.findViewById(R.id.activity_personal_homepage_attention).performClick();
        waitUntil("followed", () -> "已关注".equals(text(page, R.id.activity_personal_homepage_tv_attention)));
        // The Follow reply must list the anchor, and the Followorther reply for the anchor must
        // list my id; ids reads either reply shape.
        assertTrue(ids(post("App.User.Follow", "token", me.getToken(), "page", "1")).contains(anchor));
        assertTrue(ids(post("App.User.Followorther", "token", me.getToken(), "touserid", anchor, "page", "1")).contains(me.getUserId()));

        // Tapping the same view again undoes the follow, and both lists must drop the pair.
        page.findViewById(R.id.activity_personal_homepage_attention).performClick();
        waitUntil("unfollowed", () -> "关注".equals(text(page, R.id.activity_personal_homepage_tv_attention)));
        assertFalse(ids(post("App.User.Follow", "token", me.getToken(), "page", "1")).contains(anchor));
        assertFalse(ids(post("App.User.Followorther", "token", me.getToken(), "touserid", anchor, "page", "1")).contains(me.getUserId()));
    }

    /** A new nickname, avatar and two show photos from my own homepage reach the server and my page. */
    @Test
    public void editNicknameAndAvatar() throws Exception {
        PersonalExBean me = loginNewUser(0);
        HomeActivity home = selfTab();
        home.findViewById(R.id.fragment_self_iv_photo).performClick();
        PersonalHomepageActivity page = followStarted(home, PersonalHomepageActivity.class);
        waitUntil("my page", () -> me.getName().equals(text(page, R.id.activity_personal_homepage_tv_title)));
        page.findViewById(R.id.activity_personal_homepage_ib_right).performClick();
        // The edit screen is built by hand from the next started intent, not through
        // followStarted. This keeps its ActivityController, so the screen can be paused, stopped
        // and destroyed at the end.
        ActivityController<EditPersonalMsgActivity> screen = Robolectric.buildActivity(
                EditPersonalMsgActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        EditPersonalMsgActivity edit = screen.get();

        edit.findViewById(R.id.activity_edit_personal_ll_name).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_input_ed)).setText("新名字" + me.getUserId());
        input.findViewById(R.id.dialog_input_tv_right).performClick();
        // Success is judged by the nickname in Myinfo on the server, not by the screen.
        waitUntil("the name saved", () -> ("新名字" + me.getUserId()).equals(myInfo(me).get("nickname").getAsString()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.activity_edit_personal_ll_photo).performClick();
        // The picker intent is taken from the next activity started for a result, and
        // receiveResult answers that same intent so the result matches its request.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The old avatar is read before the result is delivered so it can be compared after the
        // upload.
        String oldAvatar = myInfo(me).get("avatar").getAsString();
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, picked(png("avatar.png")));
        // The toast text 上传成功 is the sign the avatar upload finished.
        waitUntil("the avatar uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(oldAvatar.equals(myInfo(me).get("avatar").getAsString()));

        ViewGroup slots = edit.findViewById(R.id.activity_edit_personal_ll);
        slots.getChildAt(0).performClick();
        // Two PNGs are returned in one pick. The wait is on the child at index 2 becoming visible,
        // and the server's show_list must then hold exactly 2 entries.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(png("show1.png"), png("show2.png")));
        waitUntil("two show photos", () -> slots.getChildAt(2).getVisibility() == View.VISIBLE);
        assertEquals(2, post("App.User.Userinfo", "token", me.getToken(), "type", "1").getAsJsonObject("data")
                .getAsJsonObject("userinfo").getAsJsonArray("show_list").size());

        // The edit screen is finished and taken through pause, stop and destroy before the home
        // screen's name is checked.
        edit.finish();
        screen.pause().stop().destroy();
        waitUntil("the new name on my page", () -> ("新名字" + me.getUserId()).equals(text(home, R.id.fragment_self_tv_name)));
        // The stored user's head image must equal the avatar the server now reports.
        assertEquals(myInfo(me).get("avatar").getAsString(), App.getUserBean().getHeadImg());
    }

    /** A user blocked (and reported) from their homepage is in my blacklist and leaves it when removed. */
    @Test
    public void blockThenUnblockFromBlacklist() {
        PersonalExBean me = loginNewUser(0);
        String anchor = server().userIdByPhone("13900000003");
        String anchorName = name("13900000003");
        HomeActivity home = selfTab();
        PersonalHomepageActivity page = homepage(home, anchor);
        waitUntil("their page", () -> anchorName.equals(text(page, R.id.activity_personal_homepage_tv_title)));
        page.findViewById(R.id.activity_personal_homepage_ib_right).performClick();
        // Item 0 of the homepage's right-button menu blocks the user, as the toast wait confirms;
        // item 1 later reports them.
        chooseItem(0);
        waitUntil("blocked", () -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        // The Blacklist reply at level 1 must list the anchor.
        assertTrue(ids(post("App.Seeding.Blacklist", "token", me.getToken(), "level", "1")).contains(anchor));
        page.findViewById(R.id.activity_personal_homepage_ib_right).performClick();
        chooseItem(1);
        waitUntil("reported", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        home.findViewById(R.id.fragment_self_tv_set).performClick();
        SettingActivity settings = followStarted(home, SettingActivity.class);
        settings.findViewById(R.id.activity_setting_tv_black_list).performClick();
        BlackListActivity black = followStarted(settings, BlackListActivity.class);
        waitUntil("them in my blacklist", () -> visibleTexts(content(black)).contains(anchorName));
        // Removal uses the row's 移出黑名单 text. The test then waits for both the server's blacklist
        // and the screen to drop the anchor.
        clickText(content(black), "移出黑名单");
        waitUntil("unblocked", () -> !ids(post("App.Seeding.Blacklist", "token", me.getToken(), "level", "1")).contains(anchor));
        waitUntil("the row gone", () -> !visibleTexts(content(black)).contains(anchorName));
    }

    /** Someone who follows me is in my fans list. */
    @Test
    public void myFansList() {
        PersonalExBean fan = loginNewUser(0);
        // me is logged in after fan, and fan's follow is sent with fan's own token, so the fans
        // list is read as me.
        PersonalExBean me = loginNewUser(0);
        post("App.Live.Addfollow", "token", fan.getToken(), "touserid", me.getUserId());
        HomeActivity home = selfTab();
        home.findViewById(R.id.fragment_self_tv_fans).performClick();
        MyFansActivity fans = followStarted(home, MyFansActivity.class);
        waitUntil("my fan listed", () -> visibleTexts(content(fans)).contains(fan.getName()));
    }

    /** A seeded anchor's "guard me" list shows the seeded viewer who guards them; "I guard" is empty. */
    @Test
    public void guardLists() {
        login("13900000001");
        HomeActivity home = selfTab();
        // MyGuardActivity is started with its static starter and then picked up with
        // followStarted, not reached by tapping a row.
        MyGuardActivity.startActivity(home);
        MyGuardActivity guard = followStarted(home, MyGuardActivity.class);
        waitUntil("the seeded guard", () -> visibleTexts(content(guard)).contains(name("13800000000")));
        // The second tab is found by the me_guard string inside the common tab view.
        clickText(guard.findViewById(R.id.common_tab), guard.getString(R.string.me_guard));
        // 暂无记录 marks the empty I-guard tab.
        waitUntil("the I-guard tab, empty", () -> visibleTexts(content(guard)).contains("暂无记录"));
    }

    /** A bought vehicle, and the older of two bought numbers, are marked in use from my props. */
    @Test
    public void useVehicleAndNumber() {
        PersonalExBean me = loginNewUser(0);
        // The credit of 20000 funds one vehicle and two numbers bought through the API.
        server().credit(me.getUserId(), 20000);
        post("App.Goods.Paycars", "token", me.getToken(), "goodid", "201");
        // freeNumber is asked again for each purchase, since it returns the first catalogue row
        // whose isused is "0" at the time of that call.
        post("App.Goods.Paynumber", "token", me.getToken(), "goodid", freeNumber(me));
        post("App.Goods.Paynumber", "token", me.getToken(), "goodid", freeNumber(me));
        HomeActivity home = selfTab();
        home.findViewById(R.id.fragment_self_tv_my_bill).performClick();
        MyPropActivity props = followStarted(home, MyPropActivity.class);
        waitUntil("my vehicle", () -> visibleTexts(content(props)).contains("白马"));
        // Taps the visible 使用 text. The first entry of the server's Mycar list must then have
        // active "1" and the screen must show 使用中.
        clickText(content(props), "使用");
        waitUntil("vehicle in use", () -> "1".equals(post("App.User.Mycar", "token", me.getToken()).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("active").getAsString()));
        waitUntil("vehicle shown in use", () -> visibleTexts(content(props)).contains("使用中"));

        // Switches to the 靓号 tab by its visible text.
        clickText(props.findViewById(R.id.common_tab), "靓号");
        waitUntil("my number", () -> visibleTexts(content(props)).contains("使用"));
        clickText(content(props), "使用");
        // Only the first row of the Mynumber reply is checked, and it must have is_choose "1".
        waitUntil("number in use", () -> "1".equals(post("App.User.Mynumber", "token", me.getToken()).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("is_choose").getAsString()));
    }

    /** Clearing the cache from the settings empties the cache directory. */
    @Test
    public void clearCache() throws Exception {
        loginNewUser(0);
        // The file is made before settings open, and it must no longer exist once the cache has
        // been cleared.
        File cached = png("cached.png");
        HomeActivity home = selfTab();
        home.findViewById(R.id.fragment_self_tv_set).performClick();
        SettingActivity settings = followStarted(home, SettingActivity.class);
        // The clear-cache row is clicked only once it has a click listener, which this wait treats
        // as the cache size being ready.
        waitUntil("the cache size", () -> settings.findViewById(R.id.activity_setting_rl_clear_cache).hasOnClickListeners());
        settings.findViewById(R.id.activity_setting_rl_clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clearing is done when the cache label reads exactly 0.00M.
        waitUntil("the cache cleared", () -> "0.00M".equals(text(settings, R.id.activity_setting_tv_cache)));
        assertFalse(cached.exists());
    }

    /** About us shows the version, opens the terms page and dials the service phone. */
    @Test
    public void aboutUs() {
        loginNewUser(0);
        HomeActivity home = selfTab();
        home.findViewById(R.id.fragment_self_tv_set).performClick();
        SettingActivity settings = followStarted(home, SettingActivity.class);
        settings.findViewById(R.id.activity_setting_about_us).performClick();
        AboutUsActivity about = followStarted(settings, AboutUsActivity.class);
        assertFalse(text(about, R.id.activity_about_us_tv_version).isEmpty());
        about.findViewById(R.id.activity_about_us_tv_service).performClick();
        // The terms link is checked only by the ending of the url extra passed to WebActivity.
        assertTrue(url(followStarted(about, WebActivity.class)).endsWith("/pages/fuwu"));
        about.findViewById(R.id.activity_about_us_tv_contact_us).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The contact view must start a dial intent for that number, not place a call.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    /** My share row opens the share dialog; without WeChat on this host nothing is sent. */
    @Test
    public void shareMyLink() {
        loginNewUser(0);
        HomeActivity home = selfTab();
        waitUntil("the share row", () -> home.findViewById(R.id.fragment_self_tv_my_share).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.fragment_self_tv_my_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.dialog_share_tv_friend).performClick();
        // A null next started activity shows that tapping the friend share started nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** "contact us" opens the help centre page. */
    @Test
    public void helpCentre() {
        loginNewUser(0);
        HomeActivity home = selfTab();
        home.findViewById(R.id.fragment_self_tv_ll_phone).performClick();
        assertTrue(url(followStarted(home, WebActivity.class)).endsWith("/pages/help"));
    }

    /** An anchor's "my live" row opens the live-records page; a viewer has no such row. */
    @Test
    public void myLiveRecords() {
        loginNewUser(0);
        HomeActivity viewer = selfTab();
        // A new viewer's live row must be GONE straight after the tab opens, with no wait.
        assertEquals(View.GONE, viewer.findViewById(R.id.fragment_self_tv_ll_live).getVisibility());

        // A second login as the anchor account and a new home screen, where the row must become
        // visible.
        login("13900000004");
        HomeActivity home = selfTab();
        waitUntil("the my-live row", () -> home.findViewById(R.id.fragment_self_tv_ll_live).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.fragment_self_tv_ll_live).performClick();
        assertTrue(url(followStarted(home, WebActivity.class)).endsWith("/pages/myshow"));
    }

    // ------------------------------------------------------------------ helpers

    /** The app from its launcher to the home screen, on the "我的" tab. */
    private static HomeActivity selfTab() {
        // startApp brings up HomeActivity, and the self radio button is then tapped on it.
        HomeActivity home = startApp(HomeActivity.class);
        home.findViewById(R.id.activity_home_rb_self).performClick();
        // The self tab is taken as ready once the name view exists.
        waitUntil("the self tab", () -> home.findViewById(R.id.fragment_self_tv_name) != null);
        return home;
    }

    /** A user's homepage as the lists and cards open it. */
    private static PersonalHomepageActivity homepage(Activity from, String userId) {
        // Starts the homepage through its static starter, with the user id, then follows the
        // started activity.
        PersonalHomepageActivity.startActivity(from, userId);
        return followStarted(from, PersonalHomepageActivity.class);
    }

    /** The nickname of the phone's account, as the server has it. */
    private static String name(String phone) {
        // Reads the nickname field of the account that TestUsers.account returns for the phone.
        return account(phone).get("nickname").getAsString();
    }

    /** A catalogue number nobody owns yet (each test run buys one). */
    private static String freeNumber(PersonalExBean me) {
        // Walks the Numberlist reply in order and returns the id of the first row whose isused is
        // "0".
        for (JsonElement row : post("App.Goods.Numberlist", "token", me.getToken()).getAsJsonObject("data").getAsJsonArray("list")) {
            JsonObject number = row.getAsJsonObject();
            if ("0".equals(number.get("isused").getAsString())) {
                return number.get("id").getAsString();
            }
        }
        // When every row is in use the test fails here instead of buying with no id.
        throw new AssertionError("no free number");
    }

    private static String url(WebActivity web) {
        // The page shown is read from the url string extra of the WebActivity intent.
        return web.getIntent().getStringExtra("url");
    }

    private static JsonObject myInfo(PersonalExBean me) {
        // Gives the data object of a fresh Myinfo reply, so each call reflects the server at that
        // moment.
        return post("App.User.Myinfo", "token", me.getToken()).getAsJsonObject("data");
    }

    /** The user ids of a list reply (data.list or data.info). */
    private static List<String> ids(JsonObject reply) {
        List<String> ids = new ArrayList<>();
        JsonObject data = reply.getAsJsonObject("data");
        // data.list is used when present, otherwise data.info; each row's userid is collected in
        // reply order.
        JsonArray list = data.has("list") ? data.getAsJsonArray("list") : data.getAsJsonArray("info");
        for (JsonElement row : list) {
            ids.add(row.getAsJsonObject().get("userid").getAsString());
        }
        return ids;
    }

    private static View content(Activity activity) {
        // android.R.id.content is the root of the activity's own layout, so text searches cover
        // the whole screen.
        return activity.findViewById(android.R.id.content);
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Gives null when the view is missing, so waits can call this before the view exists.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Picks an item of the latest list dialog. */
    private static void chooseItem(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click is performed with a null view, passing the position as both position and id.
        dialog.getListView().performItemClick(null, position, position);
    }
}
