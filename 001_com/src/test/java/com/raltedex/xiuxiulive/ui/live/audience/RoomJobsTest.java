package com.raltedex.xiuxiulive.ui.live.audience;

import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR_ROOM;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR2;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR2_ROOM;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.enterRoom;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.logInNewViewer;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.newAccount;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.sendChat;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.RoomClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Section G of jobs.md: what a viewer does in a room (J52, J53, J59-J63). */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    /** J52: a chat line typed by the viewer reaches the room and shows in the viewer's chat list. */
    @Test
    public void chatReachesRoom() throws Exception {
        RoomClient other = new RoomClient(newAccount(0), ANCHOR_ROOM);
        logInNewViewer(0);
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        sendChat(activity, "大家晚上好");
        other.await("b", "大家晚上好");
        waitUntil("the line in the chat list", () -> visibleTexts(activity.findViewById(R.id.fragment_user_operation_chat_room))
                .toString().contains("大家晚上好"));
        other.close();
    }

    /** J53: a barrage reaches the room as a flying message and its price comes off the viewer's balance. */
    @Test
    public void barrage() throws Exception {
        RoomClient other = new RoomClient(newAccount(0), ANCHOR_ROOM);
        logInNewViewer(1000);
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        ((CompoundButton) activity.findViewById(R.id.view_chat_edit_switch)).setChecked(true);
        sendChat(activity, "弹幕来了");
        other.await("a", URLEncoder.encode("弹幕来了", "UTF-8"));
        waitUntil("the balance drops", () -> Double.parseDouble(App.getUserBean().getBalance()) < 1000);
        other.close();
    }

    /** J53: with less than 100 coins the barrage is refused on the phone and nothing reaches the room. */
    @Test
    public void barrageNeedsBalance() throws Exception {
        RoomClient other = new RoomClient(newAccount(0), ANCHOR_ROOM);
        logInNewViewer(50);
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        ((CompoundButton) activity.findViewById(R.id.view_chat_edit_switch)).setChecked(true);
        sendChat(activity, "没钱的弹幕");
        assertEquals("当前余额不足", ShadowToast.getTextOfLatestToast());
        sendChat(activity, "");
        ((CompoundButton) activity.findViewById(R.id.view_chat_edit_switch)).setChecked(false);
        sendChat(activity, "普通一句");
        other.await("b", "普通一句");
        assertFalse(other.received.toString().contains("没钱的弹幕"));
        other.close();
    }

    /** J63: the room's events reach the viewer: another viewer's join updates the heat, and a kick closes the room. */
    @Test
    public void roomEvents() throws Exception {
        logInNewViewer(0);
        WatchLiveActivity activity = enterRoom(ANCHOR2).get();
        RoomClient other = new RoomClient(newAccount(0), ANCHOR2_ROOM);
        String heat = other.await("upheat", "heat").getAsJsonObject("data").get("heat").getAsString();
        waitUntil("heat " + heat, () -> (heat + "人").equals(((TextView) activity.findViewById(R.id.view_anchor_msg_tv_number)).getText().toString()));
        String anchorToken = call("App.Login.Login", "username", "13900000002", "password", "123456")
                .getAsJsonObject("data").get("token").getAsString();
        call("App.Seeding.Blackinto", "token", anchorToken, "roomnumber", ANCHOR2_ROOM,
                "touserid", App.getUserBean().getUserId(), "level", "1");
        waitUntil("the forced-exit dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && "你已被踢出直播间".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        other.close();
    }
}
