/*
 * Robolectric tests that drive the app's anchor through link mic and PK against a second anchor
 * that exists only as a server account plus a raw OkHttp chat socket. otherAnchorLive makes that
 * anchor live and in its room before the app's anchor logs in and goes live. Each test then plays
 * the other side by sending socket messages and by matching texts in its received list. The app's
 * side is checked through the activity's LiveViewModel flags and the PK panel's views, while the
 * Robolectric main looper clock is advanced to reach timeouts.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import static com.raltedex.xiuxiulive.AppTestSupport.clickText;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.account;
import static com.raltedex.xiuxiulive.TestUsers.register;
import static com.raltedex.xiuxiulive.TestUsers.token;
import static com.raltedex.xiuxiulive.ui.live.anchor.AnchorLiveJobsTest.goLive;
import static com.raltedex.xiuxiulive.ui.live.anchor.AnchorLiveJobsTest.loginNewAnchor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.arch.lifecycle.ViewModelProviders;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Link mic and PK between the app's anchor and a second anchor on its own client. */
@RunWith(RobolectricTestRunner.class)
public class LinkMicPkJobsTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }

    /** The second anchor: registered, approved, live, and in its own room on the chat socket. */
    static final class OtherAnchor {
        /**
         * Filled in by otherAnchorLive; token and number go into every message sent.
         */
        String token;
        String number;
        String userId;
        WebSocket ws;
        /**
         * The OkHttp listener thread appends while the test thread reads in waitUntil, so a
         * copy-on-write list keeps the two from clashing.
         */
        final List<String> received = new CopyOnWriteArrayList<>();

        /**
         * keyValues alternate key and value, so their count must be even. For example,
         * send("startlianmai", "toroomnumber", "88") yields type, token, roomnumber and
         * toroomnumber "88".
         */
        void send(String type, String... keyValues) {
            JsonObject message = new JsonObject();
            message.addProperty("type", type);
            message.addProperty("token", token);
            message.addProperty("roomnumber", number);
            for (int i = 0; i < keyValues.length; i += 2) {
                // A key repeated here replaces the earlier property of that name, including type,
                // token or roomnumber.
                message.addProperty(keyValues[i], keyValues[i + 1]);
            }
            ws.send(message.toString());
        }
    }

    static OtherAnchor otherAnchorLive() {
        String phone = register("");
        server().approveAnchor(server().userIdByPhone(phone));
        OtherAnchor other = new OtherAnchor();
        JsonObject data = account(phone);
        other.token = data.get("token").getAsString();
        other.number = data.get("usernumber").getAsString();
        other.userId = server().userIdByPhone(phone);
        // Starts the show for this account so its room is live.
        post("App.Seeding.Startshow", "token", other.token);
        // Only text frames are kept; the listener's other callbacks keep their default empty
        // bodies.
        other.ws = new OkHttpClient().newWebSocket(new Request.Builder().url(server().chatUrl()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                other.received.add(text);
            }
        });
        // Sends the join message "j". The first message to arrive, whatever it is, is taken as the
        // sign that the anchor is in its room.
        other.send("j");
        waitUntil("the second anchor in its room", () -> !other.received.isEmpty());
        return other;
    }

    /**
     * Scoped to the activity, so this is the same instance the activity updates.
     */
    private static LiveViewModel viewModel(LiveActivity activity) {
        return ViewModelProviders.of(activity).get(LiveViewModel.class);
    }

    /** The app's anchor invites the other by number; the other accepts and the app's room is linked; breaking unlinks. */
    @Test
    public void sponsorLinkAccepted() throws Exception {
        OtherAnchor other = otherAnchorLive();
        loginNewAnchor();
        LiveActivity activity = goLive();
        activity.findViewById(R.id.view_room_bottom_menu_iv_menu).performClick();
        clickText(activity.getWindow().getDecorView(), "连麦PK");
        Dialog sponsor = ShadowDialog.getLatestDialog();
        ((EditText) sponsor.findViewById(R.id.dialog_pk_panel_ed)).setText(other.number);
        sponsor.findViewById(R.id.dialog_pk_panel_tv_pk).performClick();
        // The whole received list is matched as one string, so the text in any message counts.
        waitUntil("the invitation at the other anchor", () -> other.received.toString().contains("邀请你连麦"));
        // Accepts the invitation, naming the app's room as the one to link with.
        other.send("startlianmai", "toroomnumber", App.getUserBean().getRoomNumber());
        waitUntil("the link in the app's room", () -> viewModel(activity).isLinking());
        activity.findViewById(R.id.view_pk_panel_tv_break_link).performClick();
        waitUntil("the link ended", () -> !viewModel(activity).isLinking());
    }

    /** An invitation from the other anchor shows the answer dialog; a refusal, and the automatic one after 30 s, are told to the inviter. */
    @Test
    public void invitationRefusedAndTimedOut() throws Exception {
        OtherAnchor other = otherAnchorLive();
        loginNewAnchor();
        LiveActivity activity = goLive();
        invite(other);
        // The latest dialog counts as the answer dialog only once its reject button is there.
        waitUntil("the answer dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wait_self_accept_tv_reject) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wait_self_accept_tv_reject).performClick();
        waitUntil("the refusal at the inviter", () -> other.received.toString().contains("拒绝了你的连麦邀请"));
        // Cleared so that the next wait cannot match the first refusal.
        other.received.clear();
        invite(other);
        waitUntil("the answer dialog again", () -> ShadowDialog.getLatestDialog().isShowing());
        // Moves the main looper clock 31 s ahead, past the 30 s limit for answering, so the
        // automatic refusal fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitUntil("the automatic refusal at the inviter", () -> other.received.toString().contains("拒绝了你的连麦邀请"));
    }

    /**
     * After a link, a PK of the typed minutes starts (its countdown from 02:00, still running a minute later); a gift
     * to the other side moves the score; the end names the side with more gifts.
     */
    @Test
    public void pkScoreFollowsGifts() throws Exception {
        OtherAnchor other = otherAnchorLive();
        loginNewAnchor();
        LiveActivity activity = goLive();
        invite(other);
        waitUntil("the answer dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wait_self_accept_tv_accept) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wait_self_accept_tv_accept).performClick();
        waitUntil("the link", () -> viewModel(activity).isLinking());
        activity.findViewById(R.id.view_pk_panel_strand_tv_pk).performClick();
        Dialog sponsor = ShadowDialog.getLatestDialog();
        ((EditText) sponsor.findViewById(R.id.dialog_sponsor_pk_ed)).setText("2");
        sponsor.findViewById(R.id.dialog_sponsor_pk_tv_sponsor).performClick();
        waitUntil("the PK invitation at the other anchor", () -> other.received.toString().contains("\"pktime\":\"120\""));
        // the accept carries back the invitation's pktime, as the app's own accept does
        other.send("appointpk", "toroomnumber", App.getUserBean().getRoomNumber(), "time", "120");
        waitUntil("the PK in the app's room", () -> viewModel(activity).isPk());
        TextView time = activity.findViewById(R.id.view_pk_panel_tv_time);
        // The countdown uses a full-width colon. 01:59 is also accepted in case a tick has already
        // passed before the check.
        waitUntil("the countdown from 02:00", () -> Arrays.asList("02\uff1a00", "01\uff1a59").contains(time.getText().toString()));
        String viewer = token("13800000000");
        // Credits the seeded viewer so the gift below can be paid for.
        server().credit(server().userIdByPhone("13800000000"), 1000000);
        String giftId = post("App.Goods.LiveGoodlist", "token", viewer).getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("giftid").getAsString();
        // The gift goes to the other anchor's room, which shows as the right-hand value on the
        // app's panel.
        post("App.Seeding.sendgift", "token", viewer, "roomnumber", other.number, "giftid", giftId, "giftnum", "1");
        TextView right = activity.findViewById(R.id.view_pk_panel_tv_right_value);
        waitUntil("the other side's score", () -> !"0".equals(right.getText().toString()) && right.getText().length() > 0);
        // 60 s into the 120 s PK, the result image must still be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse("the PK still running a minute later", activity.findViewById(R.id.view_pk_panel_iv_left).isShown());
        // This brings the total to 121 s, just past the PK's 120 s, so the result shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitUntil("the result", () -> activity.findViewById(R.id.view_pk_panel_iv_left).isShown());
        // Only the other side received gifts, so its user id must be the winner.
        assertTrue(other.received.toString().contains("\"winner\":\"" + other.userId + "\""));
    }

    /** The other anchor invites the app's anchor, once the app's room socket is there to hear it. */
    private static void invite(OtherAnchor other) {
        // Repeats the Appointpk call until the server reports status "1". The app's room number is
        // passed as the target user number.
        waitUntil("the invitation delivered", () -> "1".equals(post("App.Seeding.Appointpk", "token", other.token,
                "tousernumber", App.getUserBean().getRoomNumber()).getAsJsonObject("data").get("status").getAsString()));
    }
}
