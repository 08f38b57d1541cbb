package com.raltedex.xiuxiulive.ui.live.anchor;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.LauncherActivity;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The anchor's live jobs (J38-J42, J46) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AnchorLiveJobsTest {

    private static int sPhone = (int) (System.nanoTime() % 1000000);

    /** Registers a fresh user, approves it as an anchor on the server and logs it in; returns its user id. */
    static String loginNewAnchor() throws Exception {
        String phone = "1370" + String.format("%07d", sPhone++ % 10000000);
        post("App.Login.Smssend", "phone", phone, "type", "1");
        post("App.Login.Register", "phone", phone, "password", "123456", "code", server().lastSmsCode(phone));
        String userId = server().userIdByPhone(phone);
        server().approveAnchor(userId);
        JsonObject reply = post("App.Login.Login", "username", phone, "password", "123456");
        App.setLoginMeg(new Gson().fromJson(reply.get("data"), PersonalExBean.class));
        return userId;
    }

    static JsonObject post(String service, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        String body = new OkHttpClient().newCall(new Request.Builder().url(server().url() + "?service=" + service)
                .post(form.build()).build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** Starts the app logged in, opens LiveActivity as the "go live" row does and starts a show from the phone; returns the activity. */
    static LiveActivity goLive() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HomeActivity home = followStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get(), HomeActivity.class);
        LiveActivity.startActivity(home);
        LiveActivity activity = followStarted(home, LiveActivity.class);
        waitUntil("the prepare screen", () -> activity.findViewById(R.id.fragment_anchor_prepare_tv_start) != null);
        activity.findViewById(R.id.fragment_anchor_prepare_tv_start).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        mode.findViewById(R.id.dialog_play_mode_mobile).performClick();
        waitUntil("the running room", () -> fragment(activity, AnchorOperationFragment.class) != null);
        return activity;
    }

    static Fragment fragment(LiveActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    static boolean liveInHome(String userId) throws Exception {
        return post("App.Live.Index", "type", "hot", "show", "show", "page", "1").toString().contains("\"userid\":\"" + userId + "\"");
    }

    /** Opens a chat-room socket as the seeded viewer and sends its join for the room; returns the socket. */
    static WebSocket viewerJoins(String roomNumber) throws Exception {
        String token = post("App.Login.Login", "username", "13800000000", "password", "123456")
                .getAsJsonObject("data").get("token").getAsString();
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(server().chatUrl()).build(), new WebSocketListener() {
        });
        ws.send("{\"type\":\"j\",\"token\":\"" + token + "\",\"roomnumber\":\"" + roomNumber + "\"}");
        return ws;
    }

    /** J38: an approved anchor goes live from the phone; the show is in the home list and a viewer's join shows in the room. */
    @Test
    public void goLiveFromPhone() throws Exception {
        String userId = loginNewAnchor();
        LiveActivity activity = goLive();
        assertTrue(liveInHome(userId));
        WebSocket viewer = viewerJoins(App.getUserBean().getRoomNumber());
        waitUntil("the viewer's join in the room", () -> visibleTexts(activity.getWindow().getDecorView()).toString().contains("1人"));
        System.out.println("J38 texts: " + visibleTexts(activity.getWindow().getDecorView()));
        viewer.close(1000, null);
    }

    /** J41: closing the room ends the show: the summary shows, the show leaves the home list; "live again" reopens the prepare screen. */
    @Test
    public void endShowAndGoLiveAgain() throws Exception {
        String userId = loginNewAnchor();
        LiveActivity activity = goLive();
        activity.findViewById(R.id.view_room_bottom_menu_iv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_anchor_call_back_tv_back).performClick();
        waitUntil("the summary", () -> fragment(activity, AnchorLiveFinishFragment.class) != null
                && ((TextView) activity.findViewById(R.id.fragment_anchor_finish_live_tv_fans_num)).getText().length() > 0);
        System.out.println("J41 texts: " + visibleTexts(activity.getWindow().getDecorView()));
        waitUntil("the show out of the home list", () -> {
            try {
                return !liveInHome(userId);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        activity.findViewById(R.id.fragment_anchor_finish_live_tv_again).performClick();
        waitUntil("the prepare screen again", () -> fragment(activity, AnchorPrepareFragment.class) != null);
    }
}
