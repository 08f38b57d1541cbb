package com.raltedex.xiuxiulive.ui.live.audience;

import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR2;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR2_ROOM;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR_ROOM;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.call;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.enterRoom;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.logInNewViewer;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.newAccount;
import static org.junit.Assert.assertTrue;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.RoomClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Section F of jobs.md: the viewer's side of a live room (J47-J51). */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveJobsTest {

    /** J47: a viewer enters a live room from the home screen, sees the anchor, and the room sees the viewer join. */
    @Test
    public void watchLiveRoom() throws Exception {
        RoomClient other = new RoomClient(newAccount(0), ANCHOR_ROOM);
        PersonalExBean me = logInNewViewer(0);
        WatchLiveActivity activity = enterRoom(ANCHOR).get();
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小美"));
        other.await("j", me.getUserId());
        other.close();
    }

    /** J48: "follow and exit" in the exit dialog records the follow, closes the room and leaves it. */
    @Test
    public void followAndLeave() throws Exception {
        RoomClient other = new RoomClient(newAccount(0), ANCHOR2_ROOM);
        PersonalExBean me = logInNewViewer(0);
        ActivityController<WatchLiveActivity> room = enterRoom(ANCHOR2);
        room.get().findViewById(R.id.view_room_bottom_menu_iv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_room_call_back_tv_attention).performClick();
        assertTrue(room.get().isFinishing());
        room.pause().stop().destroy();
        waitUntil("follow recorded", () -> isFollowing(me, ANCHOR2));
        other.await("deluser", me.getUserId());
        other.close();
    }

    static boolean isFollowing(PersonalExBean me, String anchor) {
        try {
            return "1".equals(call("App.User.Userinfo", "token", me.getToken(), "touserid", anchor)
                    .getAsJsonObject("data").getAsJsonObject("userinfo").get("isfav").getAsString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
