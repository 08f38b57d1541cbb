/*
 * Fills a list with one anchor card for each entry in mHomeUserBeans, using a single view type.
 * Rank and PK badges are always hidden. setHomeUserBeans only stores the list, so the caller must
 * trigger a refresh. Images load through mFragment. Tapping a live anchor goes to the watch
 * callback; tapping any other anchor opens its profile page.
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

public class HomeLiveFragmentAdapter extends LoadMoreAdapter {

    /**
     * 8dp converted to pixels once, used as the photo's corner radius.
     */
    private int dp8;
    private Context mContext;
    private OnEnterWacthLive mOnEnterWacthLive;
    private Fragment mFragment;
    private List<HomeUserExBean> mHomeUserBeans;

    public HomeLiveFragmentAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        dp8 = SizeUtil.dip2px(this.mContext, 8);
    }

    /**
     * Stores the reference only. No notification is sent, so the caller must refresh the adapter.
     */
    public void setHomeUserBeans(List<HomeUserExBean> mHomeUserBeans) {
        this.mHomeUserBeans = mHomeUserBeans;
    }

    public void setFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    @Override
    protected int setCount() {
        // A null list gives zero rows.
        return mHomeUserBeans != null ? mHomeUserBeans.size() : 0;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.common_anchor_item, parent, false);
        return new CommonViewHolder.AnchorViewHolder(view).setOnClickItemListener(mOnClickItemListener);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder.AnchorViewHolder anchorHolder = (CommonViewHolder.AnchorViewHolder) holder;
        HomeUserExBean bean = mHomeUserBeans.get(position);
        anchorHolder.mTvName.setText(bean.getLiveTitle());
        anchorHolder.mTvWatchNum.setText(bean.getHeat());
        anchorHolder.mLocationView.setLocation(bean.getLocation());
        anchorHolder.mGenderAgeView.setGenderAge(bean.getGender(), bean.getAge());
        anchorHolder.mTvTitle.setText(bean.getName());
        // Both badges are hidden on every bind, so no card in this list ever shows one.
        anchorHolder.mIvSeq.setVisibility(View.GONE);
        anchorHolder.mIvPk.setVisibility(View.GONE);
        // Unlike the hot adapter, there is no Context fallback: images always go through
        // mFragment.
        ImageLoadUtil.loadRoundImageCenterCrop(mFragment, bean.getShowImg(), dp8, anchorHolder.mIvPhoto,
                GetResourceUtil.getRandomColorLump(mContext));
        ImageLoadUtil.loadImage(mFragment, bean.getHeadImg(), anchorHolder.mIvHead);
    }

    /**
     * Row positions index the list directly, with no offset. The range check drops positions that
     * no longer match the list.
     */
    private OnClickItemListener mOnClickItemListener = (className, view, position) -> {
        if (position >= 0 && position < mHomeUserBeans.size()) {
            HomeUserBean anchor = mHomeUserBeans.get(position);
            if (anchor != null) {
                if (anchor.isLiving()) {
                    if (mOnEnterWacthLive != null) {
                        mOnEnterWacthLive.checkLiveStatus(anchor);
                    }
                } else {
                    PersonalHomepageActivity.startActivity((Activity) mContext, anchor.getUserId());
                }
            }
        }
    };

    public void setOnEnterWacthLive(OnEnterWacthLive mOnEnterWacthLive) {
        this.mOnEnterWacthLive = mOnEnterWacthLive;
    }
}
