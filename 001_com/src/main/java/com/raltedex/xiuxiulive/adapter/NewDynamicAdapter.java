/*
 * Feeds a RecyclerView of posts from mLists, binding each DynamicExBean to a single row type. Each
 * row shows either a video player or a nine-grid of images, plus an avatar, text, and praise,
 * dislike, share and comment counts. addData either puts a fresh page in front of the current
 * items or appends a page, and delDynamic removes one. Row taps reach onClickItem, which opens the
 * profile and details screens itself and hands praise, dislike, share and more actions to the
 * OnNewDynamicListListener. Video completion and share events from the player go to the same
 * listener.
 */
package com.raltedex.xiuxiulive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bravoto.customview.NineGradLayout.NineGridLayout;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicVideoActivity;
import com.raltedex.xiuxiulive.ui.newDynamic.NewDynamicDetailsSwipeActivity;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.widget.videoview.JzvdFullscreenListener;
import com.raltedex.xiuxiulive.widget.videoview.JzvdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版动态的adapter
 */
public class NewDynamicAdapter extends LoadMoreAdapter implements OnClickItemListener {

    /**
     * Cast to Activity whenever a screen is started, so it must be an Activity.
     */
    private Context mContext;
    /**
     * Optional; when set, the grid receives it and the avatar is loaded against it instead of the
     * context.
     */
    private Fragment mFragment;
    private List<DynamicExBean> mLists;
    private OnNewDynamicListListener mOnNewDynamicListListener;

