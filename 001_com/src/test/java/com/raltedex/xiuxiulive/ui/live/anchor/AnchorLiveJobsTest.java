package com.raltedex.xiuxiulive.ui.live.anchor;

import static com.raltedex.xiuxiulive.AppTestSupport.click;
import static com.raltedex.xiuxiulive.AppTestSupport.clickText;
import static com.raltedex.xiuxiulive.AppTestSupport.findText;
import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.login;
import static com.raltedex.xiuxiulive.TestUsers.register;
import static com.raltedex.xiuxiulive.TestUsers.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.FURenderer;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.AnchorPlayOwnerAdapter;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.tencent.rtmp.TXLivePusher;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The anchor's live jobs against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AnchorLiveJobsTest {

    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }

    /** Registers a fresh user, approves it as an anchor on the server and logs it in; returns its user id. */
    static String loginNewAnchor() {
        String phone = register("");
        String userId = server().userIdByPhone(phone);
        server().approveAnchor(userId);
        login(phone);
        return userId;
    }

    /** Starts the app logged in with camera and microphone allowed, and opens LiveActivity as the "go live" row does. */
    private static LiveActivity openLive() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HomeActivity home = startApp(HomeActivity.class);
        LiveActivity.startActivity(home);
        return followStarted(home, LiveActivity.class);
    }

    /** Starts the app logged in, opens LiveActivity as the "go live" row does and starts a show from the phone; returns the activity. */
    static LiveActivity goLive() {
        LiveActivity activity = openLive();
        waitUntil("the prepare screen", () -> activity.findViewById(R.id.fragment_anchor_prepare_tv_start) != null);
        startFromPhone(activity);
        return activity;
    }

    /** Taps "start" on the prepare screen, picks the phone and waits for the running room. */
    private static void startFromPhone(LiveActivity activity) {
        activity.findViewById(R.id.fragment_anchor_prepare_tv_start).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.dialog_play_mode_mobile).performClick();
        waitUntil("the running room", () -> fragment(activity, AnchorOperationFragment.class) != null);
    }

    /** Taps the beauty panel's slider of that name where the value lies, as a finger would, and checks the value shown. */
    private static void slide(View panel, String name, int value) {
        View row = (View) findText(panel, name::equals).getParent();
        SeekBar seek = row.findViewById(R.id.beauty_control_view_item_seek);
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * value / 100f;
        long now = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(value), ((TextView) row.findViewById(R.id.beauty_control_view_item_value)).getText().toString());
    }

    static Fragment fragment(LiveActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    static boolean liveInHome(String userId) {
        return post("App.Live.Index", "type", "hot", "show", "show", "page", "1").toString().contains("\"userid\":\"" + userId + "\"");
    }

    /** Opens a chat-room socket as the seeded viewer and sends its join for the room; returns the socket. */
    static WebSocket viewerJoins(String roomNumber) {
        String token = token("13800000000");
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(server().chatUrl()).build(), new WebSocketListener() {
        });
        ws.send("{\"type\":\"j\",\"token\":\"" + token + "\",\"roomnumber\":\"" + roomNumber + "\"}");
        return ws;
    }

    /** An approved anchor goes live from the phone; the show is in the home list and a viewer's join shows in the room. */
    @Test
    public void goLiveFromPhone() throws Exception {
        String userId = loginNewAnchor();
        LiveActivity activity = goLive();
        assertTrue(liveInHome(userId));
        WebSocket viewer = viewerJoins(App.getUserBean().getRoomNumber());
        waitUntil("the viewer's join in the room", () -> visibleTexts(activity.getWindow().getDecorView()).toString().contains("1人"));
        viewer.close(1000, null);
    }

    /** The title typed on the prepare screen is the title of the show that starts. */
    @Test
    public void typedTitleNamesTheShow() throws Exception {
        String userId = loginNewAnchor();
        LiveActivity activity = openLive();
        waitUntil("the last title filled in", () -> activity.findViewById(R.id.fragment_anchor_prepare_ed_name) != null
                && ((TextView) activity.findViewById(R.id.fragment_anchor_prepare_ed_name)).getText().length() > 0);
        ((TextView) activity.findViewById(R.id.fragment_anchor_prepare_ed_name)).setText("今晚一起听歌");
        startFromPhone(activity);
        String home = post("App.Live.Index", "type", "hot", "show", "show", "page", "1").toString();
        assertTrue(home, home.contains("\"userid\":\"" + userId + "\"") && home.contains("\"showtitle\":\"今晚一起听歌\""));
    }

    /**
     * Closing the room ends the show: the summary shows the fan won during the show, the show leaves the home
     * list; "live again" reopens the prepare screen.
     */
    @Test
    public void endShowAndGoLiveAgain() throws Exception {
        String userId = loginNewAnchor();
        LiveActivity activity = goLive();
        post("App.Live.Addfollow", "token", token("13800000000"), "touserid", userId);
        activity.findViewById(R.id.view_room_bottom_menu_iv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_anchor_call_back_tv_back).performClick();
        waitUntil("the summary's new fan", () -> fragment(activity, AnchorLiveFinishFragment.class) != null
                && "1".equals(((TextView) activity.findViewById(R.id.fragment_anchor_finish_live_tv_fans_num)).getText().toString()));
        waitUntil("the show out of the home list", () -> !liveInHome(userId));
        activity.findViewById(R.id.fragment_anchor_finish_live_tv_again).performClick();
        waitUntil("the prepare screen again", () -> fragment(activity, AnchorPrepareFragment.class) != null);
    }

    /** PC mode shows the push code of the new show; "start" opens the running room with the stream previewed. */
    @Test
    public void goLiveFromPc() throws Exception {
        loginNewAnchor();
        LiveActivity activity = openLive();
        activity.findViewById(R.id.fragment_anchor_prepare_tv_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_play_mode_pc).performClick();
        waitUntil("the push code", () -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_start) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        String text = ((TextView) code.findViewById(R.id.tv_live_code_title)).getText().toString();
        assertTrue(text, text.startsWith("直播码:s" + App.getUserBean().getUserId() + "_"));
        code.findViewById(R.id.bt_copy_live_code).performClick();
        assertEquals(text.substring("直播码:".length()), ((android.content.ClipboardManager) activity
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        code.findViewById(R.id.bt_start).performClick();
        waitUntil("the running room", () -> fragment(activity, AnchorOperationFragment.class) != null);
        Object player = ReflectionHelpers.getField(fragment(activity, LivePushFragment.class), "mPlayer");
        assertNotNull(player);
    }

    /**
     * 磨皮 and 美白 set on the prepare screen's beauty panel and 磨皮 set again on the room's reach the renderer
     * the live screen made; the room menu's camera, flash and mirror items act on the pusher.
     */
    @Test
    public void beautyAndCameraMenu() throws Exception {
        loginNewAnchor();
        LiveActivity activity = openLive();
        waitUntil("the prepare screen", () -> activity.findViewById(R.id.fragment_anchor_prepare_tv_beauty) != null);
        click(activity, R.id.fragment_anchor_prepare_tv_beauty);
        slide(activity.findViewById(R.id.fragment_anchor_prepare_beauty), "磨皮", 30);
        slide(activity.findViewById(R.id.fragment_anchor_prepare_beauty), "美白", 80);
        click(activity, R.id.fragment_anchor_prepare_beauty_fl);
        startFromPhone(activity);
        TXLivePusher pusher = ReflectionHelpers.getField(fragment(activity, LivePushFragment.class), "mPusher");
        boolean front = pusher.isFrontCamera();
        boolean mirror = pusher.isMirror();
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.view_room_bottom_menu_iv_menu).performClick();
        clickText(root, "翻转");
        clickText(root, "镜像");
        clickText(root, "闪光灯");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!front, pusher.isFrontCamera());
        assertEquals(!mirror, pusher.isMirror());
        assertEquals("打开闪光灯失败", ShadowToast.getTextOfLatestToast());
        clickText(root, "美颜");
        waitUntil("the beauty panel", () -> fragment(activity, BeautySetFragment.class) != null
                && activity.findViewById(R.id.fragment_beauty_set).isShown());
        slide(activity.findViewById(R.id.fragment_beauty_set), "磨皮", 60);
        FURenderer renderer = ViewModelProviders.of(activity).get(LiveViewModel.class).getFURenderer();
        assertEquals(0.6f, renderer.getLevel("blur_level"), 0.001f);
        assertEquals(0.8f, renderer.getLevel("color_level"), 0.001f);
    }

    /** The room's admins are listed from the menu, and cancelling one removes it on the server. */
    @Test
    public void manageAdmins() throws Exception {
        loginNewAnchor();
        LiveActivity activity = goLive();
        String viewerId = server().userIdByPhone("13800000000");
        post("App.Seeding.Setadmin", "token", App.getUserBean().getToken(), "touserid", viewerId);
        activity.findViewById(R.id.view_room_bottom_menu_iv_menu).performClick();
        clickText(activity.getWindow().getDecorView(), "管理员");
        waitUntil("the admin row", () -> activity.findViewById(R.id.adapter_manager_list_tv_cancel) != null);
        activity.findViewById(R.id.adapter_manager_list_tv_cancel).performClick();
        waitUntil("the admin removed", () -> !post("App.Seeding.Adminlist", "token", App.getUserBean().getToken())
                .toString().contains(viewerId));
    }

    /**
     * A viewer's two bought plays are listed in the anchor's interact dialog; deleting both, the second before the first
     * answer arrives, clears them from the dialog and from the server.
     */
    @Test
    public void boughtPlaysListedAndCleared() throws Exception {
        String anchorId = loginNewAnchor();
        LiveActivity activity = goLive();
        String token = token("13800000000");
        server().credit(server().userIdByPhone("13800000000"), 1000000);
        String playId = post("App.Goods.Getanchorplay", "token", token).getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("id").getAsString();
        post("App.Goods.Payanchorplay", "token", token, "touserid", anchorId, "id", playId);
        post("App.Goods.Payanchorplay", "token", token, "touserid", anchorId, "id", playId);
        activity.findViewById(R.id.fragment_anchor_operation_iv_interacte).performClick();
        waitUntil("the two bought plays", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_interacte_with_anchor_rv) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_interacte_with_anchor_rv)).getChildCount() == 2);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_interacte_with_anchor_rv);
        rows.getChildAt(0).findViewById(R.id.adapter_anchor_play_del).performClick();
        rows.getChildAt(1).findViewById(R.id.adapter_anchor_play_del).performClick();
        waitUntil("both plays gone", () -> ((AnchorPlayOwnerAdapter) rows.getAdapter()).getList().isEmpty());
        waitUntil("the plays cleared", () -> !post("App.User.Ownanchorplay", "token", App.getUserBean().getToken())
                .toString().contains("\"id\""));
    }
}
