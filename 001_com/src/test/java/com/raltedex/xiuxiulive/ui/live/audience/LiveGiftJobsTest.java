package com.raltedex.xiuxiulive.ui.live.audience;

import static com.raltedex.xiuxiulive.AppTestSupport.findText;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.balance;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.ANCHOR;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.enterRoom;
import static com.raltedex.xiuxiulive.ui.live.audience.RoomTestSupport.openRoom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrovo.lib_model.model.PersonalBean;
import com.alrovo.lib_model.model.roomdata.SendGiftMsgBean;
import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.TestUsers;
import com.raltedex.xiuxiulive.utils.FileUtil;
import com.raltedex.xiuxiulive.widget.live.AnimationView;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/** Gifts and the paid features of an audience's live room, in anchor 1001's room. */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftJobsTest {

    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }


    /** A gift of 3 takes 3 x its price from the balance and adds as much charm, and the room sees it; one beyond the balance is refused. */
    @Test
    public void sendGift() throws Exception {
        PersonalBean me = TestUsers.loginNewUser(100);
        WatchLiveActivity room = enterJoined();
        TextView charm = room.findViewById(R.id.fragment_user_operation_tv_charm);
        long before = charmOf(charm);

        room.findViewById(R.id.view_room_bottom_menu_iv_gift).performClick();
        RecyclerView gifts = room.findViewById(R.id.view_gift_list_recycler);
        waitUntil("the gifts", () -> gifts.getChildCount() > 2);
        gifts.getChildAt(1).performClick();
        room.findViewById(R.id.view_gift_list_tv_send).performClick();
        for (int i = 0; i < 2; i++) {
            comboPause();
            room.findViewById(R.id.view_gift_list_tv_click).performClick();
        }
        waitUntil("the charm of 3 gifts", () -> charmOf(charm) >= before + 30);
        assertEquals(before + 30, charmOf(charm));
        assertEquals("70", balance(me));
        View barrage = room.findViewById(R.id.fragment_user_operation_chat_barrage);
        waitUntil("the gift on screen", () -> visibleTexts(barrage).contains(App.getUserBean().getName()));
        View chat = room.findViewById(R.id.fragment_user_operation_chat_room);
        View stage = room.findViewById(R.id.view_animation_flash);
        waitUntil("the gift animation", () -> drawsSomething(stage));
        waitForStageToClear(stage);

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
        room.findViewById(R.id.fragment_user_operation_root).performClick();
        waitUntil("the refusal", () -> frame() && visibleTexts(chat).toString().contains("余额不足"));
        assertEquals("70", balance(me));
        assertEquals(before + 30, charmOf(charm));
    }

    /** Two gifts of mine, one after the other, and then one from another viewer each play on the stage in turn. */
    @Test
    public void everyGiftPlaysInTurn() throws Exception {
        TestUsers.loginNewUser(100);
        WatchLiveActivity room = enterJoined();
        View stage = room.findViewById(R.id.view_animation_flash);
        sendFromPanel(room, 2);
        int first = playedColour(stage);
        sendFromPanel(room, 0);
        int second = playedColour(stage);
        assertNotEquals("the second gift's own animation", first, second);

        RoomTestSupport.RoomClient other = new RoomTestSupport.RoomClient(TestUsers.newAccount(100, "1"), RoomTestSupport.ANCHOR_ROOM);
        other.await("j", "");
        other.send("{\"type\":\"d\",\"token\":\"" + other.token + "\",\"giftid\":\"2\",\"giftnum\":\"1\"}");
        assertNotEquals("the other viewer's gift", second, playedColour(stage));
        other.close();
    }

    /** With the room menu's gift effects off a gift plays nothing on the stage; on again, the next one plays. */
    @Test
    public void giftEffectsSwitch() throws Exception {
        TestUsers.loginNewUser(100);
        String me = App.getUserBean().getName();
        WatchLiveActivity room = enterJoined();
        View stage = room.findViewById(R.id.view_animation_flash);
        View barrage = room.findViewById(R.id.fragment_user_operation_chat_barrage);
        switchGiftEffects(room);
        sendFromPanel(room, 0);
        waitUntil("the gift on screen", () -> visibleTexts(barrage).contains(me));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse("no animation with effects off", drawsSomething(stage));
        }

        switchGiftEffects(room);
        sendFromPanel(room, 0);
        playedColour(stage);
    }

    /** A gift whose pack names a mode that nothing plays is skipped, and the next gift still plays. */
    @Test
    public void unplayableGiftIsSkipped() throws Exception {
        TestUsers.loginNewUser(100);
        String me = App.getUserBean().getName();
        WatchLiveActivity room = enterJoined();
        File pack = new File(FileUtil.createGoodsResourceFile("2"));
        pack.mkdirs();
        Files.write(new File(pack, "config.ini").toPath(), "{\"version\":\"1.0\",\"mode\":\"webp\"}".getBytes(StandardCharsets.UTF_8));
        sendFromPanel(room, 1);
        View barrage = room.findViewById(R.id.fragment_user_operation_chat_barrage);
        waitUntil("the gift on screen", () -> visibleTexts(barrage).contains(me));
        sendFromPanel(room, 0);
        playedColour(room.findViewById(R.id.view_animation_flash));
    }

    /** Two gifts that come while their packs can't load yet hold no caller and play in turn later; after the room closes a gift holds no caller either. */
    @Test
    public void queuedGiftsHoldNoCaller() throws Exception {
        TestUsers.loginNewUser(100);
        ActivityController<WatchLiveActivity> controller = enterRoom(ANCHOR);
        AnimationView animation = controller.get().findViewById(R.id.fragment_user_operation_animation);
        CountDownLatch loading = new CountDownLatch(1);
        // the network pool's three threads wait, so no pack loads yet
        for (int i = 0; i < 3; i++) {
            ExecutorsUtil.networkIO.execute(() -> {
                try {
                    loading.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        assertTrue("the caller is held while the packs load", returns(() -> animation.addAnimation(gift("1"))));
        assertTrue("the caller is held while the packs load", returns(() -> animation.addAnimation(gift("2"))));
        loading.countDown();
        View stage = controller.get().findViewById(R.id.view_animation_flash);
        waitUntil("the first gift's animation", () -> drawsSomething(stage));
        int first = stageColour(stage);
        for (int i = 0; i < 300 && stageColour(stage) == first; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the second gift's animation", drawsSomething(stage) && stageColour(stage) != first);
        waitForStageToClear(stage);

        controller.pause().stop().destroy();
        assertTrue("the caller is held after the room closed", returns(() -> animation.addAnimation(gift("1"))));
    }

    /** A gift as a room's gift message names it. */
    private static SendGiftMsgBean.GiftInfoBean gift(String id) {
        SendGiftMsgBean.GiftInfoBean gift = new SendGiftMsgBean.GiftInfoBean();
        gift.setGiftId(id);
        gift.setGiftUrl(AppTestSupport.server().url() + "files/gifts/" + id + ".zip");
        gift.setVersion("1.0");
        return gift;
    }

    /** Runs the call on a thread of its own; true when it returns within 5 s. */
    private static boolean returns(Runnable call) throws InterruptedException {
        Thread caller = new Thread(call);
        caller.setDaemon(true);
        caller.start();
        caller.join(5000);
        return !caller.isAlive();
    }

    private static WatchLiveActivity enterJoined() {
        WatchLiveActivity room = enterRoom(ANCHOR).get();
        waitUntil("the anchor's charm", () -> room.findViewById(R.id.fragment_user_operation_tv_charm) != null
                && ((TextView) room.findViewById(R.id.fragment_user_operation_tv_charm)).getText().toString().contains("："));
        return room;
    }

    /** Taps 礼物特效 in the room menu, then closes the menu. */
    private static void switchGiftEffects(WatchLiveActivity room) {
        room.findViewById(R.id.view_room_bottom_menu_iv_menu).performClick();
        findText(room.findViewById(R.id.fragment_anchor_operation_live_menu), "礼物特效"::equals, false).performClick();
        room.findViewById(R.id.fragment_user_operation_root).performClick();
    }

    /** Sends one of the gift at that place in the gift panel, then closes the panel. */
    private static void sendFromPanel(WatchLiveActivity room, int index) {
        room.findViewById(R.id.view_room_bottom_menu_iv_gift).performClick();
        RecyclerView gifts = room.findViewById(R.id.view_gift_list_recycler);
        // Until the list arrives the panel shows one "no gifts" row, which is not a gift.
        waitUntil("the gifts", () -> gifts.getChildCount() > index
                && gifts.getChildAt(index).findViewById(R.id.adapter_gift_list_tv_name) != null);
        gifts.getChildAt(index).performClick();
        room.findViewById(R.id.view_gift_list_tv_send).performClick();
        room.findViewById(R.id.fragment_user_operation_root).performClick();
    }

    /** Waits for an animation on the stage, then for its end; returns the colour it drew. */
    private static int playedColour(View stage) {
        waitUntil("a gift animation", () -> drawsSomething(stage));
        int colour = stageColour(stage);
        waitForStageToClear(stage);
        return colour;
    }

    private static void waitForStageToClear(View stage) {
        for (int i = 0; i < 300 && drawsSomething(stage); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse("the animation has played to its end", drawsSomething(stage));
    }

    /** A backpack gift (a wheel prize) is sent from the backpack tab until it is used up; the balance stays and the charm rises. */
    @Test
    public void sendBackpackGift() throws Exception {
        PersonalBean me = TestUsers.loginNewUser(100);
        post("App.Goods.payroulette", "token", me.getToken(), "goodid", "900");
        post("App.User.insertbage", "token", me.getToken(), "type", "1", "giftid", "2", "giftnum", "2");
        WatchLiveActivity room = enterJoined();
        TextView charm = room.findViewById(R.id.fragment_user_operation_tv_charm);
        long before = charmOf(charm);

        room.findViewById(R.id.view_room_bottom_menu_iv_gift).performClick();
        ((TabLayout) room.findViewById(R.id.tab_layout)).getTabAt(4).select();
        RecyclerView gifts = room.findViewById(R.id.view_gift_list_recycler);
        waitUntil("the backpack", () -> frame() && visibleTexts(gifts).contains("棒棒糖"));
        gifts.getChildAt(0).performClick();
        room.findViewById(R.id.view_gift_list_tv_send).performClick();
        comboPause();
        room.findViewById(R.id.view_gift_list_tv_click).performClick();
        waitUntil("the charm of 2 gifts", () -> charmOf(charm) == before + 20);
        assertFalse(post("App.User.userbage", "token", me.getToken()).toString().contains("bageid"));
        assertEquals("0", balance(me));
    }

    /** Each turn of the lucky wheel is paid, and a prize it lands on goes into the backpack. */
    @Test
    public void spinLuckyWheel() throws Exception {
        PersonalBean me = TestUsers.loginNewUser(1000);
        WatchLiveActivity room = openRoom(ANCHOR).get();
        waitUntil("the wheel icon", () -> room.findViewById(R.id.fragment_user_operation_iv_luckypan) != null
                && room.findViewById(R.id.fragment_user_operation_iv_luckypan).isShown());
        // the tap does nothing until the room has the wheel's price (App.Goods.getroulette)
        waitUntil("the wheel", () -> frame() && room.findViewById(R.id.fragment_user_operation_iv_luckypan).performClick()
                && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.wheelSurfView) != null);
        ViewGroup wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheelSurfView);
        // a turn lands on "谢谢参与" 3 times in 10: turn until a prize is won (10 turns all miss once in 170000)
        for (int turn = 1; turn <= 10 && !post("App.User.userbage", "token", me.getToken()).toString().contains("bageid"); turn++) {
            // the go button answers once the prize pictures are on the wheel
            waitUntil("the confirm prompt", () -> frame() && wheel.getChildAt(wheel.getChildCount() - 1).performClick()
                    && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String paid = String.valueOf(1000 - 100 * turn);
            waitUntil("the paid turn", () -> paid.equals(balance(me)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        waitUntil("the prize in the backpack", () -> "奖品已放入背包".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post("App.User.userbage", "token", me.getToken()).toString().contains("bageid"));
    }

    /** Waits out the combo button's 200 ms guard against double taps. */
    private static void comboPause() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(300);
    }

    /** Lets one frame pass (layout of lists whose adapter changed). */
    private static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /** A play chosen in the interact dialog is bought, and its price leaves the balance. */
    @Test
    public void buyAnchorPlay() throws Exception {
        PersonalBean me = TestUsers.loginNewUser(500);
        WatchLiveActivity room = openRoom(ANCHOR).get();
        waitUntil("the interact icon", () -> room.findViewById(R.id.fragment_user_operation_iv_interacte) != null);
        room.findViewById(R.id.fragment_user_operation_iv_interacte).performClick();
        waitUntil("the plays", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_interacte_with_anchor_rv) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_interacte_with_anchor_rv)).getChildCount() > 0);
        RecyclerView plays = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_interacte_with_anchor_rv);
        plays.getChildAt(0).findViewById(R.id.adapter_interacte_ll).performClick();
        waitUntil("the purchase", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("300", balance(me));
    }

    /**
     * The audience panel seats the seeded viewer, a noble guarding the anchor, among the guards and the nobles,
     * and lists them among the audience and, after a gift, in the fans rank.
     */
    @Test
    public void vipSeatsShowWhoWasRecorded() throws Exception {
        TestUsers.login("13800000000");
        String me = App.getUserBean().getName();
        WatchLiveActivity room = enterRoom(ANCHOR).get();
        waitUntil("the gift button", () -> room.findViewById(R.id.view_room_bottom_menu_iv_gift) != null);
        sendFromPanel(room, 0);
        waitUntil("the gift on screen", () -> visibleTexts(room.findViewById(R.id.fragment_user_operation_chat_barrage)).contains(me));

        room.findViewById(R.id.fragment_user_operation_iv_audience).performClick();
        waitUntil("the panel", () -> room.findViewById(R.id.fragment_vip_seats_tab) != null);
        View panel = room.findViewById(R.id.fragment_vip_seats_fl);
        waitUntil("me as guard and as noble", () -> Collections.frequency(visibleTexts(panel), me) == 2);
        clickText(room.findViewById(R.id.fragment_vip_seats_tab), "粉丝榜");
        waitUntil("me in the fans rank", () -> visibleTexts(panel).contains(me));
        waitUntil("the audience count", () -> findText(room.findViewById(R.id.fragment_vip_seats_tab), text -> text.startsWith("观众("), false) != null);
        clickText(room.findViewById(R.id.fragment_vip_seats_tab), "观众(");
        waitUntil("me in the audience", () -> visibleTexts(panel).contains(me));
    }

    private static void clickText(View root, String prefix) {
        findText(root, text -> text.startsWith(prefix), false).performClick();
    }

    private static boolean drawsSomething(View view) {
        return stageColour(view) != 0;
    }

    /** The colour of the first pixel the view draws, or 0 when it draws nothing. */
    private static int stageColour(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return bitmap.getPixel(x, y);
                }
            }
        }
        return 0;
    }

    private static long charmOf(TextView charm) {
        String text = charm.getText().toString();
        return Long.parseLong(text.substring(text.indexOf('：') + 1).trim());
    }
}