    public NewDynamicAdapter(Context context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected int setCount() {
        if (mLists != null) {
            return mLists.size();
        }
        return 0;
    }

    /**
     * Out-of-range positions are ignored. The rows after the removed one are bound again, so
     * their callbacks carry their new positions.
     */
    public void delDynamic(int position) {
        if (position < 0 || position >= mLists.size()) {
            return;
        }
        mLists.remove(position);
        notifyItemRemoved(position);
        // E.g. removing row 2 of 6 leaves 5 items and rebinds rows 2 to 4, a count of 3.
        notifyItemRangeChanged(position, mLists.size() - position);
    }

    /**
     * With isFirst, the new items go in front of the current ones and the whole list is redrawn.
     * E.g. current [A, B] and new [C] give [C, A, B]. Otherwise the items are appended, and only
     * the inserted range is announced, starting at getItemCount() minus the number added, taken
     * after the append. Both paths end in setLoadingSuccess.
     */
    public void addData(List<DynamicExBean> dynamics, boolean isFirst) {

        if (mLists == null) {
            mLists = new ArrayList<>();
        }

        if (isFirst) {
            // Holds the current items so they can be put back after the new ones once mLists is
            // cleared.
            List<DynamicExBean> dynamicExBeanList = new ArrayList<>();
            dynamicExBeanList.clear();
            dynamicExBeanList.addAll(mLists);
            mLists.clear();
            mLists.addAll(dynamics);
            mLists.addAll(dynamicExBeanList);
            notifyDataSetChanged();
        } else {
            mLists.addAll(dynamics);
            notifyItemRangeInserted(getItemCount() - dynamics.size(), dynamics.size());
        }
        setLoadingSuccess();
    }


    /**
     * Returns the live list rather than a copy, creating it empty when absent; the detail screens
     * are handed this same list.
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
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_new_dynamic_item, parent, false);
        // Every holder reports its clicks to this adapter's onClickItem.
        return new CommonViewHolder.NewDynamicViewHolder(view).setOnClickItemListener(this);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, final int position) {
        final CommonViewHolder.NewDynamicViewHolder myHolder = (CommonViewHolder.NewDynamicViewHolder) holder;
        final DynamicExBean dynamicBean = mLists.get(position);
        if (mFragment != null) {
            myHolder.mNineGridLayout.setFragment(mFragment);
        }

        if (dynamicBean.isVideo()) {
            myHolder.mViewLight.setVisibility(View.VISIBLE);
            myHolder.mVideo.setVisibility(View.VISIBLE);
            // Video rows play through the shared caching proxy. The one static listener is
            // unregistered and then registered for this row's address, so it stays tied to the
            // most recently bound video. The player gets the proxy URL instead of the raw address.
            HttpProxyCacheServer proxy = App.getProxy(mContext);
            proxy.unregisterCacheListener(CACHE_LISTENER);
            proxy.registerCacheListener(CACHE_LISTENER, dynamicBean.getVideoAddress());
            String proxyUrl = proxy.getProxyUrl(dynamicBean.getVideoAddress());
            myHolder.mVideo.setUp(proxyUrl, null, 1);
            myHolder.mVideo.setDynamicExBean(dynamicBean);
            // These listeners capture this bind's position and bean; rows rebound after delDynamic
            // get new ones with updated positions. Going fullscreen opens the swipe details screen
            // with the whole list and true as the last argument.
            myHolder.mVideo.setJzvdFullscreenListener(new JzvdFullscreenListener() {
                @Override
                public void onFullscreen(int screenScrollY) {
                    NewDynamicDetailsSwipeActivity.startActivity((Activity) mContext, dynamicBean, position,
                            mLists, true);
                }

                @Override
                public void quitFullscreen(int screenScrollY) {

                }
            });

            myHolder.mVideo.setJzvdListener(new JzvdListener() {
                @Override
                public void onBackPress() {
                }

                @Override
                public void onComplete() {
                    if (mOnNewDynamicListListener != null) {
                        mOnNewDynamicListListener.onVideoComplete(dynamicBean, position);
                    }
                }

                @Override
                public void onShareComplete(String title) {
                    if (mOnNewDynamicListListener != null) {
                        mOnNewDynamicListListener.onShareComplete(dynamicBean, position);
                    }
                }
            });

            // The first image, if there is one, becomes the video's thumbnail.
            if (dynamicBean.getImgs() != null && !dynamicBean.getImgs().isEmpty())
                ImageLoadUtil.loadImage(mContext, dynamicBean.getImgs().get(0), myHolder.mVideo.thumbImageView);
            myHolder.mNineGridLayout.setVisibility(View.GONE);
        } else {
            myHolder.mVideo.setVisibility(View.GONE);
            myHolder.mViewLight.setVisibility(View.GONE);
            // The row position is passed into the grid so that mOnClickImageListener can look the
            // bean up again.
            myHolder.mNineGridLayout.setList(mLists.get(position).getImgs(), position);
            myHolder.mNineGridLayout.setOnClickImageListener(mOnClickImageListener);
            myHolder.mNineGridLayout.setVisibility(View.VISIBLE);
        }

        if (mFragment != null) {
            ImageLoadUtil.loadImage(mFragment, dynamicBean.getHeadImg(), myHolder.mCircleImageView);
        } else {
            ImageLoadUtil.loadImage(mContext, dynamicBean.getHeadImg(), myHolder.mCircleImageView);
        }

        myHolder.mTvContent.setText(dynamicBean.getContent());
        myHolder.mTvName.setText(dynamicBean.getNickName());
        myHolder.mTvTime.setText(dynamicBean.getTime());
        // A non-empty temporary count takes precedence over the stored one, and the comment count
        // below follows the same rule.
        if (dynamicBean.getTmpZanCount() != null && !TextUtils.isEmpty(dynamicBean.getTmpZanCount())) {
            myHolder.mTvPraise.setText(dynamicBean.getTmpZanCount());
        } else {
            myHolder.mTvPraise.setText(dynamicBean.getPraiseCount());
        }
        myHolder.mTvShare.setText(dynamicBean.getSharenum());

        // Praise wins over dislike. A praised row shows praise selected and animated and dislike
        // cleared, whatever isCai holds. Only an unpraised row shows the dislike state, which is
        // set when isCai is "1".
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_large);
        if (!dynamicBean.getIsPraise().equals("1")) {
            myHolder.mTvPraise.setSelected(false);
            myHolder.mIvPraise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dynamic_praise));
            if ("1".equals(dynamicBean.getIsCai())) {
                myHolder.mTvDislike.setSelected(true);
                myHolder.mIvDislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dynamic_disliked));
                myHolder.mIvDislike.startAnimation(anim);
            } else {
                myHolder.mTvDislike.setSelected(false);
                myHolder.mIvDislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dynamic_dislike));
            }
        } else {
            myHolder.mTvPraise.setSelected(true);
            myHolder.mIvPraise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dynamic_prasied));
            myHolder.mIvPraise.startAnimation(anim);

            myHolder.mTvDislike.setSelected(false);
            myHolder.mIvDislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dynamic_dislike));
        }


        if (dynamicBean.getTmpCommentCount() != null && !TextUtils.isEmpty(dynamicBean.getTmpCommentCount())) {
            myHolder.mTvComment.setText(dynamicBean.getTmpCommentCount());
        } else {
            myHolder.mTvComment.setText(dynamicBean.getCommentCount());
        }
    }

    public void setOnNewDynamicListListener(OnNewDynamicListListener onNewDynamicListListener) {
        this.mOnNewDynamicListListener = onNewDynamicListListener;
    }

    /**
     * A tap is ignored when no listener is set, even for the views handled here without it. It is
     * also ignored for an out-of-range position or a null bean.
     */
    @Override
    public void onClickItem(String tag, final View view, final int position) {
        if (mOnNewDynamicListListener == null) {
            return;
        }
        if (position < 0 || position >= mLists.size()) {
            return;
        }
        final DynamicExBean bean = mLists.get(position);
        if (bean == null) {
            return;
        }
        // The clicked view's id picks the action. The comment button and any other view open the
        // same details screen, with false as the last argument where the fullscreen path passes
        // true.
        switch (view.getId()) {
            case R.id.adapter_new_dynamic_iv_photo:
                PersonalHomepageActivity.startActivity((Activity) mContext, bean.getUserId());
                break;
            case R.id.adapter_new_dynamic_iv_more://更多
                mOnNewDynamicListListener.moreOperate(bean, position);
                break;
            case R.id.adapter_new_dynamic_iv_praise:
            case R.id.adapter_new_dynamic_tv_praise:
                mOnNewDynamicListListener.praiseDynamic(bean, position);//点赞
                break;
            case R.id.adapter_new_dynamic_iv_dislike:
            case R.id.adapter_new_dynamic_tv_dislike:
                mOnNewDynamicListListener.dislikeDynamic(bean, position);//踩一踩
                break;
            case R.id.adapter_new_dynamic_tv_share:
                mOnNewDynamicListListener.shareDynamic(bean, position);//分享
                break;
            case R.id.adapter_new_dynamic_tv_comment:
                NewDynamicDetailsSwipeActivity.startActivity((Activity) mContext,
                        bean, position, mLists, false);
                break;
            default:
                NewDynamicDetailsSwipeActivity.startActivity((Activity) mContext,
                        bean, position, mLists, false);
                break;
        }
    }

    /**
     * Handles taps on grid images. It returns true for an out-of-range position, and true after
     * opening the video screen for a video row. It returns false for image rows.
     */
    private NineGridLayout.OnClickImageListener mOnClickImageListener = (position, index) -> {

        final DynamicExBean dynamicExBean;
        if (position >= 0 && position < mLists.size()) {
            dynamicExBean = mLists.get(position);
        } else {
            dynamicExBean = null;
        }
        if (dynamicExBean == null) {
            return true;
        }

        if (dynamicExBean.isVideo()) {
            DynamicVideoActivity.startActivity((Activity) mContext,
                    dynamicExBean, position);
            return true;
        }

        return false;

    };

    /**
     * Events the host screen must handle; each receives the bean and the position captured at bind
     * or click time.
     */
    public interface OnNewDynamicListListener {
        void onVideoComplete(DynamicExBean dynamicExBean, int position);

        void moreOperate(DynamicExBean bean, int position);

        void onShareComplete(DynamicExBean bean, int position);

        void praiseDynamic(DynamicExBean bean, int position);

        void dislikeDynamic(DynamicExBean bean, int position);

        void shareDynamic(DynamicExBean bean, int position);
    }

    /**
     * A single static listener shared by all rows and registered with the proxy in bindHolder; it
     * does nothing with cache progress.
     */
    private static final CacheListener CACHE_LISTENER = new CacheListener() {
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

        }
    };
}
