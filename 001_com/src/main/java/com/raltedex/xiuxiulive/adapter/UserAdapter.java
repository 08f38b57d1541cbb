/*
 * Lists UserBean rows in the shared user-list layout, each showing an avatar, a profile line and a
 * signature, and opens that user's PersonalHomepageActivity on tap. Data builds up through
 * addUserBeans and is cleared by setRefresh. bindUser and the click listener are protected, so
 * subclasses can reuse them.
 */
package com.raltedex.xiuxiulive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.CircleImageView;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.UserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.widget.UserMsgView;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends LoadMoreAdapter {

    /**
     * Must be an Activity, because the click listener casts it to start the profile screen.
     */
    private Context mContext;

    public UserAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Null until the first addUserBeans; it holds any UserBean subtype passed in.
     */
    private List<UserBean> mHomeUserBeans;

    /**
     * Clears the list in place and notifies only when there was something to clear.
     */
    public void setRefresh() {
        if (mHomeUserBeans != null && !mHomeUserBeans.isEmpty()) {
            mHomeUserBeans.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without notifying, so the caller triggers the redraw; a null list throws in addAll.
     */
    public void addUserBeans(List<? extends UserBean> list) {
        if (mHomeUserBeans == null) {
            mHomeUserBeans = new ArrayList<>();
        }
        mHomeUserBeans.addAll(list);
    }

    /**
     * Returns the live list rather than a copy, so edits to it change the rows.
     */
    public List<UserBean> getHomeUserBeans() {
        return mHomeUserBeans;
    }

    @Override
    protected int setCount() {
        if (mHomeUserBeans != null) {
            return mHomeUserBeans.size();
        }
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_user_list, parent, false);
        return new CommonViewHolder.UserViewHolder(view).setOnClickItemListener(mOnClickItemListener);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder.UserViewHolder holder1 = (CommonViewHolder.UserViewHolder) holder;
        // Relies on setCount, which keeps the position within the list.
        UserBean bean = mHomeUserBeans.get(position);
        bindUser(holder1.mCircleImageView, holder1.mUserMsgView, bean);
        // 签名
        holder1.mTvValue.setText(bean.getSign());
    }

    /** The avatar and the name line, shared with the audience rows. */
    protected void bindUser(CircleImageView photo, UserMsgView userMsgView, UserBean bean) {
        // 头像
        ImageLoadUtil.loadImage(mContext, bean.getHeadImg(), photo);
        // 昵称
        userMsgView.setNickName(bean.getName());
        // 年龄和性别
        userMsgView.setGenderAge(bean.getGender(), bean.getAge());
        // 等级
        userMsgView.setGrade(bean.getGrade());
        // 贵族等级
        userMsgView.setNobility(bean.getNobility());
    }

    @Override
    protected int getViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    /**
     * Ignores positions outside the list and null entries.
     */
    protected OnClickItemListener mOnClickItemListener = (name, view, position) -> {
        if (position >= 0 && position < mHomeUserBeans.size()) {
            UserBean bean = mHomeUserBeans.get(position);
            if (bean != null) {
                // 点击用户列表进入对应的个人页
                PersonalHomepageActivity
                        .startActivity((Activity) mContext, bean.getUserId());
            }
        }
    };
}
