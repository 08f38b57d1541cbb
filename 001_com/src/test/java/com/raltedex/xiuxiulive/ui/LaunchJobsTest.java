/*
 * Drives the launch through Robolectric against the replacement server from AppTestSupport: the
 * update dialog and the APK install, the resource service and its unpacked packs, the splash ad,
 * and the push token and notification clicks. The tests wait on the main looper with waitUntil,
 * because replies and downloads finish on other threads. Started activities and services are only
 * recorded by Robolectric, so the tests follow them by hand. Server state a test changes is put
 * back in a finally block, and leaveApp after every test stops listeners and timers that would
 * outlive it.
 */
package com.raltedex.xiuxiulive.ui;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.runResourceService;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.ui.login.LoginJobsTest.loginWith;
import static com.raltedex.xiuxiulive.ui.login.LoginJobsTest.openPhoneLogin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alrovo.lib_model.model.TotalResourceBean;
import com.google.gson.Gson;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.TestUsers;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.ui.home.LauncherAdActivity;
import com.raltedex.xiuxiulive.ui.login.PhoneLoginFragment;
import com.raltedex.xiuxiulive.ui.newDynamic.NewDynamicFragment;
import com.raltedex.xiuxiulive.ui.web.WebActivity;
import com.raltedex.xiuxiulive.utils.AppResourceManager;
import com.raltedex.xiuxiulive.utils.FileUtil;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.utils.UmengPushManager;
import com.umeng.message.entity.UMessage;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import okio.Okio;

/**
 * The launch jobs after the start: the update offer, the resource packs, the splash ad and push.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    /**
     * Runs after every test, so EventBus subscribers and the room socket from one test do not
     * react to the next.
     */
    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }


    /** A forced update offered by the server is shown; accepting downloads the APK and hands it to the installer. */
    @Test
    public void forcedUpdateIsDownloadedAndInstalled() throws Exception {
        // Makes the server offer version 99.0 as forced; the finally block below clears it so
        // later launches see no update.
        server().setLatestVersion("99.0", true);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Lets the package manager report that installs may be requested, so the app goes on
            // to start the installer.
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            // A mounted external storage is set up first so the APK download has somewhere to go.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // The dialog appears only after the version check replies, so the test waits rather
            // than reading it at once.
            waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView title = offer.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            assertEquals(app.getString(R.string.check_have_new_version), title.getText().toString());
            // Checks the negative button's text against the just_exit string.
            assertEquals(app.getString(R.string.just_exit), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the host is on no wifi: the app asks again before downloading
            waitUntil("the no-wifi prompt", () -> ShadowDialog.getLatestDialog() != offer);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A one-slot array lets the lambda below store the intent it takes from the
            // started-activity queue.
            final Intent[] install = new Intent[1];
            // Each poll takes the next recorded start, so the first activity started after
            // accepting is the one checked.
            waitUntil("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The APK is handed over through the app's file provider, hence the content authority
            // rather than a plain file path.
            assertEquals("com.raltedex.xiuxiulive.fileprovider", install[0].getData().getAuthority());
        } finally {
            // Clears the offer even if an assertion failed, since the server outlives this test.
            server().setLatestVersion("", false);
        }
    }

    /**
     * The resource packs that the server lists are downloaded and unpacked, and are not fetched again; the
     * download logo is copied from the app's assets into the resource folder.
     */
    @Test
    public void resourcePacksAreUnpackedOnce() throws Exception {
        // Starts the replacement server before the launcher so its requests have something to
        // answer them.
        server();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The launcher's service start is only recorded; this runs GetResourceService, and its
        // work carries on in the background.
        runResourceService();
        File level = FileUtil.createResourceFile("gradeResource/level", "1.png");
        // Waits on the file at gradeResource/level/1.png, which appears once the level pack is
        // unpacked.
        waitUntil("the unpacked level badges", level::exists);
        byte[] asset;
        try (InputStream in = app.getAssets().open("resource/logo/ic_download_logo.png")) {
            asset = Okio.buffer(Okio.source(in)).readByteArray();
        }
        File logo = FileUtil.createResourceFile("logo", "ic_download_logo.png");
        // Waits until the copy reaches the asset's full length, so the byte comparison does not
        // read a half-written file.
        waitUntil("the copied logo", () -> logo.length() == asset.length);
        assertArrayEquals(asset, Files.readAllBytes(logo.toPath()));

        TotalResourceBean total = new Gson().fromJson(post("App.Resources.Index", "type", "android").get("data"),
                TotalResourceBean.class);
        // An empty result from handlerTotalResource for the server's current list is taken to mean
        // every pack is already recorded and none would be fetched again.
        waitUntil("every pack recorded", () -> AppResourceManager.getInstance().handlerTotalResource(total).isEmpty());
    }

    /** The splash ad shows the server's picture and a tap opens its page. */
    @Test
    public void splashAdShowsItsPictureAndOpensItsPage() throws Exception {
        server();
        // startApp builds the launcher and follows it to the ad screen it starts.
        LauncherAdActivity ad = startApp(LauncherAdActivity.class);
        ImageView picture = ad.findViewById(R.id.activity_launcher_iv);
        // The picture loads from the server asynchronously, so the tap waits until a drawable is
        // set.
        waitUntil("the ad picture", () -> picture.getDrawable() != null);
        picture.performClick();
        WebActivity page = followStarted(ad, WebActivity.class);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/pages/banner"));
        // Tapping the ad also closes the ad screen, not only opens the page.
        assertTrue(ad.isFinishing());
        assertNotNull(shadowOf(page).getContentView());
    }

    /**
     * At start the push service's device token is kept and login sends it; a tapped "dynamic" notification opens
     * the dynamic tab, another action opens nothing.
     */
    @Test
    public void pushTokenReachesLoginAndDynamicActionOpensTheDynamicTab() {
        // Only registers; logging in goes through the real login screen below, so the app itself
        // sends the token.
        String phone = TestUsers.register("");
        PhoneLoginFragment login = openPhoneLogin();
        // The push service's device token is already stored in the config when the login screen is
        // reached.
        String token = SpUtil.getConfigString("userDeviceToken");
        assertFalse(token.isEmpty());
        loginWith(login, phone, "123456");
        followStarted(login.getActivity(), HomeActivity.class);
        // The server kept, for this user's id, the same token that the app had stored.
        assertEquals(token, server().deviceToken(server().userIdByPhone(phone)));

        Application app = RuntimeEnvironment.getApplication();
        UMessage other = new UMessage();
        other.custom = "live";
        UmengPushManager.getPushAgent().clickNotification(other);
        // A notification with custom "live" starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        UMessage dynamic = new UMessage();
        dynamic.custom = "dynamic";
        UmengPushManager.getPushAgent().clickNotification(dynamic);
        // The intent recorded for the "dynamic" notification is built into a HomeActivity to see
        // which tab it opens.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(R.id.activity_home_rb_dynamic, ((RadioGroup) home.findViewById(R.id.activity_home_rg)).getCheckedRadioButtonId());
        // Both the checked radio button and the fragment in activity_home_fl must show the dynamic
        // tab.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_fl) instanceof NewDynamicFragment);
    }
}
