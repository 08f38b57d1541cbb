/*
 * Drives the post screen from a logged-in home screen, posts a photo dynamic and a video dynamic,
 * then checks the results in the dynamics feed, in my dynamics list and in the full-screen player.
 * Each test logs in, grants storage permissions and starts HomeActivity in the @Before method,
 * which leaves the activity in mHome. openIssue opens the post screen from that home activity.
 * pick returns chosen files to the post screen as an activity result, and
 * chooseLocationAndInterest fills in the place and interest that a post needs before it is
 * submitted. Both of those helpers are package-visible statics that other tests can reuse.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.picked;
import static com.raltedex.xiuxiulive.AppTestSupport.png;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Posting a dynamic and playing a dynamic video full screen, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class DynamicPostJobsTest {

    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }


    /**
     * Set fresh before each test; every test opens its tabs and fragments through this activity.
     */
    private HomeActivity mHome;

    @Before
    public void logInAndOpenHome() throws Exception {
        AppTestSupport.logIn("13900000003", "123456");
        // Granted before the home activity starts, so screens opened later already hold these
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mHome = startApp(HomeActivity.class);
    }

    /** A dynamic with two photos, a place and an interest is posted and tops the feed with both photos. */
    @Test
    public void postPhotosDynamic() throws Exception {
        IssueDynamicActivity issue = openIssue();

        // The nanoTime suffix makes the text unique, so the row later found by this text is this
        // post and not one left over from earlier.
        String text = "两张照片 " + System.nanoTime();
        ((EditText) issue.findViewById(R.id.activity_issue_dynamic_ed)).setText(text);
        GridLayout grid = issue.findViewById(R.id.activity_issue_dynamic_ll);
        // The first grid cell opens a chooser dialog; this test picks list position 0, and the
        // video test picks position 1.
        grid.getChildAt(0).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Request code 113 is used for photos and 114 for video; each must match the code the post
        // screen handles.
        pick(issue, 113, png("a.png"), png("b.png"));
        // With two files picked, the second child of the second cell must be visible.
        assertEquals(View.VISIBLE, ((ViewGroup) grid.getChildAt(1)).getChildAt(1).getVisibility());

        chooseLocationAndInterest(issue);
        issue.findViewById(R.id.common_top_bar_right_tv).performClick();
        // The post screen finishes itself once the post is submitted.
        waitUntil("the post", issue::isFinishing);

        // The dynamics tab fragment is tagged with String.valueOf its radio button id.
        RecyclerView feed = mHome.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.activity_home_rb_dynamic))
                .getView().findViewById(R.id.common_recycler);
        // The child count is checked first so that getChildAt(0) is not read on an empty list.
        waitUntil("the post on top of the feed", () -> feed.getChildCount() > 0 && visibleTexts(feed.getChildAt(0)).contains(text));
        // The row's nine-grid must show exactly two images, one for each picked photo.
        assertEquals(2, visibleChildren(feed.getChildAt(0).findViewById(R.id.adapter_new_dynamic_item_nine)));
    }

    /** A video dynamic posted through OSS opens from my dynamics in the full-screen player and keeps its own file. */
    @Test
    public void postedVideoPlaysFullScreen() throws Exception {
        IssueDynamicActivity issue = openIssue();
        String text = "一段视频 " + System.nanoTime();
        ((EditText) issue.findViewById(R.id.activity_issue_dynamic_ed)).setText(text);
        ((GridLayout) issue.findViewById(R.id.activity_issue_dynamic_ll)).getChildAt(0).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The file name is unique and the content is 4096 zero bytes; that size is checked again
        // at the end.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[4096]);
        pick(issue, 114, video);
        chooseLocationAndInterest(issue);
        issue.findViewById(R.id.common_top_bar_right_tv).performClick();
        waitUntil("the video post", issue::isFinishing);

        mHome.findViewById(R.id.activity_home_rb_self).performClick();
        waitUntil("my tab", () -> mHome.findViewById(R.id.fragment_self_tv_dynamic) != null);
        mHome.findViewById(R.id.fragment_self_tv_dynamic).performClick();
        // followStarted yields the MyDynamicActivity that the home activity started.
        MyDynamicActivity mine = followStarted(mHome, MyDynamicActivity.class);
        RecyclerView list = mine.findViewById(R.id.common_recycler);
        waitUntil("my video post", () -> list.getChildCount() > 0 && visibleTexts(list.getChildAt(0)).contains(text));
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.adapter_dynamic_item_nine)).getChildAt(0).performClick();
        DynamicVideoActivity player = followStarted(mine, DynamicVideoActivity.class);
        assertTrue(visibleTexts(player.getWindow().getDecorView()).contains(text));
        // The address is read from the player's view model, not from the screen.
        String address = ViewModelProviders.of(player).get(DynamicVideoViewHolder.class).getDynamicBean().getVideoAddress();
        // The stored name carries a prefix before the local name: for clip42.mp4 the address must
        // end in "_clip42.mp4" under the server's files/oss path.
        assertTrue(address, address.startsWith(server().url() + "files/oss/static_data/uploaddata/photo/")
                && address.endsWith("_" + video.getName()));
        // The uploaded video must be downloadable from that address.
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(address).build()).execute().code());
        // another user uploads a video whose local file has the same name; this post keeps its own
        new OkHttpClient().newCall(new Request.Builder().url(server().url() + "oss/static_data/uploaddata/photo/" + video.getName())
                .put(RequestBody.create(MediaType.parse("video/mp4"), new byte[16])).build()).execute().close();
        // The 16-byte upload under the bare name leaves this address still serving the 4096 bytes.
        assertEquals(4096, new OkHttpClient().newCall(new Request.Builder().url(address).build()).execute().body().bytes().length);
    }

    /** Opens the post screen from the dynamics tab's top bar. */
    private IssueDynamicActivity openIssue() {
        mHome.findViewById(R.id.activity_home_rb_dynamic).performClick();
        // The tab's top bar exists only after the fragment's view is made, so the test waits for
        // it before clicking.
        waitUntil("the dynamics tab", () -> mHome.findViewById(R.id.fragment_new_dynamic_list_bar) != null);
        mHome.findViewById(R.id.fragment_new_dynamic_list_bar).findViewById(R.id.common_top_bar_right).performClick();
        return followStarted(mHome, IssueDynamicActivity.class);
    }

    /**
     * Opens the location picker and, on each poll, presses the dialog's confirm whenever the
     * dialog and its view exist. It stops once the place text holds a comma, as in
     * "province,city", and then taps the first interest after the flow layout has filled.
     */
    static void chooseLocationAndInterest(IssueDynamicActivity issue) {
        issue.findViewById(R.id.activity_issue_dynamic_ll_location).performClick();
        android.widget.TextView place = issue.findViewById(R.id.activity_issue_dynamic_tv_location);
        waitUntil("a province and city chosen", () -> {
            Fragment dialog = issue.getSupportFragmentManager().findFragmentByTag("LocationDialog");
            // The dialog may not be added yet, or may lack a view, on a given poll; both cases
            // simply poll again.
            if (dialog != null && dialog.getView() != null) {
                dialog.getView().findViewById(R.id.dialog_select_tv_sure).performClick();
            }
            return place.getText().toString().contains(",");
        });
        TagFlowLayout interests = issue.findViewById(R.id.activity_issue_dynamic_flowlayout);
        waitUntil("interests", () -> interests.getChildCount() > 0);
        interests.getChildAt(0).performClick();
    }

    static void pick(Activity activity, int requestCode, File... files) {
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, picked(files));
        // Runs the work that the result handling posted to the main looper, so callers can assert
        // right after.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Counts only VISIBLE children, so GONE and INVISIBLE cells are left out: a nine-cell grid
     * with two shown gives 2.
     */
    private static int visibleChildren(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }
}
