package com.raltedex.xiuxiulive.ui.live.audience;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrovo.lib_model.model.PersonalBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.TestUsers;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gifts and the paid features of an audience's live room (J54-J58), in anchor 1001's room. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftJobsTest {

    /** J54: a gift of 3 takes 3 x its price from the balance and adds as much charm, and the room sees it; one beyond the balance is refused. */
    @Test
    public void sendGift() throws Exception {
        PersonalBean me = TestUsers.loginNewUser(100);
        WatchLiveActivity room = openRoom();
        TextView charm = room.findViewById(R.id.fragment_user_operation_tv_charm);
        waitUntil("the anchor's charm", () -> charm.getText().toString().contains("："));
        long before = charmOf(charm);

        room.findViewById(R.id.view_room_bottom_menu_iv_gift).performClick();
        RecyclerView gifts = room.findViewById(R.id.view_gift_list_recycler);
        waitUntil("the gifts", () -> gifts.getChildCount() > 2);
        gifts.getChildAt(1).performClick();
        room.findViewById(R.id.view_gift_list_tv_send).performClick();
        room.findViewById(R.id.view_gift_list_tv_click).performClick();
        room.findViewById(R.id.view_gift_list_tv_click).performClick();
        waitUntil("the charm of 3 gifts", () -> charmOf(charm) == before + 30);
        assertEquals("70", balance(me));
        View chat = room.findViewById(R.id.fragment_user_operation_chat_room);
        waitUntil("the gift in the chat", () -> visibleTexts(chat).toString().contains("送给主播1个棒棒糖"));

        room.findViewById(R.id.view_room_bottom_menu_iv_gift).performClick();
        gifts.getChildAt(2).performClick();
        room.findViewById(R.id.view_gift_list_tv_number).performClick();
        ViewGroup counts = room.findViewById(R.id.view_gift_list_ll_number);
        for (int i = 0; i < counts.getChildCount(); i++) {
            if ("10".equals(((TextView) counts.getChildAt(i)).getText().toString())) {
                counts.getChildAt(i).performClick();
            }
        }
        room.findViewById(R.id.view_gift_list_tv_send).performClick();
        waitUntil("the refusal", () -> visibleTexts(chat).toString().contains("余额不足"));
        assertEquals("70", balance(me));
        assertEquals(before + 30, charmOf(charm));
    }

    private static WatchLiveActivity openRoom() {
        HomeActivity home = TestUsers.startHome();
        WatchLiveActivity.startActivity(home, "1001");
        return followStarted(home, WatchLiveActivity.class);
    }

    private static long charmOf(TextView charm) {
        String text = charm.getText().toString();
        return Long.parseLong(text.substring(text.indexOf('：') + 1).trim());
    }

    private static String balance(PersonalBean user) throws Exception {
        return TestUsers.post("App.User.Balance", "token", user.getToken()).getAsJsonObject("data").get("data").getAsString();
    }
}
