/*
 * Launches the app the way Android would and prints the activity it reaches, that activity's
 * visible texts and a screenshot path. A new user is expected to land on LoginActivity, and a user
 * logged in through AppTestSupport.logIn is expected to land on HomeActivity, since startApp is
 * given that class. leaveApp runs after each test.
 */
package com.raltedex.xiuxiulive.ui;

import static com.raltedex.xiuxiulive.AppTestSupport.screenshot;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.ui.login.LoginActivity;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;


/**
 * The README's start command: the app starts as Android starts it (the application and the launcher
 * activity from the manifest) against the replacement server, and shows the screen that results.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }


    @Test
    public void newUserLandsOnLogin() throws Exception {
        server();
        show("start", startApp(LoginActivity.class));
    }

    @Test
    public void loggedInUserLandsOnHome() throws Exception {
        AppTestSupport.logIn("13800000000", "123456");
        // The login must already hold before the app starts, because the landing activity follows
        // from that state.
        assertTrue(App.isLogin());

        show("start_logged_in", startApp(HomeActivity.class));
    }

    private static void show(String name, Activity activity) throws Exception {
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        File png = screenshot(activity, name);
        // Only prints; it asserts nothing beyond what startApp already checked.
        System.out.println("== " + activity.getClass().getName() + "\n   texts: " + texts + "\n   picture: " + png.getAbsolutePath());
    }
}
