/*
 * Overlay for the full-screen video that shows the post text, the comment count and the praise
 * count, with close, comment and praise actions. It reads the post from the activity-scoped
 * DynamicVideoViewHolder, so the activity must store the post before this fragment's initData
 * runs. A successful praise updates the shared post and redraws the praise button. It also posts a
 * BusDynamicHandlerBean so the list row at the stored index can show the same change.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.busdata.BusDynamicHandlerBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import org.greenrobot.eventbus.EventBus;

public class DynamicVideoOperateFragment extends BaseFragment<DynamicVideoViewHolder> {
    private TextView mTextView;
    private TextView mTvComment;
    private TextView mTvPraise;

    public static DynamicVideoOperateFragment newInstance() {
        return new DynamicVideoOperateFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTextView = view.findViewById(R.id.fragment_dynamic_video_operate_tv);
        mTvComment = view.findViewById(R.id.fragment_dynamic_video_operate_tv_comment);
        mTvPraise = view.findViewById(R.id.fragment_dynamic_video_operate_tv_praise);
        // The fragment itself is the click listener for all three views, and onClick dispatches on
        // the view id.
        view.findViewById(R.id.fragment_dynamic_video_operate_iv).setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvPraise.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Scoped to the activity rather than to this fragment, so it returns the same instance the
        // activity filled in getIntentData.
        mViewModel = ViewModelProviders.of(mActivity).get(DynamicVideoViewHolder.class);
        if (mViewModel.getDynamicBean() != null) {
            mTextView.setText(mViewModel.getDynamicBean().getContent());
            mTvComment.setText(mViewModel.getDynamicBean().getCommentCount());
            setPraiseLayout();
        }
    }

    /**
     * Shows the praised icon when the post's flag is "1" and the unpraised icon for any other
     * value.
     */
    private void setPraiseLayout() {
        mTvPraise.setText(mViewModel.getDynamicBean().getPraiseCount());
        Drawable drawable;
        if (mViewModel.getDynamicBean().getIsPraise().equals("1")) {
            drawable = getResources().getDrawable(R.drawable.icon_dynamic_video_praise);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_dynamic_video_unpraise);
        }
        // setCompoundDrawables draws the drawable within the bounds it already has, so they are
        // set to its minimum size first; without that the icon would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvPraise.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_video_operate;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_dynamic_video_operate_iv:
                // Closing the overlay finishes the whole video activity, not just this fragment.
                mActivity.finish();
                break;
            case R.id.fragment_dynamic_video_operate_tv_praise:
                praise();
                break;
            case R.id.fragment_dynamic_video_operate_tv_comment:
                DynamicBean dynamicBean = mViewModel.getDynamicBean();
                if (dynamicBean == null) return;
                // Opens the post details with the same post and the same list index.
                DynamicDetailsActivity.startActivity(mActivity, dynamicBean, mViewModel.getIndex());
                break;
        }
    }

    private void praise() {
        DynamicBean dynamicBean = mViewModel.getDynamicBean();
        if (dynamicBean == null) return;
        // If the post is already praised, no request is sent.
        if (dynamicBean.getIsPraise().equals("1")) return;
        showLoadingDialog();
        mViewModel.praiseDynamic(dynamicBean.getDynamicId()).observe(this, resource -> {
            if (resource == null || resource.status == -26) return;
            dismissLoadingDialog();
            if (resource.status == 200) {
                if (resource.data != null && resource.data.getStatus().equals("1")) {
                    dynamicBean.setIsPraise("1");
                    dynamicBean.addPraiseCount();
                    setPraiseLayout();
                    // The list applies this event only if the row at listIndex still holds this
                    // dynamicId, so a stale index changes nothing.
                    BusDynamicHandlerBean busDynamicHandlerBean = new BusDynamicHandlerBean();
                    busDynamicHandlerBean.listIndex = mViewModel.getIndex();
                    busDynamicHandlerBean.dynamicId = dynamicBean.getDynamicId();
                    // 2: praised
                    busDynamicHandlerBean.handlerType = BusDynamicHandlerBean.HANDLER_PRAISE;
                    EventBus.getDefault().post(busDynamicHandlerBean);
                } else if (resource.data != null) {
                    ToastUtil.showToast(resource.data.getMsg());
                }
            } else {
                ToastUtil.showToast(GetResourceUtil.getString(R.string.operation_failed));
            }
        });
    }
}
