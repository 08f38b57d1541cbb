package com.raltedex.xiuxiulive.ui.newDynamic;

import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.login;
import static com.raltedex.xiuxiulive.TestUsers.register;
import static com.raltedex.xiuxiulive.TestUsers.token;
import static org.junit.Assert.assertEquals;

import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.raltedex.xiuxiulive.adapter.NewDynamicDetailsAdapter;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import java.time.Duration;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.NewDynamicAdapter;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;

import com.raltedex.xiuxiulive.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Section D of the jobs (dynamics), driven from the home screen's dynamic tab against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicJobsTest {

    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }

    /** The feed lists the dynamics newest first and pages to the end of what the server holds. */
    @Test
    public void feedListsNewestFirstAndPagesToTheEnd() throws Exception {
        String author = token(register(""));
        for (int i = 0; i < 16; i++) {
            publish(author, "分页动态" + i);
        }
        login("13800000000");
        RecyclerView list = openFeed();
        NewDynamicAdapter adapter = (NewDynamicAdapter) list.getAdapter();
        assertEquals("分页动态15", adapter.getLists().get(0).getContent());
        waitUntil("the feed paged to its end", () -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getLoadingMode() == NewDynamicAdapter.NOT_HAVE;
        });
        List<String> texts = new ArrayList<>();
        for (DynamicExBean bean : adapter.getLists()) {
            texts.add(bean.getContent());
        }
        assertEquals(texts.toString(), 16, texts.indexOf("分页动态0") + 1 - texts.indexOf("分页动态15"));
        assertEquals(texts.toString(), 1, texts.stream().filter("今晚八点直播，不见不散！"::equals).count());
    }


    /** A video dynamic in the feed plays, and playing it to its end counts a read. */
    @Test
    public void playingAVideoToItsEndCountsARead() throws Exception {
        post("App.Live.Addlivephoto", "token", token(register("")), "cont", "视频动态", "videoadress", "feed.mp4");
        String url = server().url().replaceAll("/$", "") + "/files/oss/static_data/uploaddata/photo/feed.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        login(register(""));
        RecyclerView feed = openFeed();
        String id = ((NewDynamicAdapter) feed.getAdapter()).getLists().get(0).getDynamicId();
        rowAt(feed, 0).findViewById(R.id.jz_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the read counted", () -> post("App.Live.dynamicinfo", "photoid", id)
                .getAsJsonObject("data").getAsJsonObject("list").get("readnum").getAsString().equals("1"));
    }

    /** Tapping a feed row opens the swipe details page, which shows the comments and counts the read. */
    @Test
    public void detailsShowTheComments() throws Exception {
        String id = publish(token(register("")), "详情动态");
        comment(token(register("")), id, "", "沙发评论");
        login(register(""));
        NewDynamicDetailsFragment details = openDetails(openFeed(), 0);
        waitUntil("the comment shown", () -> commentTexts(details).contains("沙发评论"));
        JsonObject info = post("App.Live.dynamicinfo", "photoid", id);
        assertEquals(info.toString(), "1", info.getAsJsonObject("data").getAsJsonObject("list").get("readnum").getAsString());
    }

    /** A comment added on the details page opens its reply page, where a reply is added and shown. */
    @Test
    public void commentAndReplyAreAddedAndShown() throws Exception {
        publish(token(register("")), "回复动态");
        login(register(""));
        NewDynamicDetailsFragment details = openDetails(openFeed(), 0);
        send(details.getView(), "我的评论");
        waitUntil("the new comment shown", () -> commentTexts(details).contains("我的评论"));
        RecyclerView comments = details.getView().findViewById(R.id.activity_new_dynamic_details_recycler);
        rowAt(comments, 1).performClick();
        NewDynamicCommentActivity replies = followStarted(details.getActivity(), NewDynamicCommentActivity.class);
        waitUntil("the reply page", () -> visibleTexts(replies.getWindow().getDecorView()).contains("我的评论"));
        send(replies.getWindow().getDecorView(), "我的回复");
        waitUntil("the reply shown", () -> visibleTexts(replies.getWindow().getDecorView()).contains("我的回复"));
    }

    /** Like, then dislike a dynamic in the feed: the dislike turns the like off and the count follows. */
    @Test
    public void dislikeTurnsTheLikeOff() throws Exception {
        String id = publish(token(register("")), "点赞动态");
        String me = login(register("")).getToken();
        RecyclerView feed = openFeed();
        rowAt(feed, 0).findViewById(R.id.adapter_new_dynamic_tv_praise).performClick();
        waitUntil("the like", () -> praiseView(feed).isSelected() && "1".equals(praiseView(feed).getText().toString()));
        rowAt(feed, 0).findViewById(R.id.adapter_new_dynamic_tv_dislike).performClick();
        waitUntil("the dislike", () -> rowAt(feed, 0).findViewById(R.id.adapter_new_dynamic_tv_dislike).isSelected());
        assertFalse(praiseView(feed).isSelected());
        assertEquals("0", praiseView(feed).getText().toString());
        JsonObject info = post("App.Live.dynamicinfo", "token", me, "photoid", id);
        assertEquals(info.toString(), "0", info.getAsJsonObject("data").getAsJsonObject("list").get("zancount").getAsString());
    }

    /** Like, then dislike a comment on the details page: the like is off on the server and on the row. */
    @Test
    public void commentDislikeTurnsItsLikeOff() throws Exception {
        String id = publish(token(register("")), "评论点赞动态");
        comment(token(register("")), id, "", "被赞的评论");
        String me = login(register("")).getToken();
        NewDynamicDetailsFragment details = openDetails(openFeed(), 0);
        waitUntil("the comment shown", () -> commentTexts(details).contains("被赞的评论"));
        RecyclerView comments = details.getView().findViewById(R.id.activity_new_dynamic_details_recycler);
        NewDynamicDetailsAdapter adapter = (NewDynamicDetailsAdapter) comments.getAdapter();
        rowAt(comments, 1).findViewById(R.id.adapter_new_dynamic_details_iv_praise).performClick();
        waitUntil("the comment liked", () -> "1".equals(adapter.getLists().get(0).getIsZan()));
        rowAt(comments, 1).findViewById(R.id.adapter_new_dynamic_details_iv_dislike).performClick();
        waitUntil("the comment disliked", () -> "1".equals(adapter.getLists().get(0).getIsCai()));
        assertEquals("0", adapter.getLists().get(0).getIsZan());
        JsonObject say = post("App.Live.Dynamicsay", "token", me, "photoid", id);
        JsonObject row = say.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(row.toString(), "0", row.get("is_zan").getAsString());
    }

    /** The details page's collect button collects the dynamic, and a second tap uncollects it. */
    @Test
    public void collectTogglesOnTheServer() throws Exception {
        String id = publish(token(register("")), "收藏动态");
        String me = login(register("")).getToken();
        NewDynamicDetailsFragment details = openDetails(openFeed(), 0);
        details.getView().findViewById(R.id.activity_new_dynamic_details_tv_fav).performClick();
        waitUntil("collected", () -> collected(me).contains("\"photoid\":\"" + id + "\""));
        details.getView().findViewById(R.id.activity_new_dynamic_details_tv_fav).performClick();
        waitUntil("uncollected", () -> !collected(me).contains("\"photoid\":\"" + id + "\""));
    }

    /** "more" on another's feed row offers report and block but not delete; the report is accepted. */
    @Test
    public void reportIsAccepted() throws Exception {
        publish(token(register("")), "举报动态");
        login(register(""));
        RecyclerView feed = openFeed();
        rowAt(feed, 0).findViewById(R.id.adapter_new_dynamic_iv_more).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("拉黑", items.getAdapter().getItem(1));
        clickDialogItem("举报");
        waitUntil("the report accepted", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** "more" -> delete on my own dynamic removes it from the feed and from the server. */
    @Test
    public void deletingMyDynamicRemovesIt() throws Exception {
        String phone = register("");
        String me = token(phone);
        publish(me, "要删除的动态");
        login(phone);
        RecyclerView feed = openFeed();
        NewDynamicAdapter adapter = (NewDynamicAdapter) feed.getAdapter();
        rowAt(feed, 0).findViewById(R.id.adapter_new_dynamic_iv_more).performClick();
        clickDialogItem("删除");
        waitUntil("the row removed", () -> !"要删除的动态".equals(adapter.getLists().get(0).getContent()));
        assertFalse(feedTexts(me).contains("要删除的动态"));
    }

    /** "more" -> block on a feed row hides all of that author's dynamics. */
    @Test
    public void blockingAnAuthorHidesTheirDynamics() throws Exception {
        String author = token(register(""));
        publish(author, "屏蔽一");
        publish(author, "屏蔽二");
        String me = login(register("")).getToken();
        RecyclerView feed = openFeed();
        NewDynamicAdapter adapter = (NewDynamicAdapter) feed.getAdapter();
        rowAt(feed, 0).findViewById(R.id.adapter_new_dynamic_iv_more).performClick();
        clickDialogItem("拉黑");
        waitUntil("the row removed", () -> "屏蔽一".equals(adapter.getLists().get(0).getContent()));
        List<String> texts = feedTexts(me);
        assertFalse(texts.contains("屏蔽一") || texts.contains("屏蔽二"));
    }

    /** Following and then unfollowing an author on a dynamic's page shows on the feed's row each time. */
    @Test
    public void followAndUnfollowOnDetailsReachTheFeed() throws Exception {
        publish(token(register("")), "关注动态");
        login(register(""));
        RecyclerView feed = openFeed();
        DynamicExBean row = ((NewDynamicAdapter) feed.getAdapter()).getLists().get(0);
        View follow = openDetails(feed, 0).getView().findViewById(R.id.ll_bar_new_dynamic_details_tv_attention);
        follow.performClick();
        waitUntil("the follow on the feed", row::isAttention);
        follow.performClick();
        waitUntil("the unfollow on the feed", () -> !row.isAttention());
    }

    // ---- helpers ----

    static android.widget.TextView praiseView(RecyclerView feed) {
        return rowAt(feed, 0).findViewById(R.id.adapter_new_dynamic_tv_praise);
    }

    /** The view of the row at the given adapter position, laid out. */
    static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** Taps the row of the feed and returns the details page that opens. */
    static NewDynamicDetailsFragment openDetails(RecyclerView feed, int position) {
        rowAt(feed, position).performClick();
        NewDynamicDetailsSwipeActivity swipe = followStarted((Activity) feed.getContext(), NewDynamicDetailsSwipeActivity.class);
        NewDynamicDetailsFragment[] found = new NewDynamicDetailsFragment[1];
        waitUntil("the details page", () -> {
            for (android.support.v4.app.Fragment f : swipe.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewDynamicDetailsFragment && f.getView() != null && found[0] == null) {
                    found[0] = (NewDynamicDetailsFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static List<String> commentTexts(NewDynamicDetailsFragment details) {
        RecyclerView comments = details.getView().findViewById(R.id.activity_new_dynamic_details_recycler);
        List<String> texts = new ArrayList<>();
        for (DynamicCommentExBean bean : ((NewDynamicDetailsAdapter) comments.getAdapter()).getLists()) {
            texts.add(bean.getContent());
        }
        return texts;
    }

    /** Types the text into the page's comment box and taps send. */
    static void send(View page, String text) {
        ((EditText) page.findViewById(R.id.view_comment_edit_ed)).setText(text);
        page.findViewById(R.id.view_comment_tv_send).performClick();
    }

    static void clickDialogItem(String label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    /** The ids of the dynamics the user (by token) has collected, as the server holds them. */
    static String collected(String token) {
        return post("App.User.usercollect", "token", token).toString();
    }

    /** The texts of the whole feed (all pages) as the server gives it to the user (by token). */
    static List<String> feedTexts(String token) {
        List<String> texts = new ArrayList<>();
        for (int page = 1; ; page++) {
            JsonObject data = post("App.Live.Dynamic", "token", token, "findid", "", "page", String.valueOf(page))
                    .getAsJsonObject("data");
            for (JsonElement row : data.getAsJsonArray("list")) {
                texts.add(row.getAsJsonObject().get("title").getAsString());
            }
            if (page >= data.get("pagenum").getAsInt()) {
                return texts;
            }
        }
    }

    /** Comments on a dynamic (or replies to a comment) as the user of the token, through the server. */
    static void comment(String token, String dynamicId, String commentId, String text) {
        post("App.Live.Adddynamicsay", "token", token, "photoid", dynamicId, "livephotoid", commentId, "cont", text);
    }

    /** Opens the home screen and its dynamic tab, and waits for the feed's first page. */
    static RecyclerView openFeed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.activity_home_rb_dynamic).performClick();
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("the feed's first page", () -> {
            android.support.v4.app.Fragment tab = home.getSupportFragmentManager()
                    .findFragmentByTag(String.valueOf(R.id.activity_home_rb_dynamic));
            list[0] = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.common_recycler);
            return list[0] != null && list[0].getAdapter() != null
                    && !((NewDynamicAdapter) list[0].getAdapter()).getLists().isEmpty();
        });
        return list[0];
    }

    /** Posts an image dynamic as the user of the token, and returns its id. */
    public static String publish(String token, String text) {
        post("App.Live.Addlivephoto", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("cont", text)
                .addFormDataPart("photolist0", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}))
                .build());
        return post("App.Live.Dynamic", "token", token, "findid", "", "page", "1")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("photoid").getAsString();
    }
}
