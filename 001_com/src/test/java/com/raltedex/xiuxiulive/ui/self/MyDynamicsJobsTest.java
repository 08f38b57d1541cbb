/*
 * Checks the self tab's "my dynamics" and "my collection" lists against dynamics created through
 * the server API before any screen opens. Users are registered and given tokens through TestUsers.
 * Dynamics are made with DynamicJobsTest.publish or posted directly, and only then is the owner
 * logged in and HomeActivity built. openSelfEntry taps a self-tab entry, and followStarted picks
 * up the list activity it starts. contents then reads the dynamic texts from that screen's
 * recycler adapter once loading has ended.
 */
package com.raltedex.xiuxiulive.ui.self;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static com.raltedex.xiuxiulive.TestUsers.login;
import static com.raltedex.xiuxiulive.TestUsers.register;
import static com.raltedex.xiuxiulive.TestUsers.token;
import static com.raltedex.xiuxiulive.ui.newDynamic.DynamicJobsTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alrovo.lib_model.model.DynamicBean;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.DynamicAdapter;
import com.raltedex.xiuxiulive.adapter.NewDynamicAdapter;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicVideoActivity;
import com.raltedex.xiuxiulive.ui.dynamic.MyDynamicActivity;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The dynamics reached from the home screen's "self" tab: my dynamics and my collection.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDynamicsJobsTest {

    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }


    /** The self tab's dynamic entry lists my dynamics, newest first, and no one else's. */
    @Test
    public void myDynamicsListsOnlyMine() throws Exception {
        String me = register("");
        String myToken = token(me);
        // Publishing mine, then someone else's, then mine again lets one assertion check both the
        // newest-first order and that the other user's dynamic is left out.
        publish(myToken, "我的第一条");
        publish(token(register("")), "别人的动态");
        publish(myToken, "我的第二条");
        // The login comes after all publishing, so the home screen is built for the owner.
        login(me);
        MyDynamicActivity mine = followStarted(openSelfEntry(R.id.fragment_self_tv_dynamic), MyDynamicActivity.class);
        assertEquals(Arrays.asList("我的第二条", "我的第一条"), contents(mine));
    }

    /** After deleting my newest dynamic, tapping the picture of the video below it still plays that video. */
    @Test
    public void videoBelowADeletedDynamicStillPlays() throws Exception {
        String me = register("");
        // A video dynamic with one photo part is posted as a multipart form straight to
        // Addlivephoto. It goes before the plain dynamic, so it is second in the newest-first
        // list.
        post("App.Live.Addlivephoto", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token(me))
                .addFormDataPart("cont", "视频动态")
                .addFormDataPart("videoadress", "v.mp4")
                .addFormDataPart("photolist0", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}))
                .build());
        publish(token(me), "要删除的动态");
        login(me);
        MyDynamicActivity mine = followStarted(openSelfEntry(R.id.fragment_self_tv_dynamic), MyDynamicActivity.class);
        assertEquals(Arrays.asList("要删除的动态", "视频动态"), contents(mine));
        RecyclerView list = mine.findViewById(R.id.common_recycler);
        // Opens the more menu of row 0, which holds the newest dynamic, the one to delete.
        list.getChildAt(0).findViewById(R.id.adapter_dynamic_iv_more).performClick();
        // the owner's menu: 举报, 删除
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Waits on the adapter's own list shrinking to one before touching any row views.
        waitUntil("the row removed", () -> ((DynamicAdapter) list.getAdapter()).getLists().size() == 1);
        // Runs pending main-thread work so the recycler's rows reflect the removal before the view
        // holder at position 0 is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        View video = list.findViewHolderForAdapterPosition(0).itemView;
        ((ViewGroup) video.findViewById(R.id.adapter_dynamic_item_nine)).getChildAt(0).performClick();
        DynamicVideoActivity player = followStarted(mine, DynamicVideoActivity.class);
        assertTrue(visibleTexts(player.getWindow().getDecorView()).contains("视频动态"));
    }

    /** The self tab's "my collect" entry lists the dynamics I collected. */
    @Test
    public void myCollectionListsWhatICollected() throws Exception {
        String id = publish(token(register("")), "被收藏的动态");
        publish(token(register("")), "没收藏的动态");
        String me = register("");
        // A third user collects only the first of the two dynamics through the API, and only then
        // logs in.
        post("App.Live.livephotocollect", "token", token(me), "photoid", id);
        login(me);
        DynamicCollectActivity collect = followStarted(openSelfEntry(R.id.fragment_self_tv_ll_collect), DynamicCollectActivity.class);
        assertEquals(Arrays.asList("被收藏的动态"), contents(collect));
    }

    /** Opens the home screen's self tab, taps the entry and returns the home screen. */
    private static Activity openSelfEntry(int entryId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.activity_home_rb_self).performClick();
        waitUntil("the self tab", () -> home.findViewById(entryId) != null);
        home.findViewById(entryId).performClick();
        return home;
    }

    /** Waits for the screen's list to load and returns the texts of its dynamics. */
    private static List<String> contents(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.common_recycler);
        LoadMoreAdapter adapter = (LoadMoreAdapter) list.getAdapter();
        // Handles both adapter types. beans is fetched once, before the wait, and the wait checks
        // that same list object.
        List<? extends DynamicBean> beans = adapter instanceof DynamicAdapter
                ? ((DynamicAdapter) adapter).getLists() : ((NewDynamicAdapter) adapter).getLists();
        // An empty list counts as not loaded, so this helper suits only screens expected to show
        // at least one dynamic.
        waitUntil("the list loaded", () -> !adapter.isLoading() && !beans.isEmpty());
        List<String> texts = new ArrayList<>();
        for (DynamicBean bean : beans) {
            texts.add(bean.getContent());
        }
        return texts;
    }
}
