/*
 * Lists ranked users from an accumulated HomeUserBean list in RankViewHolder rows. Each row shows
 * a two-digit rank, the profile details, and either a contribution value or a charm value, chosen
 * by mMode. When mIsDelTopThree is set, the first three users are skipped: the count drops by
 * three, and both binding and clicks shift adapter positions up by three. Callers fill the list
 * with addUserBeans and empty it with setRefresh, and tapping a row opens that user's
 * PersonalHomepageActivity.
 */
package com.raltedex.xiuxiulive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends LoadMoreAdapter {

    private Context mContext;
    /**
     * 0 shows the total contribution; any other value shows the charm value with the configured
     * charm name.
     */
    private int mMode;
    /**
     * When true, the list's first three entries get no rows in this adapter.
     */
    private boolean mIsDelTopThree;

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Does not notify; setCount and bindHolder read the new value on their next call.
     */
    public void setDelTopThree(boolean delTopThree) {
        mIsDelTopThree = delTopThree;
    }

    public RankListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    private List<HomeUserBean> mHomeUserBeans;

    /**
     * Empties the list in place and notifies only when it had items; a null or empty list is left
     * as it is.
     */
    public void setRefresh() {
        if (mHomeUserBeans != null && !mHomeUserBeans.isEmpty()) {
            mHomeUserBeans.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the list on first use and then appends. It does not notify, so the caller must
     * trigger the redraw. A null argument throws in addAll.
     */
    public void addUserBeans(List<HomeUserBean> list) {
        if (mHomeUserBeans == null) {
            mHomeUserBeans = new ArrayList<>();
        }
        mHomeUserBeans.addAll(list);
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits to it change the rows. It is
     * null before the first addUserBeans.
     */
    public List<HomeUserBean> getHomeUserBeans() {
        return mHomeUserBeans;
    }

    @Override
    protected int setCount() {
        // With mIsDelTopThree set, 10 users give 7 rows, and 3 or fewer users give 0 rows rather
        // than a negative count.
        if (mHomeUserBeans != null) {
            if (!mIsDelTopThree) {
                return mHomeUserBeans.size();
            } else if (mHomeUserBeans.size() > 3) {
                return mHomeUserBeans.size() - 3;
            }
        }
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_user_list, parent, false);
        return new CommonViewHolder.RankViewHolder(view).setOnClickItemListener(mOnClickItemListener);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder.RankViewHolder holder1 = (CommonViewHolder.RankViewHolder) holder;
        // Maps the row to its list index; with the top three hidden, row 0 binds the user at index
        // 3.
        if (mIsDelTopThree) {
            position += 3;
        }
        HomeUserBean bean = mHomeUserBeans.get(position);
        // 排行
        if (position == 0 && !mIsDelTopThree) {
            holder1.mTvRank.setTextColor(GetResourceUtil.getColor(R.color.colorFD79A8));
        } else if (position == 1 && !mIsDelTopThree) {
            holder1.mTvRank.setTextColor(GetResourceUtil.getColor(R.color.colorFD79A8));
        } else if (position == 2 && !mIsDelTopThree) {
            holder1.mTvRank.setTextColor(GetResourceUtil.getColor(R.color.colorFD79A8));
        } else {
            holder1.mTvRank.setTextColor(GetResourceUtil.getColor(R.color.color9));
        }
        // Ranks 1 to 9 are zero-padded: index 4 shows "05", and index 9 shows "10".
        if (position < 9) {
            holder1.mTvRank.setText("0");
            holder1.mTvRank.append(String.valueOf(position + 1));
        } else {
            holder1.mTvRank.setText(String.valueOf(position + 1));
        }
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
        // 总贡献值/总收礼量
        if (mMode == 0) {
            holder1.mTvValue.setText(GetResourceUtil
                    .getString(R.string.how_many_contribution_value, bean.getContributionValue()));
        } else {
            holder1.mTvValue.setText(GetResourceUtil
                    .getString(R.string.how_many_charm_value, bean.getCharmValue(),
                            GlobalConfigBean.getCharmValueName()));
        }
        // 是否正在直播
        holder1.mTvLiving.setVisibility(bean.isLiving() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected int getViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    /**
     * Checks the raw position against the full list. When the top three are hidden and the shifted
     * index is in range, it adds three to match the offset used in bindHolder. A null bean is
     * ignored.
     */
    private OnClickItemListener mOnClickItemListener = (name, view, position) -> {
        if (position >= 0 && position < mHomeUserBeans.size()) {
            HomeUserBean bean;
            if (mIsDelTopThree && position + 3 < mHomeUserBeans.size()) {
                bean = mHomeUserBeans.get(position + 3);
            } else {
                bean = mHomeUserBeans.get(position);
            }
            if (bean != null) {
                PersonalHomepageActivity
                        .startActivity((Activity) mContext, bean.getUserId());
            }
        }
    };
}
