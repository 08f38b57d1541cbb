package com.raltedex.xiuxiulive.ui.self;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.TestUsers.login;
import static com.raltedex.xiuxiulive.TestUsers.register;
import static com.raltedex.xiuxiulive.TestUsers.token;
import static com.raltedex.xiuxiulive.ui.newDynamic.DynamicJobsTest.publish;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alrovo.lib_model.model.DynamicBean;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.DynamicAdapter;
import com.raltedex.xiuxiulive.adapter.NewDynamicAdapter;
import com.raltedex.xiuxiulive.ui.dynamic.MyDynamicActivity;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        publish(myToken, "我的第一条");
        publish(token(register("")), "别人的动态");
        publish(myToken, "我的第二条");
        login(me);
        MyDynamicActivity mine = followStarted(openSelfEntry(R.id.fragment_self_tv_dynamic), MyDynamicActivity.class);
        assertEquals(Arrays.asList("我的第二条", "我的第一条"), contents(mine));
    }

    /** The self tab's "my collect" entry lists the dynamics I collected. */
    @Test
    public void myCollectionListsWhatICollected() throws Exception {
        String id = publish(token(register("")), "被收藏的动态");
        publish(token(register("")), "没收藏的动态");
        String me = register("");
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
        List<? extends DynamicBean> beans = adapter instanceof DynamicAdapter
                ? ((DynamicAdapter) adapter).getLists() : ((NewDynamicAdapter) adapter).getLists();
        waitUntil("the list loaded", () -> !adapter.isLoading() && !beans.isEmpty());
        List<String> texts = new ArrayList<>();
        for (DynamicBean bean : beans) {
            texts.add(bean.getContent());
        }
        return texts;
    }
}
