/*
 * Opens the comment detail screen and hosts NewDynamicCommentFragment in common_fl. Arguments
 * arrive in one of two ways, and onCreate decides which one builds the fragment, so it is not
 * added once from each source.
 */
package com.raltedex.xiuxiulive.ui.newDynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.BusDynamicCommentBean;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.widget.BaseSwipeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Comment detail page. Data can come from intent extras or from a sticky BusDynamicCommentBean.
 * The fragment is built from that event when one is pending, otherwise from the intent extras.
 */
public class NewDynamicCommentActivity extends BaseSwipeActivity {

    //评论详情页
    private DynamicCommentExBean mDynamicCommentExBean;
    private DynamicExBean mDynamicBean;
    private String dynamicId;//动态id
    /**
     * Stays 0, and mDynamicBean stays null, unless a sticky event supplies them.
     */
    private int listIndex;

    public static void startActivity(Activity activity, DynamicCommentExBean dynamicCommentExBean, String dynamicId) {
        // A null activity makes this a no-op.
        if (activity != null) {
            Intent intent = new Intent(activity, NewDynamicCommentActivity.class);
            intent.putExtra("commentBean", dynamicCommentExBean);
            intent.putExtra("dynamicId", dynamicId);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (getIntent() != null) {
            mDynamicCommentExBean = (DynamicCommentExBean) getIntent().getSerializableExtra("commentBean");
            dynamicId = getIntent().getStringExtra("dynamicId");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_dynamic_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before register: registering delivers a pending sticky event to handleIntent at
        // once, which removes it, so a later check would no longer find it.
        boolean hasStickyEvent = EventBus.getDefault().getStickyEvent(BusDynamicCommentBean.class) != null;
        EventBus.getDefault().register(this);
        // With a saved state the fragment manager restores the fragment; with a pending event
        // handleIntent has already added it.
        if (savedInstanceState == null && !hasStickyEvent) {
            getSupportFragmentManager().beginTransaction().replace(R.id.common_fl,
                    NewDynamicCommentFragment.newInstance(mDynamicCommentExBean, dynamicId, mDynamicBean, listIndex)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void handleIntent(BusDynamicCommentBean bean) {
        if (bean == null) return;
        // Removed so the same event is not delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(bean);

        // Fields are overwritten only by non-null parts of the event, so intent values survive
        // otherwise; listIndex is always taken from the event.
        if (bean.dynamicCommentExBean != null) {
            mDynamicCommentExBean = bean.dynamicCommentExBean;
        }

        if (bean.dynamicExBean != null) {
            mDynamicBean = bean.dynamicExBean;
            dynamicId = bean.dynamicExBean.getDynamicId();
        }

        listIndex = bean.listIndex;
        getSupportFragmentManager().beginTransaction().replace(R.id.common_fl,
                NewDynamicCommentFragment.newInstance(mDynamicCommentExBean, dynamicId, mDynamicBean, listIndex)).commit();
    }
}
