/*
 * Feeds a load-more RecyclerView from one ModeBean whose mode picks the row type for the whole
 * list. Mode 0 binds posts as DynamicBean, and any other mode binds user rows as HomeUserBean.
 * setModeBean swaps in the data and chooses between a refreshed list and the no-data view, and
 * bindHolder fills each holder according to its class. Holder clicks come back through one
 * listener that is keyed by the holder's simple class name and the clicked view id: praise and
 * more-actions on posts go to OnPersonalHomeListener, and user rows open PersonalHomepageActivity.
 * Taps in a post's image grid open DynamicVideoActivity for video posts.
 */
package com.raltedex.xiuxiulive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.NineGradLayout.NineGridLayout;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.ModeBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicVideoActivity;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;

/**
 * 我和关注的人 共用的一个适配器
 */
public class PersonalHomePageAdapter extends LoadMoreAdapter {

    /**
     * Must be an Activity, because the click handlers cast it to Activity to start screens.
     */
    private Context mContext;
    /**
     * The single data source for every list read below; it stays null until setModeBean receives a
     * non-null bean.
     */
    private ModeBean mModeBean;

    /**
     * Ignores null and keeps the previous bean. When isHaveData is true the rows are refreshed.
     * Otherwise an empty list shows the no-data view, and a non-empty list is refreshed after
     * setLoadingMode(1).
     */
    public void setModeBean(ModeBean modeBean) {
        if (modeBean == null) {
            return;
        }
        mModeBean = modeBean;
        if (mModeBean.isHaveData()) {
            setLoadingSuccess();
            notifyDataSetChanged();
        } else if (mModeBean.getList().isEmpty()) {
            showNotDataView();
        } else {
            setLoadingSuccess();
            setLoadingMode(1);
            notifyDataSetChanged();
        }
    }

    /**
     * mInflater is inherited from LoadMoreAdapter and is used by createHolder.
     */
    public PersonalHomePageAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected int setCount() {
        // The row count is the list size; it is 0 before any bean is set or when the bean's list
        // is null.
        if (mModeBean != null && mModeBean.getList() != null) {
            return mModeBean.getList().size();
        } else {
            return 0;
        }
    }

