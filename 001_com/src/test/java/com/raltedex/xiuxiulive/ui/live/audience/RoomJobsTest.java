package com.raltedex.xiuxiulive.ui.live.audience;

import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR_ROOM;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.enterRoom;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.logInNewViewer;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.newAccount;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.sendChat;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.RoomClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
