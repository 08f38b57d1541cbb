/*
 * Lists room managers as UserBean rows with avatar, nickname, gender and age, grade, nobility and
 * signature. setUserBeans replaces the whole list and marks loading as done. cancelUser removes
 * one row and switches to the no-data view once the list is empty. Each row holder handles its own
 * clicks: the cancel text reports the position and user id to OnCancelManagerListener, and a tap
 * anywhere else opens PersonalHomepageActivity for that user. Removing the row is left to
 * cancelUser, so the listener decides when a cancel takes effect.
 */
package com.raltedex.xiuxiulive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoto.customview.CircleImageView;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.UserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.widget.UserMsgView;

import java.util.List;

public class LiveRoomManagerAdapter extends LoadMoreAdapter {

    private List<UserBean> mUserBeans;
    private Context mContext;
    private OnCancelManagerListener mOnCancelManagerListener;

    public LiveRoomManagerAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces rather than appends, and redraws every row.
     */
    public void setUserBeans(List<UserBean> userBeans) {
        this.mUserBeans = userBeans;
        setLoadingSuccess();
        notifyDataSetChanged();
    }

    /**
     * 取消管理员
     *
     * @param position
     */
    public void cancelUser(int position) {
        // Out-of-range positions are ignored. With three rows, cancelUser(2) removes the last one
        // and cancelUser(3) changes nothing.
        if (position >= 0 && position < mUserBeans.size()) {
            mUserBeans.remove(position);
            // notifyItemRemoved animates just the one row instead of redrawing the whole list.
            notifyItemRemoved(position);
            // Once the last manager is removed, showNotDataView from the base class takes over the
            // empty state.
            if (mUserBeans.isEmpty()) {
                showNotDataView();
            }
        }
    }

    @Override
    protected int setCount() {
        return mUserBeans != null ? mUserBeans.size() : 0;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_live_room_manager, parent, false);
        ManagerViewHolder holder = new ManagerViewHolder(view);
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ManagerViewHolder viewHolder = (ManagerViewHolder) holder;

        UserBean bean = mUserBeans.get(position);

        ImageLoadUtil.loadImage(mContext, bean.getHeadImg(), viewHolder.mCircleImageView);
        viewHolder.mUserMsgView.setNickName(bean.getName());
        viewHolder.mUserMsgView.setGenderAge(bean.getGender(), bean.getAge());
        viewHolder.mUserMsgView.setGrade(bean.getGrade());
        viewHolder.mUserMsgView.setNobility(bean.getNobility());
        viewHolder.mTvValue.setText(bean.getSign());

    }


    /**
     * Inner rather than static, so it reads mUserBeans, mContext and the cancel listener of the
     * enclosing adapter at click time.
     */
    private class ManagerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView mCircleImageView;
        public TextView mTvValue;
        public UserMsgView mUserMsgView;

        public ManagerViewHolder(@NonNull View itemView) {
            super(itemView);

            mCircleImageView = itemView.findViewById(R.id.adapter_manager_list_iv_photo);
            mTvValue = itemView.findViewById(R.id.adapter_manager_list_tv_value);
            mUserMsgView = itemView.findViewById(R.id.adapter_manager_list_user);
            // Done once when the holder is created, so bindHolder does not repeat it for each row.
            mUserMsgView.setGradeEnabled(false);
            itemView.findViewById(R.id.adapter_manager_list_tv_cancel).setOnClickListener(this);
            // Both the cancel text and the whole row use this holder's onClick, which tells them
            // apart by view id.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.adapter_manager_list_tv_cancel) {
                // getLayoutPosition is checked against the current list, so a tap during a removal
                // cannot read past the end.
                if (getLayoutPosition() >= 0 && getLayoutPosition() < mUserBeans.size()) {

                    UserBean bean = mUserBeans.get(getLayoutPosition());
                    if (bean == null) {
                        return;
                    }
                    if (mOnCancelManagerListener != null) {
                        // The row stays in the list; cancelUser removes it when it is called.
                        mOnCancelManagerListener.onCancelListener(getLayoutPosition(), bean.getUserId());
                    }
                }
            } else {
                if (getLayoutPosition() >= 0 && getLayoutPosition() < mUserBeans.size()) {

                    UserBean bean = mUserBeans.get(getLayoutPosition());
                    if (bean == null) {
                        return;
                    }
                    // mContext must be an Activity for this cast to hold.
                    PersonalHomepageActivity.startActivity((Activity) mContext, bean.getUserId());
                }
            }
        }
    }

    public interface OnCancelManagerListener {
        public void onCancelListener(int position, String touid);
    }

    public void setOnCancelManagerListener(OnCancelManagerListener onCancelManagerListener) {
        this.mOnCancelManagerListener = onCancelManagerListener;
    }

}