    @Override
    protected int getViewType(int position) {
        // Every position gets the bean's mode, so one list never mixes row types. The -1 returned
        // before any data is set falls into the user-row branch of createHolder.
        if (mModeBean != null) {
            return mModeBean.getMode();
        } else {
            return -1;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Both holder kinds share mOnClickItemListener, which tells them apart by holder class
        // name.
        switch (viewType) {
            case 0:
                View view =
                        mInflater.inflate(R.layout.adapter_dynamic_item, parent, false);
                return new CommonViewHolder.DynamicViewHolder(view).setOnClickItemListener(
                        mOnClickItemListener);
            default:
                View view1 =
                        mInflater.inflate(R.layout.adapter_user_list, parent, false);
                return new CommonViewHolder.UserViewHolder(view1).setOnClickItemListener(
                        mOnClickItemListener);
        }
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder,
                              int position) {
        if (holder instanceof CommonViewHolder.DynamicViewHolder) {
            CommonViewHolder.DynamicViewHolder holder1 = (CommonViewHolder.DynamicViewHolder) holder;
            // The cast assumes that a mode 0 list holds only DynamicBean items.
            DynamicBean dynamicBean = (DynamicBean) mModeBean.getList().get(position);
            // The row position is passed along with the images, so the grid callback gets it back
            // as pos and can find this post again.
            holder1.mNineGridLayout.setList(dynamicBean.getImgs(), position);
            holder1.mNineGridLayout.setOnClickImageListener(mOnClickImageListener);
            // 头像
            ImageLoadUtil.loadImage(mContext, dynamicBean.getHeadImg(),
                    holder1.mCircleImageView);
            // 文本内容
            holder1.mTvContent.setText(dynamicBean.getContent());
            // 昵称
            holder1.mTvName.setText(dynamicBean.getNickName());
            // 年龄和性别
            holder1.mGenderAgeView.setGenderAge(dynamicBean.getGender(), dynamicBean.getAge());
            // 时间
            holder1.mTvTime.setText(dynamicBean.getTime());
            // 点赞数量
            holder1.mTvPraise.setText(dynamicBean.getPraiseCount());
            // 点赞是否选中
            if (!dynamicBean.getIsPraise().equals("1")) {
                // Only an isPraise value of exactly "1" selects the praise view. Both branches set
                // the state, because a recycled holder would otherwise keep the previous row's
                // selection.
                holder1.mTvPraise.setSelected(false);
            } else {
                holder1.mTvPraise.setSelected(true);
            }
            // 评论
            holder1.mTvComment.setText(dynamicBean.getCommentCount());
            // 是否视频
            if (dynamicBean.isVideo()) {
                // Video posts show both overlay views, and the else branch hides them again for
                // recycled holders.
                holder1.mViewVideo.setVisibility(View.VISIBLE);
                holder1.mViewLight.setVisibility(View.VISIBLE);
            } else {
                holder1.mViewVideo.setVisibility(View.GONE);
                holder1.mViewLight.setVisibility(View.GONE);
            }
        } else if (holder instanceof CommonViewHolder.UserViewHolder) {
            HomeUserBean bean;
            if (mModeBean.getMode() == 1) {
                bean = (HomeUserBean) mModeBean.getList().get(position);
            } else {
                bean = (HomeUserBean) mModeBean.getList().get(position);
            }
            CommonViewHolder.UserViewHolder holder1 = (CommonViewHolder.UserViewHolder) holder;
            // 头像
            ImageLoadUtil.loadImage(mContext, bean.getHeadImg(), holder1.mCircleImageView,
                    R.mipmap.app_icon);
            // 昵称
            holder1.mUserMsgView.setNickName(bean.getName());
            // 年龄和性别
            holder1.mUserMsgView.setGenderAge(bean.getGender(), bean.getAge());
            // 等级
            holder1.mUserMsgView.setGrade(bean.getGrade());
            // 贵族等级
            holder1.mUserMsgView.setNobility(bean.getNobility());
            // 签名
            holder1.mTvValue.setText(bean.getSign());
        }
    }

    private OnPersonalHomeListener mOnPersonalHomeListener;

    /**
     * Receives the holder's simple class name, the clicked child view and the adapter position.
     * Every list access is bounds-checked first, so a position outside the current list does
     * nothing.
     */
    private OnClickItemListener mOnClickItemListener = (name, view, position) -> {
        if (name.equals(CommonViewHolder.DynamicViewHolder.class.getSimpleName())) {
            // 动态
            switch (view.getId()) {
                case R.id.adapter_dynamic_iv_more:
                    // With no listener set, the more button does nothing, and the praise branch
                    // below skips its call in the same way.
                    if (mOnPersonalHomeListener == null) {
                        return;
                    }
                    if (position >= 0 && position < mModeBean.getList().size()) {
                        mOnPersonalHomeListener.moreOperate(
                                (DynamicBean) mModeBean.getList()
                                        .get(position), position);
                    }
                    break;
                case R.id.adapter_dynamic_tv_praise:
                    if (mOnPersonalHomeListener != null) {
                        if (position >= 0 && position < mModeBean.getList().size()) {
                            mOnPersonalHomeListener.praiseDynamic(
                                    (DynamicBean) mModeBean.getList().get(position), position);
                        }
                    }
                    break;
            }
        } else if (name.equals(CommonViewHolder.UserViewHolder.class.getSimpleName())) {
            // 用户列表
            if (position >= 0 && position < mModeBean.getList().size()) {
                // 点击用户列表进入对应的个人页
                HomeUserBean bean = (HomeUserBean) mModeBean.getList()
                        .get(position);
                // Opens the clicked user's page by user id; the cast requires the context to be an
                // Activity.
                PersonalHomepageActivity.startActivity((Activity) mContext,
                        bean.getUserId());
            }
        }
    };
    // 九宫格视频回调
    private NineGridLayout.OnClickImageListener mOnClickImageListener = (pos, imageIndex) -> {
        // pos is the row position that bindHolder passed to setList; the tapped image index is not
        // used here.
        DynamicBean dynamicBean = null;
        // Any exception while reading the item, such as a null bean or an entry that is not a
        // DynamicBean, is logged and treated like a missing item.
        try {
            if (pos >= 0 && pos < mModeBean.getList().size()) {
                dynamicBean = (DynamicBean) mModeBean.getList().get(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing post returns true. A video post opens DynamicVideoActivity with the bean and
        // its position and also returns true. A post that is not a video returns false.
        if (dynamicBean == null) {
            return true;
        }
        if (dynamicBean.isVideo()) {
            DynamicVideoActivity.startActivity((Activity) mContext, dynamicBean, pos);
            return true;
        }
        return false;
    };

    public void setOnPersonalHomeListener(
            OnPersonalHomeListener onPersonalHomeListener) {
        mOnPersonalHomeListener = onPersonalHomeListener;
    }

    /**
     * Both callbacks receive the post's bean together with its adapter position.
     */
    public interface OnPersonalHomeListener {

        void praiseDynamic(DynamicBean dynamicBean, int position);

        void moreOperate(DynamicBean dynamicBean, int position);
    }
}
