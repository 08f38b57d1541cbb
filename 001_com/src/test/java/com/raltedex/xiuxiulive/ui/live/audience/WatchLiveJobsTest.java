/*
 * Robolectric tests of a viewer's path through a live room. They cover entering and being seen,
 * password rooms, leaving with a follow, the ended-show page, following then opening the guard
 * page, and reporting the anchor. Anchors 1001 and 1002 are live from seeding. For anchors 1003
 * and 1004 the test starts the show with the anchor's token and ends it with Endshow, so the
 * seeded state is restored. Follow results are checked on the server through isFollowing, not only
 * in the UI.
 */
package com.raltedex.xiuxiulive.ui.live.audience;

import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR2;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR2_ROOM;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR_ROOM;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.enterRoom;
import static com.raltedex.xiuxiulive.TestUsers.loginNewUser;
import static com.raltedex.xiuxiulive.TestUsers.newAccount;
import static com.raltedex.xiuxiulive.TestUsers.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR3;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR4;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.web.WebActivity;
import com.raltedex.xiuxiulive.widget.live.RoomAudienceListView;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.RoomClient;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The viewer's side of a live room. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveJobsTest {

    @After
    public void leaveApp() throws Exception {
        // Tears the app down after each test so that open screens and listeners do not carry over.
        AppTestSupport.leaveApp();
    }


    /** A viewer enters a live room from the home screen, sees the anchor, and the room sees the viewer join. */
    @Test
    public void watchLiveRoom() throws Exception {
        // The second client joins first, so it receives the type "j" message the viewer's entry
        // produces.
        RoomClient other = new RoomClient(newAccount(0, "1"), ANCHOR_ROOM);
        PersonalExBean me = loginNewUser(0, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        // The texts are passed as the failure message, so a miss shows what the screen held.
        assertTrue(texts.toString(), texts.contains("小美"));
        RoomAudienceListView audience = activity.findViewById(R.id.fragment_user_operation_audience_list);
        // The strip fills asynchronously, so the test waits for a non-null adapter with at least
        // one item.
        waitUntil("the audience strip", () -> audience.getAdapter() != null && audience.getAdapter().getItemCount() > 0);
        other.await("j", me.getUserId());
        other.close();
    }

    /** A password room asks for the password; a wrong one is refused, the right one lets the viewer in. */
    @Test
    public void passwordRoom() throws Exception {
        String anchorToken = token("13900000004");
        // Starting the show with setpass "1" makes the server return the room password in the
        // answer's data.
        String pass = post("App.Seeding.Startshow", "token", anchorToken, "showtitle", "密码房", "city", "北京", "setpass", "1")
                .getAsJsonObject("data").get("pass").getAsString();
        loginNewUser(0, "1");
        // openRoom is used instead of enterRoom, because joining waits on the password and
        // enterRoom would wait for a join that cannot yet happen.
        WatchLiveActivity activity = RoomTestSupport.openRoom(ANCHOR4).get();
        waitUntil("the password boxes", () -> activity.findViewById(R.id.fragment_prepare_ed).isShown());
        ((EditText) activity.findViewById(R.id.fragment_prepare_ed)).setText(pass.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.fragment_prepare_tv_ok).performClick();
        waitUntil("refused", () -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.fragment_prepare_ed)).setText(pass);
        activity.findViewById(R.id.fragment_prepare_tv_ok).performClick();
        RoomTestSupport.waitUntilJoined(activity);
        // Ending the show puts anchor 1004 back to not live for other tests.
        post("App.Seeding.Endshow", "token", anchorToken);
    }

    /** "follow and exit" in the exit dialog records the follow, closes the room and leaves it. */
    @Test
    public void followAndLeave() throws Exception {
        RoomClient other = new RoomClient(newAccount(0, "1"), ANCHOR2_ROOM);
        PersonalExBean me = loginNewUser(0, "1");
        ActivityController<WatchLiveActivity> room = enterRoom(ANCHOR2);
        room.get().findViewById(R.id.view_room_bottom_menu_iv_close).performClick();
        // The close button opens the exit dialog, and its follow button both follows and finishes
        // the room.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_room_call_back_tv_attention).performClick();
        assertTrue(room.get().isFinishing());
        // Finishing alone does not run the lifecycle under Robolectric, so the controller drives
        // pause, stop and destroy. That teardown is what makes the room send the leave message.
        room.pause().stop().destroy();
        waitUntil("follow recorded", () -> isFollowing(me, ANCHOR2));
        // The other client must see a type "deluser" message carrying the viewer's user id.
        other.await("deluser", me.getUserId());
        other.close();
    }

    /** When the anchor ends the show the viewer sees the ended page, and can follow the anchor there. */
    @Test
    public void endedPage() throws Exception {
        String anchorToken = token("13900000003");
        // With setpass "0" the show starts without a password, so enterRoom can join directly.
        post("App.Seeding.Startshow", "token", anchorToken, "showtitle", "晚间", "city", "上海", "setpass", "0");
        PersonalExBean me = loginNewUser(0, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR3).get();
        post("App.Seeding.Endshow", "token", anchorToken);
        // The finish view may not exist before the ended page is shown, so it is checked for null
        // before its visibility is read.
        waitUntil("the ended page", () -> activity.findViewById(R.id.fragment_user_live_finish_tv_attention) != null
                && activity.findViewById(R.id.fragment_user_live_finish_tv_attention).getVisibility() == View.VISIBLE);
        assertEquals("糖糖", ((TextView) activity.findViewById(R.id.fragment_user_live_finish_tv_name)).getText().toString());
        activity.findViewById(R.id.fragment_user_live_finish_tv_attention).performClick();
        waitUntil("follow recorded", () -> isFollowing(me, ANCHOR3));
    }

    /** The anchor panel's button follows the anchor; once following, it opens the guard purchase page. */
    @Test
    public void followInRoomThenGuard() throws Exception {
        PersonalExBean me = loginNewUser(0, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR2).get();
        activity.findViewById(R.id.view_anchor_msg_tv_attention).performClick();
        waitUntil("follow recorded", () -> isFollowing(me, ANCHOR2));
        // The same button changes its text to "守护" once the follow is recorded, and the test waits
        // for that change before tapping again.
        waitUntil("button shows guard", () -> "守护".equals(((TextView) activity.findViewById(R.id.view_anchor_msg_tv_attention)).getText().toString()));
        activity.findViewById(R.id.view_anchor_msg_tv_attention).performClick();
        followStarted(activity, WebActivity.class);
    }

    /** Reporting the anchor with the first reason is accepted by the server. */
    @Test
    public void reportAnchor() throws Exception {
        loginNewUser(0, "1");
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        activity.findViewById(R.id.fragment_user_operation_tv_report_anchor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 picks the first reason in the report list.
        dialog.getListView().performItemClick(null, 0, 0);
        waitUntil("report answered", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    static boolean isFollowing(PersonalExBean me, String anchor) {
        // The server's user info for the anchor is fetched with the viewer's token, and the result
        // is true only when isfav is "1".
        return "1".equals(post("App.User.Userinfo", "token", me.getToken(), "touserid", anchor)
                .getAsJsonObject("data").getAsJsonObject("userinfo").get("isfav").getAsString());
    }
}
