/*
 * Logs in as a fixed account, starts the home screen on its dynamic tab and drives picture
 * comments, WeChat sharing and picture and video downloads, checking the server through post and
 * the messages through ShadowToast. The setup waits until feed() has found the list and
 * firstPhotoPost() has found a picture card. feed() also stores the list in mFeed, and
 * firstPhotoPost and every test read that field, so feed() must succeed first. The video test
 * shells out to an ffmpeg binary to build its clip and uploads it with OkHttp before posting the
 * dynamic.
 */
package com.raltedex.xiuxiulive.ui.newDynamic;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.picked;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.png;
import static com.raltedex.xiuxiulive.AppTestSupport.runResourceService;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.register;
import static com.raltedex.xiuxiulive.TestUsers.token;
import static com.raltedex.xiuxiulive.ui.newDynamic.DynamicJobsTest.rowAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.NewDynamicAdapter;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.utils.FileUtil;

import org.junit.Before;
import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;


/** Commenting with a picture, sharing to WeChat and downloading a dynamic, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class DynamicMediaJobsTest {

    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }


    /**
     * The started home activity, used to look up the dynamic tab's fragment and to read string
     * resources for the toast checks.
     */
    private HomeActivity mHome;
    /**
     * Set only as a side effect of feed(). It stays null until the tab's fragment has a view.
     */
    private RecyclerView mFeed;

    @Before
    public void logInAndOpenFeed() throws Exception {
        AppTestSupport.logIn("13800000000", "123456");
        // Granted before HomeActivity starts, because the download tests write into folders under
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mHome = startApp(HomeActivity.class);
        mHome.findViewById(R.id.activity_home_rb_dynamic).performClick();
        // The && short-circuits, so firstPhotoPost, which reads mFeed without a null check, runs
        // only once feed() has set mFeed.
        waitUntil("the feed", () -> feed() != null && firstPhotoPost() != null);
    }

    /** A comment with a picture is sent and shows with its picture under the dynamic. */
    @Test
    public void commentWithPicture() throws Exception {
        firstPhotoPost().findViewById(R.id.adapter_new_dynamic_tv_comment).performClick();
        // Takes the details activity that the comment tap started from mHome.
        NewDynamicDetailsSwipeActivity details = followStarted(mHome, NewDynamicDetailsSwipeActivity.class);
        // The page counts only once a fragment is resumed and has a view, because the lookups
        // below go through getView().
        waitUntil("the details page", () -> details(details) != null && details(details).getView() != null);
        Fragment page = details(details);
        View root = page.getView();
        root.findViewById(R.id.activity_new_dynamic_details_tv_ed).performClick();
        root.findViewById(R.id.view_comment_pic).performClick();
        // The picked PNG reaches the fragment through onActivityResult, the path a picker's result
        // takes, with no picker screen involved.
        page.onActivityResult(113, Activity.RESULT_OK, picked(png("comment.png")));
        // The nanoTime suffix keeps the text unique, so the search below cannot match a comment
        // left on the same dynamic by an earlier run.
        String text = "带图评论 " + System.nanoTime();
        ((EditText) root.findViewById(R.id.view_comment_edit_ed)).setText(text);
        root.findViewById(R.id.view_comment_tv_send).performClick();

        RecyclerView comments = root.findViewById(R.id.activity_new_dynamic_details_recycler);
        // A one-element array, because the lambda cannot assign a local variable; the matching row
        // is kept for the picture checks after the wait.
        View[] row = new View[1];
        waitUntil("the comment with its picture", () -> {
            for (int i = 0; i < comments.getChildCount(); i++) {
                if (visibleTexts(comments.getChildAt(i)).contains(text)) {
                    row[0] = comments.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        ViewGroup pictures = row[0].findViewById(R.id.adapter_dynamic_details_item_nine);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The grid being visible is not enough: its first cell must also be visible, which shows
        // the picture itself was bound.
        assertEquals(View.VISIBLE, pictures.getChildAt(0).getVisibility());
    }

    /** Sharing to WeChat friends hands the link to the SDK and counts the share on the server. */
    @Test
    public void shareCountsOnServer() {
        View post = firstPhotoPost();
        TextView shares = post.findViewById(R.id.adapter_new_dynamic_tv_share);
        // The count is read from the row's text, so the text must be a plain integer; for example
        // "3" makes the expected value "4".
        int before = Integer.parseInt(shares.getText().toString());
        shares.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dynamic_share_tv_friend).performClick();
        waitUntil("the share counted", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast shows the server counted the share. Rebinding the rows makes the share text be
        // read again from the adapter's data.
        mFeed.getAdapter().notifyDataSetChanged();
        waitUntil("the new share count", () -> String.valueOf(before + 1).equals(
                ((TextView) firstPhotoPost().findViewById(R.id.adapter_new_dynamic_tv_share)).getText().toString()));
    }

    /** Download saves the dynamic's picture, with the logo, to the device's "xiuxiulive" folder. */
    @Test
    public void downloadSavesPicture() {
        File folder = new File(Environment.getExternalStorageDirectory(), "xiuxiulive/Image");
        // Files already in the folder are counted first, so the check still holds when earlier
        // runs left images there.
        int before = folder.exists() ? folder.list().length : 0;
        firstPhotoPost().findViewById(R.id.adapter_new_dynamic_tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dynamic_share_tv_download).performClick();
        // Any toast starting with "下载" ends the wait, so a failure message stops it too; the next
        // line then requires the success text.
        waitUntil("the download", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载"));
        assertEquals(mHome.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        assertTrue(folder.list().length > before);
    }

    /**
     * Download hands a video dynamic to FFmpeg with the logo that the launch's sync copied; the app says once
     * that it is saved and keeps only the stamped copy.
     */
    @Test
    public void downloadVideoIsWatermarked() throws Exception {
        // The logo is created by the resource service off the main flow, so the test polls until
        // the file exists.
        runResourceService();
        File logo = FileUtil.createResourceFile("logo", "ic_download_logo.png");
        waitUntil("the logo copied", logo::exists);
        // A unique file name keeps this upload from replacing a clip from another run on the
        // server.
        String name = "clip" + System.nanoTime() + ".mp4";
        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        // one second of ffmpeg's test picture and tone
        Process make = new ProcessBuilder("ffmpeg", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=1", "-pix_fmt", "yuv420p", "-c:v", "libx264", "-c:a", "aac",
                "-shortest", "-y", clip.getPath()).redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
        // An exit code of 0 is required, so a missing or failing ffmpeg stops the test here rather
        // than at the download.
        assertEquals(0, make.waitFor());
        new OkHttpClient().newCall(new Request.Builder().url(server().url() + "oss/static_data/uploaddata/photo/" + name)
                .put(RequestBody.create(MediaType.parse("video/mp4"), clip)).build()).execute().close();
        post("App.Live.Addlivephoto", "token", token(register("")), "cont", "视频动态", "videoadress", name);
        Fragment tab = mHome.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.activity_home_rb_dynamic));
        // the feed pulled down to refresh
        ((NewDynamicListFragment) tab.getChildFragmentManager().getFragments().get(0)).onRefresh();
        NewDynamicAdapter adapter = (NewDynamicAdapter) mFeed.getAdapter();
        waitUntil("the video dynamic", () -> adapter.getLists().get(0).isVideo());

        File folder = new File(Environment.getExternalStorageDirectory(), "xiuxiulive/Video");
        // The toast count is captured before the tap. With the two checks below, it proves exactly
        // one message is shown for the download.
        int toasts = ShadowToast.shownToastCount();
        rowAt(mFeed, 0).findViewById(R.id.adapter_new_dynamic_tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dynamic_share_tv_download).performClick();
        waitUntil("the download's message", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(mHome.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        String[] saved = folder.list();
        // Exactly one file means only the stamped copy is left; a name such as
        // xiuxiulive_123_water.mp4 matches the pattern.
        assertEquals(1, saved.length);
        assertTrue(saved[0], saved[0].matches("xiuxiulive_\\d+_water\\.mp4"));
        assertTrue(new File(folder, saved[0]).length() > 0);
    }

    private RecyclerView feed() {
        // The tab fragment is tagged with its radio button's id as a string; feed() returns null
        // until that fragment and its view exist.
        Fragment tab = mHome.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.activity_home_rb_dynamic));
        mFeed = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.common_recycler);
        return mFeed;
    }

    /** The first card of the feed that shows pictures (not a video). */
    private View firstPhotoPost() {
        // Only children the list has laid out are scanned, not the adapter's data, so a picture
        // card that is off screen is not found and the method returns null.
        for (int i = 0; i < mFeed.getChildCount(); i++) {
            View nine = mFeed.getChildAt(i).findViewById(R.id.adapter_new_dynamic_item_nine);
            if (nine != null && nine.getVisibility() == View.VISIBLE && ((ViewGroup) nine).getChildAt(0).getVisibility() == View.VISIBLE) {
                return mFeed.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment details(NewDynamicDetailsSwipeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The swipe activity can hold several detail pages, so the first one that is resumed
            // is taken.
            if (fragment instanceof NewDynamicDetailsFragment && fragment.isResumed()) {
                return fragment;
            }
        }
        return null;
    }
}
