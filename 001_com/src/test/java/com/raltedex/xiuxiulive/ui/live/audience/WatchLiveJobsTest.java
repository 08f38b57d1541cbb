package com.raltedex.xiuxiulive.ui.live.audience;

import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR_ROOM;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.enterRoom;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.logInNewViewer;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.newAccount;
import static org.junit.Assert.assertTrue;

import com.raltedex.xiuxiulive.model.PersonalExBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Section F of jobs.md: the viewer's side of a live room (J47-J51). */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveJobsTest {

    /** J47: a viewer enters a live room from the home screen, sees the anchor, and the room sees the viewer join. */
    @Test
    public void watchLiveRoom() throws Exception {
        RoomTestSupport.RoomClient other = new RoomTestSupport.RoomClient(newAccount(0), ANCHOR_ROOM);
        PersonalExBean me = logInNewViewer(0);
        WatchLiveActivity activity = enterRoom(ANCHOR);
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        System.out.println("J47 texts: " + texts);
        assertTrue(texts.toString(), texts.contains("小美"));
        other.await("j", me.getUserId());
        other.close();
    }
}
