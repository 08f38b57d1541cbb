/*
 * Shows one RecyclerView list with two sections built from a VipSeatListBean. The first section is
 * a guard title row followed by one row per guard user, and the second is a nobility title row
 * followed by one row per nobility user. getItemCount works out the section sizes and stores the
 * nobility title's position in mNobilityLayoutIndex. getItemViewType and onBindViewHolder then
 * read that stored value to pick each row's type and to turn a position into a list index. Title
 * rows show a hint when their section is empty, and their open button starts a purchase page
 * through GoWebUtil.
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

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.UserBean;
import com.alrovo.lib_model.model.roomdata.VipSeatListBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.GoWebUtil;

/**
 * 守护/贵族Adapter
 */
public class VipSeatsListAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating layouts and loading images. The title buttons also cast it to Activity,
     * so it must be an Activity if those buttons are tapped.
     */
    private Context mContext;
    /**
     * Source of both sections. While it is null the adapter reports zero rows, so onBindViewHolder
     * never runs against a null bean.
     */
    private VipSeatListBean mVipSeatListBean;
    /**
     * Handed to the guard purchase page. It stays null if setAnchorId was never called.
     */
    private String mAnchorId;
    /**
     * Position of the nobility title row, equal to 1 plus the guard count. Only getItemCount
     * writes it, so getItemViewType and onBindViewHolder rely on getItemCount having run after the
     * latest setVipSeatListBean.
     */
    private int mNobilityLayoutIndex;

    public VipSeatsListAdapter(Context context) {
        mContext = context;
    }

    public void setAnchorId(String anchorId) {
        mAnchorId = anchorId;
    }

    public void setVipSeatListBean(VipSeatListBean vipSeatListBean) {
        mVipSeatListBean = vipSeatListBean;
        // Rebinds every row. This makes RecyclerView ask for getItemCount again, which recomputes
        // mNobilityLayoutIndex for the new bean.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Type numbers come from getItemViewType: 0 is the guard title and 2 the nobility title.
        // Types 1 and 3 are user rows from either section and share one layout and holder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_vip_seats_title, parent, false);
                viewHolder = new GuardTitleViewHolder(view);
                break;
            case 2:
                // Both title holders inflate the same title layout. They differ only in what they
                // bind and which page their button opens.
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_vip_seats_title, parent, false);
                viewHolder = new NobilityTitleViewHolder(view);
                break;
            case 1:
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_list, parent, false);
                viewHolder = new CommonViewHolder.UserViewHolder(view);
                break;
            // getItemViewType only yields 0 to 3, so none of this adapter's own types reach this
            // branch.
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Example: 2 guards and 3 nobility users give 1 + 2 = 3, so the nobility title sits at
        // position 3. The total is then 3 + 1 + 3 = 7 rows.
        int size = 0;
        if (mVipSeatListBean != null) {
            size = 1;
            // A null list counts as zero rows. With both lists null the count is 2, just the two
            // title rows, and mNobilityLayoutIndex is 1.
            if (mVipSeatListBean.getGuardList() != null) {
                size += mVipSeatListBean.getGuardList().size();
            }
            // Recorded before the nobility title itself is counted, so the value equals that
            // title's position.
            mNobilityLayoutIndex = size;
            size++;
            if (mVipSeatListBean.getNobilityList() != null) {
                size += mVipSeatListBean.getNobilityList().size();
            }
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Continuing the 7-row example: position 0 is the guard title, 1 and 2 are guards, 3 is
        // the nobility title, and 4 to 6 are nobility users.
        if (position == 0) {
            viewType = 0;
        } else if (position == mNobilityLayoutIndex) {
            viewType = 2;
        } else if (position < mNobilityLayoutIndex) {
            viewType = 1;
        } else {
            viewType = 3;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserBean userBean;
        if (holder instanceof CommonViewHolder.UserViewHolder) {
            CommonViewHolder.UserViewHolder userViewHolder = (CommonViewHolder.UserViewHolder) holder;
            // Guard rows start at position 1, so position - 1 is the guard index. Nobility rows
            // start just after their title, so with the title at 3, position 4 maps to index 4 - 3
            // - 1 = 0.
            if (position < mNobilityLayoutIndex) {
                userBean = mVipSeatListBean.getGuardList().get(position - 1);
            } else {
                userBean = mVipSeatListBean.getNobilityList().get(position - mNobilityLayoutIndex - 1);
            }
            ImageLoadUtil.loadImage(mContext, userBean.getHeadImg(), userViewHolder.mCircleImageView, R.mipmap.app_icon);
            userViewHolder.mUserMsgView.setNickName(userBean.getName());
            userViewHolder.mUserMsgView.setGenderAge(userBean.getGender(), userBean.getAge());
            userViewHolder.mUserMsgView.setGrade(userBean.getGrade());
            userViewHolder.mUserMsgView.setNobility(userBean.getNobility());
            // The value TextView of a user row shows the user's sign text.
            userViewHolder.mTvValue.setText(userBean.getSign());
        } else if (holder instanceof GuardTitleViewHolder) {
            GuardTitleViewHolder guardTitleViewHolder = (GuardTitleViewHolder) holder;
            guardTitleViewHolder.viewLeft.setBackgroundResource(R.drawable.bg_fd79a8_ff7675_15cir);
            guardTitleViewHolder.tvTitle.setText(GetResourceUtil.getString(R.string.guard));
            guardTitleViewHolder.tvOpen.setText(GetResourceUtil.getString(R.string.open_guard));
            guardTitleViewHolder.tvOpen.setBackgroundResource(R.drawable.bg_fd79a8_ff7675_15cir);
            // The hint is set in both directions because holders are recycled. A holder that
            // showed the hint for an empty list must hide it once the list has entries.
            if (mVipSeatListBean.getGuardList() == null || mVipSeatListBean.getGuardList().isEmpty()) {
                guardTitleViewHolder.mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                guardTitleViewHolder.mTvEmpty.setVisibility(View.GONE);
            }
        } else {
            // Any holder that is neither a user row nor the guard title is treated as the nobility
            // title. This matches the four types onCreateViewHolder creates.
            NobilityTitleViewHolder nobilityTitleViewHolder = (NobilityTitleViewHolder) holder;
            nobilityTitleViewHolder.viewLeft.setBackgroundResource(R.drawable.bg_fa71cd_c471f5_3cir);
            nobilityTitleViewHolder.tvTitle.setText(GetResourceUtil.getString(R.string.nobility));
            nobilityTitleViewHolder.tvOpen.setText(GetResourceUtil.getString(R.string.open_nobility));
            nobilityTitleViewHolder.tvOpen.setBackgroundResource(R.drawable.bg_fa71cd_c471f5_cir);
            if (mVipSeatListBean.getNobilityList() == null || mVipSeatListBean.getNobilityList().isEmpty()) {
                nobilityTitleViewHolder.mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                nobilityTitleViewHolder.mTvEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 守护标题viewHolder
     */
    private class GuardTitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mViewLine;
        private View viewLeft;
        private TextView tvTitle;
        private TextView tvOpen;
        private TextView mTvEmpty;

        public GuardTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            mViewLine = itemView.findViewById(R.id.adapter_vip_seats_title_view_line);
            viewLeft = itemView.findViewById(R.id.adapter_vip_seats_title_view);
            tvTitle = itemView.findViewById(R.id.adapter_vip_seats_title_tv_title);
            tvOpen = itemView.findViewById(R.id.adapter_vip_seats_title_tv_open);
            mTvEmpty = itemView.findViewById(R.id.adapter_vip_seats_title_tv_empty);
            // Only the guard title hides its divider line. The nobility holder never looks the
            // line up, so there it keeps the layout's own visibility.
            mViewLine.setVisibility(View.GONE);
            tvOpen.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Opens guard purchase for the anchor set through setAnchorId. The cast needs the
            // adapter's context to be an Activity.
            GoWebUtil.goBuyGuard((Activity) mContext, mAnchorId);
        }
    }

    /**
     * 贵族标题viewHolder
     */
    private class NobilityTitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View viewLeft;
        private TextView tvTitle;
        private TextView tvOpen;
        private TextView mTvEmpty;

        public NobilityTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            viewLeft = itemView.findViewById(R.id.adapter_vip_seats_title_view);
            tvTitle = itemView.findViewById(R.id.adapter_vip_seats_title_tv_title);
            tvOpen = itemView.findViewById(R.id.adapter_vip_seats_title_tv_open);
            mTvEmpty = itemView.findViewById(R.id.adapter_vip_seats_title_tv_empty);
            tvOpen.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Unlike the guard button, nobility purchase is opened without an anchor id.
            GoWebUtil.goBuyNobility((Activity) mContext);
        }

    }
}
