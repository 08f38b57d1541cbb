/*
 * Robolectric tests that walk a freshly logged-in viewer through a seeded anchor's live room,
 * started from the app's home screen by enterRoom. Each test acts on the room's views, then checks
 * the result in the UI or through a RoomClient, a second account on the chat WebSocket that
 * records every message the room broadcasts. Server-side state such as admin rights, user type or
 * a kick is set beforehand or mid-test through post calls and server(). Because answers arrive
 * asynchronously, checks poll with waitUntil instead of asserting at once. The @After hook tears
 * the app down between tests.
 */
package com.raltedex.xiuxiulive.ui.live.audience;

import static com.raltedex.xiuxiulive.AppTestSupport.findText;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR_ROOM;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR2;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR2_ROOM;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.enterRoom;
import static com.raltedex.xiuxiulive.TestUsers.loginNewUser;
import static com.raltedex.xiuxiulive.TestUsers.newAccount;
import static com.raltedex.xiuxiulive.TestUsers.token;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.sendChat;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrovo.lib_model.model.roomdata.RoomAdBean;
import com.google.gson.JsonObject;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.live.dialog.UserCardDialogViewModel;
import com.raltedex.xiuxiulive.ui.web.WebActivity;
import com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.RoomClient;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What a viewer does in a room. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    @After
    public void leaveApp() throws Exception {
        // Runs after every test, including failed ones, so screens, listeners and sockets left by
        // one test do not answer the next test's events.
        AppTestSupport.leaveApp();
    }


    /** A chat line typed by the viewer reaches the room and shows in the viewer's chat list. */
    @Test
    public void chatReachesRoom() throws Exception {
        // The second client joins before the viewer speaks, so it is already in the room when the
        // line is broadcast and records it.
        RoomClient other = new RoomClient(newAccount(0, "1"), ANCHOR_ROOM);
        loginNewUser(0, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        sendChat(activity, "大家晚上好");
        other.await("b", "大家晚上好");
        // Polling is needed because the chat list fills only after the server echoes the line
        // back.
        waitUntil("the line in the chat list", () -> visibleTexts(activity.findViewById(R.id.fragment_user_operation_chat_room))
                .toString().contains("大家晚上好"));
        other.close();
    }

    /** A barrage reaches the room as a flying message and its price comes off the viewer's balance. */
    @Test
    public void barrage() throws Exception {
        RoomClient other = new RoomClient(newAccount(0, "1"), ANCHOR_ROOM);
        // The balance of 1000 is enough to pay for a barrage, so the send goes through and the
        // drop can be seen.
        loginNewUser(1000, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        ((CompoundButton) activity.findViewById(R.id.view_chat_edit_switch)).setChecked(true);
        sendChat(activity, "弹幕来了");
        // The test expects the barrage text to arrive in a type "a" message in URL-encoded UTF-8
        // form, so it searches for the encoded string, not the raw one.
        other.await("a", URLEncoder.encode("弹幕来了", "UTF-8"));
        // The balance is read back as a string and parsed, and the check passes once it is
        // anything below the starting 1000.
        waitUntil("the balance drops", () -> Double.parseDouble(App.getUserBean().getBalance()) < 1000);
        other.close();
    }

    /** With less than 100 coins the barrage is refused on the phone and nothing reaches the room. */
    @Test
    public void barrageNeedsBalance() throws Exception {
        RoomClient other = new RoomClient(newAccount(0, "1"), ANCHOR_ROOM);
        // A balance of 50 is below the barrage price, so the send must be refused on the phone
        // before anything goes out.
        loginNewUser(50, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        ((CompoundButton) activity.findViewById(R.id.view_chat_edit_switch)).setChecked(true);
        sendChat(activity, "没钱的弹幕");
        assertEquals("当前余额不足", ShadowToast.getTextOfLatestToast());
        sendChat(activity, "");
        ((CompoundButton) activity.findViewById(R.id.view_chat_edit_switch)).setChecked(false);
        sendChat(activity, "普通一句");
        other.await("b", "普通一句");
        // The plain line was sent after the refused barrage, so once it has arrived, the refused
        // text would already be in the list had it been broadcast.
        assertFalse(other.received.toString().contains("没钱的弹幕"));
        other.close();
    }

    /** The room's events reach the viewer: another viewer's join updates the heat, and a kick closes the room. */
    @Test
    public void roomEvents() throws Exception {
        loginNewUser(0, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR2).get();
        // This client joins after the viewer is already in the room, so its own join is the event
        // that changes the heat the viewer is shown.
        RoomClient other = new RoomClient(newAccount(0, "1"), ANCHOR2_ROOM);
        other.await("upheat", "heat");
        // The panel shows the heat followed by "人", so a broadcast heat of "5" must read "5人". The
        // last upheat message is used, because earlier ones may carry older counts.
        waitUntil("the room's heat", () -> (other.last("upheat").getAsJsonObject("data").get("heat").getAsString() + "人")
                .equals(((TextView) activity.findViewById(R.id.view_anchor_msg_tv_number)).getText().toString()));
        String anchorToken = token("13900000002");
        // The anchor's own token sends the kick for the viewer's user id, with level "1", into the
        // room the viewer is in.
        post("App.Seeding.Blackinto", "token", anchorToken, "roomnumber", ANCHOR2_ROOM,
                "touserid", App.getUserBean().getUserId(), "level", "1");
        // The dialog is null or hidden until the kick arrives, so each check confirms it exists
        // and is showing before reading its message text.
        waitUntil("the forced-exit dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && "你已被踢出直播间".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        other.close();
    }

    /** A viewer opens the anchor's card from the anchor panel, sees only "report" in its menu, and "@" fills the chat box. */
    @Test
    public void viewerUserCard() throws Exception {
        loginNewUser(0, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        // Tapping the anchor panel's picture opens the anchor's card, which openedCard finds by
        // its fragment tag.
        activity.findViewById(R.id.view_anchor_msg_iv).performClick();
        Dialog card = openedCard(activity);
        // The name is filled in only after the card's data loads, so the test waits for the seeded
        // anchor name.
        waitUntil("the card", () -> "小美".equals(((TextView) card.findViewById(R.id.fragment_user_card_tv_name)).getText().toString()));
        card.findViewById(R.id.fragment_user_card_iv_more).performClick();
        // A plain viewer's menu must hold exactly one entry, and the list comparison also fails on
        // any extra item.
        assertEquals(Arrays.asList("举报"), menuItems((AlertDialog) ShadowDialog.getLatestDialog()));
        // The menu is dismissed so that only the card is left open before tapping its "@" button.
        ShadowDialog.getLatestDialog().dismiss();
        card.findViewById(R.id.fragment_user_card_tv_at).performClick();
        // The box must hold the anchor name prefixed with "@" and followed by a single trailing
        // space.
        assertEquals("@小美 ", ((EditText) activity.findViewById(R.id.view_chat_edit_ed)).getText().toString());
    }

    /** A room admin opens a viewer's card from the chat list, gets the admin menu, and the mute takes effect. */
    @Test
    public void adminMutesFromUserCard() throws Exception {
        String anchorToken = token("13900000002");
        PersonalExBean me = loginNewUser(0, "1");
        // The anchor makes the new user an admin of its room before the viewer enters, so the room
        // opens with admin rights already in place.
        post("App.Seeding.Setadmin", "token", anchorToken, "touserid", me.getUserId(), "roomuserid", ANCHOR2);
        WatchLiveActivity activity = enterRoom(ANCHOR2).get();
        RoomClient target = new RoomClient(newAccount(0, "1"), ANCHOR2_ROOM);
        // The target posts a chat line as raw JSON, giving the admin a row in the chat list whose
        // card belongs to the target.
        target.send("{\"type\":\"b\",\"status\":\"1\",\"token\":\"" + target.token + "\",\"roomnumber\":\"" + ANCHOR2_ROOM + "\",\"msg\":\"我是目标\"}");
        Dialog card = openCardFromChat(activity, "我是目标");
        // Only a non-empty name is awaited, because the target is a new account whose name is not
        // fixed.
        waitUntil("the card", () -> ((TextView) card.findViewById(R.id.fragment_user_card_tv_name)).getText().length() > 0);
        card.findViewById(R.id.fragment_user_card_iv_more).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("举报", "踢出直播间", "禁言"), menuItems(menu));
        // Position 2 is the third entry, the mute.
        menu.getListView().performItemClick(null, 2, 2);
        waitUntil("mute answered", () -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the mute, a chat line from the target is answered to it with a type "g" message
        // carrying the muted notice instead of being broadcast.
        target.send("{\"type\":\"b\",\"status\":\"1\",\"token\":\"" + target.token + "\",\"roomnumber\":\"" + ANCHOR2_ROOM + "\",\"msg\":\"还能说吗\"}");
        target.await("g", "你已被禁言");
        target.close();
    }

    /** A super admin blacklists a viewer from the card; the viewer is put out and cannot come back. */
    @Test
    public void superAdminBlacklistsFromUserCard() throws Exception {
        PersonalExBean me = loginNewUser(0, "1");
        // The user type is set on the server before entering, so the room and the card see this
        // user as a super admin.
        server().setUserType(me.getUserId(), "12");
        WatchLiveActivity activity = enterRoom(ANCHOR2).get();
        JsonObject account = newAccount(0, "1");
        RoomClient target = new RoomClient(account, ANCHOR2_ROOM);
        target.send("{\"type\":\"b\",\"status\":\"1\",\"token\":\"" + target.token + "\",\"roomnumber\":\"" + ANCHOR2_ROOM + "\",\"msg\":\"拉黑我吧\"}");
        Dialog card = openCardFromChat(activity, "拉黑我吧");
        waitUntil("the card", () -> ((TextView) card.findViewById(R.id.fragment_user_card_tv_name)).getText().length() > 0);
        // The card asks for my own rights in a request of its own.
        UserCardDialogViewModel cardModel = ViewModelProviders.of((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("UserCardDialogFragment")).get(UserCardDialogViewModel.class);
        // Until this answer arrives, the menu would be built without the super-admin entries, and
        // the five-item check below would fail.
        waitUntil("my super-admin rights on the card", cardModel::isOwnerSuperAdmin);
        card.findViewById(R.id.fragment_user_card_iv_more).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("举报", "踢出直播间", "禁言", "拉黑", "禁播"), menuItems(menu));
        // Position 3 is the fourth entry, the blacklist.
        menu.getListView().performItemClick(null, 3, 3);
        waitUntil("blacklist answered", () -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        target.await("o", "拉黑");
        target.close();
        // The same account joins again on a new socket, and the room turns it away with the same
        // type "o" message, which shows the blacklist lasts.
        RoomClient again = new RoomClient(account, ANCHOR2_ROOM);
        again.await("o", "拉黑");
        again.close();
    }

    /** Taps the chat line that contains the text and returns the user card it opens. */
    private static Dialog openCardFromChat(WatchLiveActivity activity, String line) {
        RecyclerView chat = activity.findViewById(R.id.fragment_user_operation_chat_room);
        // A one-element array lets the lambda store the row it finds, since locals captured by a
        // lambda must be effectively final.
        View[] row = new View[1];
        waitUntil("the line " + line, () -> {
            // Every visible child is scanned on each poll, and a later match overwrites an earlier
            // one, so with several matching rows the last one is tapped.
            for (int i = 0; i < chat.getChildCount(); i++) {
                if (visibleTexts(chat.getChildAt(i)).toString().contains(line)) {
                    row[0] = chat.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        return openedCard(activity);
    }

    private static Dialog openedCard(WatchLiveActivity activity) {
        // The card is a DialogFragment added under the tag "UserCardDialogFragment". The test
        // waits for it, then returns its Dialog so the views inside can be reached.
        waitUntil("the user card", () -> activity.getSupportFragmentManager().findFragmentByTag("UserCardDialogFragment") != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UserCardDialogFragment")).getDialog();
    }

    private static List<String> menuItems(AlertDialog menu) {
        List<String> items = new ArrayList<>();
        // Items are collected in adapter order and turned into strings, so the assertions check
        // both the entries and their order.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            items.add(String.valueOf(menu.getListView().getAdapter().getItem(i)));
        }
        return items;
    }

    /** Share opens the WeChat share sheet; with no WeChat on this host, tapping a target opens nothing. */
    @Test
    public void shareRoom() throws Exception {
        loginNewUser(0, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        activity.findViewById(R.id.view_room_bottom_menu_iv_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.dialog_share_tv_friend).performClick();
        // With no WeChat on the host, tapping the friend target must not start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The room menu's text-size setting enlarges the chat lines that come after it. */
    @Test
    public void roomTextSize() throws Exception {
        loginNewUser(0, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        activity.findViewById(R.id.view_room_bottom_menu_iv_menu).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_anchor_operation_live_menu).getVisibility());
        ((SeekBar) activity.findViewById(R.id.view_text_select_seek)).setProgress(3);
        sendChat(activity, "大字测试");
        RecyclerView chat = activity.findViewById(R.id.fragment_user_operation_chat_room);
        TextView[] line = new TextView[1];
        waitUntil("the line", () -> (line[0] = findText(chat, text -> text.contains("大字测试"), false)) != null);
        // The expected 16sp is converted to pixels with scaledDensity, within half a pixel. For
        // example, a scaledDensity of 2 gives 32px.
        assertEquals(16 * activity.getResources().getDisplayMetrics().scaledDensity, line[0].getTextSize(), 0.5f);
    }

    /** The room ad from the server shows a few seconds after entering, drawn with its picture's proportions, and tapping it opens its page. */
    @Test
    public void roomAd() throws Exception {
        loginNewUser(0, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        // The main looper's clock is moved on three seconds so the delayed ad is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup ad = activity.findViewById(R.id.fragment_user_operation_live_ad);
        // Width is awaited too, because the height check below needs the view laid out.
        waitUntil("the ad laid out", () -> findImage(ad) != null && findImage(ad).getWidth() > 0);
        ImageView image = findImage(ad);
        // The ad's data is taken from the view's tag under R.id.image_view, and its picture URL is
        // fetched directly for comparison.
        String picture = ((RoomAdBean) image.getTag(R.id.image_view)).getImgThumPath();
        Bitmap served;
        try (InputStream in = new URL(picture).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        // The height must follow the picture's proportions within one pixel. For example, a
        // 300px-wide view of a 600×200 picture must be 300 × 200 / 600 = 100px tall.
        assertEquals(image.getWidth() * served.getHeight() / (float) served.getWidth(), image.getHeight(), 1f);
        image.performClick();
        // The tap must open WebActivity with a "url" extra ending in "/pages/banner".
        assertTrue(followStarted(activity, WebActivity.class).getIntent().getStringExtra("url").endsWith("/pages/banner"));
    }

    private static ImageView findImage(View view) {
        // The ad image is recognised as the first ImageView with a click listener.
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return (ImageView) view;
        }
        // The search is depth-first through children in order, returning the first match or null
        // when no clickable ImageView exists.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
