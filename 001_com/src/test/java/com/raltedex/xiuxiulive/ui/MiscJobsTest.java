/*
 * Opens single screens directly with Robolectric, or through startApp, and checks what they show
 * or start: the home screen's messages tab, the privacy page reached from login, the activity
 * centre, and the image captcha dialog. Tests that load anything from the network first call
 * server() so the replacement server answers them, and waitUntil idles the main looper until the
 * asynchronous result shows. leaveApp after every test unregisters screens still listening on
 * EventBus and runs out their timers.
 */
package com.raltedex.xiuxiulive.ui;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.dialog.ImageVerificationDialog;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.ui.login.LoginActivity;
import com.raltedex.xiuxiulive.ui.message.MessageFragment;
import com.raltedex.xiuxiulive.ui.self.ActivityCenterActivity;
import com.raltedex.xiuxiulive.ui.web.WebActivity;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab, the legal pages, the activity centre and the image captcha.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    @After
    public void leaveApp() throws Exception {
        // Without this, screens from one test could still answer EventBus events sent by the next
        // test.
        AppTestSupport.leaveApp();
    }


    /** The messages tab of the home screen opens. */
    @Test
    public void messagesTabOpens() {
        server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking the radio button is what switches the tab, the same way a user would.
        home.findViewById(R.id.activity_home_rb_message).performClick();
        // The home screen tags each tab's fragment with its radio button id as a string, so the
        // messages tab is looked up by that tag.
        waitUntil("the messages tab", () -> home.getSupportFragmentManager().findFragmentByTag(
                String.valueOf(R.id.activity_home_rb_message)) instanceof MessageFragment);
        // Being added is not enough: the fragment must also be visible.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.activity_home_rb_message)).isVisible());
    }

    /** A new user opens the privacy policy from the login screen; the page is the one the server handed out. */
    @Test
    public void privacyPolicyOpensFromTheLoginScreen() {
        server();
        // startApp follows the launcher to the login screen, as a new user would reach it.
        LoginActivity login = startApp(LoginActivity.class);
        login.findViewById(R.id.fragment_select_login_way_tv_agreement).performClick();
        WebActivity page = followStarted(login, WebActivity.class);
        // The page's URL comes from the server, so only its ending path is checked.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/pages/privacy"));
    }

    /** The activity centre opens with its empty list. */
    @Test
    public void activityCentreOpens() {
        ActivityCenterActivity centre = Robolectric.buildActivity(ActivityCenterActivity.class).setup().get();
        assertTrue(visibleTexts(centre.getWindow().getDecorView()).contains("活动中心"));
        // Only the title text and the presence of an adapter are checked; the number of items is
        // not.
        assertTrue(((RecyclerView) centre.findViewById(R.id.common_recycler)).getAdapter() != null);
    }

    /** The captcha dialog shows the server's code picture, a fresh one on a tap, and reports a typed four-character code. */
    @Test
    public void captchaShowsTheServersPictureAndReportsTheCode() {
        server();
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog is created for a phone number and shown over a live HomeActivity so that it
        // has a fragment manager.
        ImageVerificationDialog dialog = ImageVerificationDialog.newInstance("13800000000");
        List<String> codes = new ArrayList<>();
        // Every code the dialog reports is collected, so the number of reports can be counted
        // later.
        dialog.setOnImageVerificationListener(codes::add);
        dialog.show(host.getSupportFragmentManager(), "captcha");
        // Both the view and the picture appear only after the server replies, so the test waits on
        // both.
        waitUntil("the captcha picture", () -> dialog.getView() != null
                && ((ImageView) dialog.getView().findViewById(R.id.dialog_image_verification_code_iv_code)).getDrawable() != null);
        ImageView picture = dialog.getView().findViewById(R.id.dialog_image_verification_code_iv_code);
        // The first bitmap is kept so the next picture can be compared with it pixel by pixel.
        Bitmap first = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        picture.performClick();
        // sameAs compares pixels, so a new picture must actually differ from the first, not just
        // be a reload.
        waitUntil("a fresh code picture", () -> !((BitmapDrawable) picture.getDrawable()).getBitmap().sameAs(first));
        EditText code = dialog.getView().findViewById(R.id.dialog_image_verification_code_ed_image_code);
        code.setText("12");
        code.setText("1234");
        // Typing "12" reported nothing; reaching four characters with "1234" reported exactly
        // once.
        assertEquals(1, codes.size());
        assertEquals("1234", codes.get(0));
    }
}
