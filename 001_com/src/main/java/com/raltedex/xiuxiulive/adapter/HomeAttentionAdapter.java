/*
 * Lists followed users in the rank/manager row layout on a LoadMoreAdapter. setAttentionBean
 * replaces the list and redraws, and bindHolder fills avatar, name, gender/age, grade, nobility
 * and signature. A "live" badge is shown only for users who are broadcasting. A tap on the row or
 * the badge sends a broadcasting user to OnEnterWacthLive.checkLiveStatus and anyone else to their
 * homepage.
 */
package com.raltedex.xiuxiulive.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoto.customview.CircleImageView;
import com.bravoto.customview.RecyclerAdapter.BaseViewHolder;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.utils.OnEnterWacthLive;
import com.raltedex.xiuxiulive.widget.UserMsgView;

import java.util.List;

public class HomeAttentionAdapter extends LoadMoreAdapter {

    private Context mContext;
    private List<HomeUserBean> mList;
    private OnEnterWacthLive mOnEnterWacthLive;
    private Fragment mFragment;

    /**
     * Acts only on clicks tagged with UserViewHolder's simple class name and a valid position. A
     * live user with no OnEnterWacthLive set gets no action at all; an offline user opens the
     * homepage, which needs an Activity context.
     */
    private OnClickItemListener mOnClickItemListener = (tag,view,position)->{
        HomeUserBean bean = null;
        if (tag.equals(UserViewHolder.class.getSimpleName())
                && position >= 0 && position < mList.size()) {
            bean = mList.get(position);
        }
        if (bean != null) {
            if (bean.isLiving()) {
                if (mOnEnterWacthLive != null) {
                    mOnEnterWacthLive.checkLiveStatus(bean);
                }
            } else {
                PersonalHomepageActivity.startActivity((Activity) mContext, bean.getUserId());
            }
        }
    };

    public HomeAttentionAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given list itself rather than copying it, and redraws every row.
     */
    public void setAttentionBean(List<HomeUserBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    protected int setCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = mInflater.inflate(R.layout.adapter_live_room_manager, viewGroup, false);
        RecyclerView.ViewHolder holder = new UserViewHolder(view).setOnClickItemListener(mOnClickItemListener);
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder temp = (UserViewHolder) holder;
        HomeUserBean bean = mList.get(position);
        // A fragment, when set, scopes the avatar load; otherwise the context is used.
        if (mFragment != null) {
            ImageLoadUtil.loadImage(mFragment, bean.getHeadImg(), temp.mCircleImageView);
        } else {
            ImageLoadUtil.loadImage(mContext, bean.getHeadImg(), temp.mCircleImageView);
        }
        temp.mUserMsgView.setNickName(bean.getName());
        temp.mUserMsgView.setGenderAge(bean.getGender(), bean.getAge());
        temp.mUserMsgView.setGrade(bean.getGrade());
        temp.mUserMsgView.setNobility(bean.getNobility());
        temp.mTvValue.setText(bean.getSign());
        // The badge is set both ways so that recycled rows don't show a stale "live" mark.
        if (bean.isLiving()) {
            temp.mTvCancel.setVisibility(View.VISIBLE);
        } else {
            temp.mTvCancel.setVisibility(View.GONE);
        }
    }

    public void setOnEnterWacthLive(OnEnterWacthLive onEnterWacthLive) {
        mOnEnterWacthLive = onEnterWacthLive;
    }

    private class UserViewHolder extends BaseViewHolder {

        public CircleImageView mCircleImageView;
        public TextView mTvValue;
        public UserMsgView mUserMsgView;
        public TextView mTvCancel;

        /**
         * The holder itself is the click handler for both the badge and the whole row. The badge's
         * label, white text and gradient background are fixed once here, and only its visibility
         * changes per bind.
         */
        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.adapter_manager_list_iv_photo);
            mTvValue = (TextView) itemView.findViewById(R.id.adapter_manager_list_tv_value);
            mUserMsgView = (UserMsgView) itemView.findViewById(R.id.adapter_manager_list_user);
            // Grade display is turned off for this row, although bindHolder still passes a grade.
            mUserMsgView.setGradeEnabled(false);
            mTvCancel = (TextView) itemView.findViewById(R.id.adapter_manager_list_tv_cancel);
            mTvCancel.setOnClickListener(this);
            itemView.setOnClickListener(this);
            mTvCancel.setText("直播中");
            mTvCancel.setTextColor(Color.WHITE);
            mTvCancel.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_fa71cd_c471f5_cir));
        }

    }

}
