/*
 * Shows a grid of hall anchors on a LoadMoreAdapter: name, viewer heat, a cover image with rounded
 * corners and gender/age. setHomeUserBeans only stores the list, so the caller must notify the
 * adapter. A tap on a card goes to mOnClickItemListener: a user who is broadcasting is handed to
 * OnEnterWacthLive.checkLiveStatus, and anyone else opens their homepage.
 */
package com.raltedex.xiuxiulive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.HomeUserExBean;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.OnEnterWacthLive;

import java.util.List;

public class HomeHallFragmentAdapter extends LoadMoreAdapter {

    private Context mContext;
    private List<HomeUserExBean> mHomeUserBeans;
    private OnEnterWacthLive mOnEnterWacthLive;
    private Fragment mFragment;
    private int dp8;

    public HomeHallFragmentAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // The 8dp corner radius is converted to pixels once here and reused on every bind.
        dp8 = SizeUtil.dip2px(mContext,8);
    }

    public void setHomeUserBeans(List<HomeUserExBean> homeUserBeans) {
        mHomeUserBeans = homeUserBeans;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    @Override
    protected int setCount() {
        if (mHomeUserBeans != null) {
            return mHomeUserBeans.size();
        }
        return 0;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.common_anchor_hall_item, viewGroup, false);
        RecyclerView.ViewHolder holder = new CommonViewHolder.HallAnchorViewHolder(view).setOnClickItemListener(mOnClickItemListener);
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder.HallAnchorViewHolder temp = (CommonViewHolder.HallAnchorViewHolder) holder;
        HomeUserExBean homeUserBean = mHomeUserBeans.get(position);
        temp.mTvName.setText(homeUserBean.getName());
        // A heat of "0" shows the resting text. Any other value is formatted into the "people
        // watching" string.
        if (homeUserBean.getHeat().equals("0")) {
            temp.mTvWatchNum.setText(GetResourceUtil.getString(mContext, R.string.resting));
        } else {
            temp.mTvWatchNum.setText(GetResourceUtil.getString(R.string.how_many_people_seeing,
                    homeUserBean.getHeat()));
        }
        // The cover is center-cropped with rounded corners through the fragment set by
        // setFragment.
        ImageLoadUtil.loadRoundImageCenterCrop(mFragment, homeUserBean.getShowImg(),
                dp8,temp.mIvPhoto, GetResourceUtil.getRandomColorLump(mContext));
        temp.mGenderAgeView.setGenderAge(homeUserBean.getGender(), homeUserBean.getAge());
    }

    /**
     * Although this field appears after createHolder, it is a field initializer, so it is assigned
     * during construction before any holder is created. Stale positions and null beans are
     * ignored. A live user with no OnEnterWacthLive set gets no action.
     */
    private OnClickItemListener mOnClickItemListener =(tag,view,position)->{
        if (position < 0 || position >= mHomeUserBeans.size()) {
            return;
        }
        HomeUserBean bean = mHomeUserBeans.get(position);
        if (bean == null) {
            return;
        }
        if (bean.isLiving()) {
            if (mOnEnterWacthLive != null) {
                mOnEnterWacthLive.checkLiveStatus(bean);
            }
        } else {
            PersonalHomepageActivity.startActivity((Activity) mContext, bean.getUserId());
        }
    };

    public void setOnEnterWacthLive(OnEnterWacthLive onEnterWacthLive) {
        mOnEnterWacthLive = onEnterWacthLive;
    }
}
