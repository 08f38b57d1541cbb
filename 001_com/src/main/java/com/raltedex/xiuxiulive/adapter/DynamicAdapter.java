/*
 * Shows a paged feed of posts in a RecyclerView, one row per post, on top of LoadMoreAdapter's
 * hooks (setCount, getViewType, createHolder, bindHolder). addData either replaces the list or
 * appends a page to it, and delDynamic removes one row. Every row holder sends its clicks back to
 * onClickItem. That method hands "more" and praise taps to an OnDynamicListListener, and it opens
 * the profile or detail screen itself. Taps on a video post's image grid go through
 * mOnClickImageListener instead and open the video screen. The context is cast to Activity for
 * each navigation, so the adapter must be built with an Activity.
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

import com.bravoto.customview.NineGradLayout.NineGridLayout;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.DynamicBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicDetailsActivity;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicVideoActivity;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends LoadMoreAdapter implements OnClickItemListener{

    private Context                  mContext;
    private List<DynamicExBean>      mLists;
    private Fragment                 mFragment;
    private OnDynamicListListener    mOnDynamicListListener;
    /**
     * Bound to every row's grid. It returns true only for a video post, after opening the video
     * screen with the post and its row. For image posts it returns false. An out-of-range position
     * also returns true and does nothing.
     */
    private NineGridLayout.OnClickImageListener mOnClickImageListener = (position,imageIndex)->{
        DynamicExBean bean = null;
        if (position > -1 && position < mLists.size()) {
            bean = mLists.get(position);
        }
        if (bean == null) return true;
        if (bean.isVideo()) {
            DynamicVideoActivity.startActivity((Activity) mContext, bean, position);
            return true;
        }
        return false;
    };

    /**
     * The fragment may be null. Image loading then falls back to the context, as bindHolder shows.
     */
    public DynamicAdapter(Context context, Fragment fragment) {
        mContext = context;
        mFragment = fragment;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected int setCount() {
        if (mLists != null) {
            return mLists.size();
        }
        return 0;
    }

    /**
     * 删除动态
     */
    public void delDynamic(int position){
        // Out-of-range positions are ignored. The rows after the removed one shift up by one and
        // are bound again, so the grid's clicks carry their new positions.
        if (position < 0 || position >= mLists.size()) return;
        mLists.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mLists.size() - position);
    }

    /**
     * A refresh clears the list and redraws every row. An append inserts only the new range,
     * starting at the count after the add minus the batch size: 10 rows plus 5 new gives a count
     * of 15, so the start is 10. setLoadingSuccess runs on both paths.
     */
    public void addData(List<DynamicExBean> list, boolean isRefresh) {
        if (mLists == null) {
            mLists = new ArrayList<>();
        }
        if (isRefresh) {
            mLists.clear();
            mLists.addAll(list);
            notifyDataSetChanged();
        } else {
            mLists.addAll(list);
            notifyItemRangeInserted(getItemCount() - list.size(), list.size());
        }
        setLoadingSuccess();
    }

    /**
     * Creates the list on first use, then returns the adapter's own list. Changes made through it
     * are not announced to the RecyclerView.
     */
    public List<DynamicExBean> getLists() {
        if (mLists == null) {
            mLists = new ArrayList<>();
        }
        return mLists;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.adapter_dynamic_item, viewGroup,false);
        // Registering the adapter as listener sends every tap inside the row to onClickItem with
        // the row's position.
        return new CommonViewHolder.DynamicViewHolder(view).setOnClickItemListener(this);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder.DynamicViewHolder temp = (CommonViewHolder.DynamicViewHolder) holder;
        DynamicExBean bean = mLists.get(position);
        // With a fragment, the grid and image loads are tied to it; otherwise the context is used.
        if (mFragment != null) {
            temp.mNineGridLayout.setFragment(mFragment);
        }
        // The grid gets the row position so that its image clicks report which post they belong
        // to.
        temp.mNineGridLayout.setList(mLists.get(position).getImgs(), position);
        temp.mNineGridLayout.setOnClickImageListener(mOnClickImageListener);
        if (mFragment != null) {
            ImageLoadUtil.loadImage(mFragment, bean.getHeadImg(), temp.mCircleImageView);
        } else {
            ImageLoadUtil.loadImage(mContext, bean.getHeadImg(), temp.mCircleImageView);
        }
        temp.mTvContent.setText(bean.getContent());
        temp.mTvName.setText(bean.getNickName());
        temp.mGenderAgeView.setGenderAge(bean.getGender(), bean.getAge());
        temp.mTvTime.setText(bean.getTime());
        temp.mTvPraise.setText(bean.getPraiseCount());
        // Only "1" marks the post as praised. Both branches set the state, so a recycled holder
        // never keeps the previous row's praise mark.
        if(!bean.getIsPraise().equals("1")){
            temp.mTvPraise.setSelected(false);
        }else{
            temp.mTvPraise.setSelected(true);
        }
        temp.mTvComment.setText(bean.getCommentCount());
        // The video markers are set in both directions for the same recycling reason.
        if (bean.isVideo()) {
            temp.mViewVideo.setVisibility(View.VISIBLE);
            temp.mViewLight.setVisibility(View.VISIBLE);
        } else {
            temp.mViewVideo.setVisibility(View.GONE);
            temp.mViewLight.setVisibility(View.GONE);
        }
    }

    public void setOnDynamicListListener(OnDynamicListListener onDynamicListListener) {
        mOnDynamicListListener = onDynamicListListener;
    }

    /**
     * 动态列表的一些操作监听接口
     */
    public interface OnDynamicListListener{

        /**
         * 更多操作
         *
         * @param dynamicBean
         * @param position    当前列表位置
         */
        void moreOperate(DynamicBean dynamicBean, int position);

        /**
         * 赞
         * @param dynamicBean
         * @param position 当前列表位置
         */
        void praiseDynamic(DynamicBean dynamicBean, int position);

    }

    @Override
    public void onClickItem(String tag, View view, int position) {
        if (mOnDynamicListListener == null) {
            return;
        }
        if (position < 0 || position >= mLists.size()) {
            return;
        }
        DynamicExBean bean = mLists.get(position);
        if (bean == null) {
            return;
        }
        // The view id picks the action. The "more" and praise taps go to the listener, and the
        // avatar opens the author's homepage by user id. Any other id, such as the row itself,
        // opens the detail screen with the post and its position.
        switch (view.getId()) {
            case R.id.adapter_dynamic_iv_more:
                mOnDynamicListListener.moreOperate(bean, position);
                break;
            case R.id.adapter_dynamic_tv_praise:
                mOnDynamicListListener.praiseDynamic(bean, position);
                break;
            case R.id.adapter_dynamic_iv_photo:
                PersonalHomepageActivity.startActivity((Activity) mContext, bean.getUserId());
                break;
            default:
                DynamicDetailsActivity.startActivity((Activity) mContext, bean, position);
                break;
        }
    }

}
