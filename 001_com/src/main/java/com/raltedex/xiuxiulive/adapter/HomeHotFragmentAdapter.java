/*
 * Fills a staggered-grid list with up to four kinds of rows, in this order: an optional full-width
 * banner carousel, an optional full-width horizontal recommend strip, a full-width "today hot"
 * title, and one anchor card for each hot-list entry. Each time setCount runs, it recomputes
 * mIndexOffset, the position of the title row. getViewType, bindHolder and the anchor click
 * listener then subtract this value to turn a row position into a hot-list index. setBannerList
 * and setRecommendList replace their list and send a targeted insert, remove or change
 * notification. setHotList only stores its list. Tapping a live anchor goes through the watch
 * callback, tapping any other anchor opens its profile page, and tapping a banner opens a web page
 * or the rank screen.
 */
package com.raltedex.xiuxiulive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.customview.RollPageView.OnItemClickListener;
import com.bravoto.customview.RollPageView.RollPageView;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.alrovo.lib_model.model.HomeUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.BannerExBean;
import com.raltedex.xiuxiulive.model.HomeUserExBean;
import com.raltedex.xiuxiulive.ui.rank.HomeRankActivity;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.ui.web.WebActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.OnEnterWacthLive;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeHotFragmentAdapter extends LoadMoreAdapter {

    /**
     * View-type ids. Banner, recommend and title rows span every column; any other type is built
     * as a single-column anchor card.
     */
    private final static int LAYOUT_BANNER = 0;
    private final static int LAYOUT_RECOMMEND = 1;
    private final static int LAYOUT_HOT_TITLE = 2;
    private final static int LAYOUT_ANCHOR = 3;

    /**
     * Corner radius in pixels: 8dp is converted once here and used for the banner pages and the
     * anchor photos.
     */
    private int mRadius;
    private Context mContext;
    private OnEnterWacthLive mOnEnterWacthLive;
    private List<BannerExBean> mBannerList;
    private List<HomeUserExBean> mHotList;
    private List<HomeUserExBean> mRecommendList;

    /**
     * Row position of the hot title, or -1 when there is no hot list. Example: with a banner, a
     * recommend strip and 5 hot entries it is 2, so the anchor rows are 3 to 7.
     */
    private int mIndexOffset;
    /**
     * When set, anchor cards load their images through this Fragment; otherwise they use mContext.
     * Banner pages always pass this field.
     */
    private Fragment mFragment;

    public HomeHotFragmentAdapter(Context mContext) {
        this.mContext = mContext;
        // mInflater is not declared in this class; createHolder uses it to inflate every row.
        mInflater = LayoutInflater.from(mContext);
        this.mRadius = SizeUtil.dip2px(this.mContext, 8);
    }

    /**
     * Only stores the reference. No row is notified, and mIndexOffset changes only when setCount
     * next runs, so the caller must refresh the list itself.
     */
    public void setHotList(List<HomeUserExBean> mHotList) {
        this.mHotList = mHotList;
    }

    /**
     * A null argument is ignored and the old banner list is kept. When a banner exists it is
     * always row 0, so each notification targets position 0.
     */
    public void setBannerList(List<BannerExBean> mBannerList) {
        if (mBannerList == null) {
            return;
        }

        if (mBannerList.isEmpty()) { // 轮播没数据
            if (this.mBannerList == null || this.mBannerList.isEmpty()) {
                // 原来轮播就是没数据，什么都不做
            } else {
                // 原来轮播是有数据的
                this.mBannerList = mBannerList;
                notifyItemRemoved(0);
            }
        } else { // 轮播有数据
            if (this.mBannerList == null || this.mBannerList.isEmpty()) {
                // 原来轮播没数据，现在才有数据
                this.mBannerList = mBannerList;
                notifyItemInserted(0);
            } else {
                // 原来轮播有数据，现在还有数据，只刷新对应数据
                this.mBannerList = mBannerList;
                notifyItemChanged(0);
            }
        }
    }

    /**
     * The argument must not be null, because isEmpty is called on it before any check. The strip
     * sits just after the banner: position 1 if a banner is present, else 0. That position is read
     * from the current mBannerList, so when both lists change, call setBannerList first.
     */
    public void setRecommendList(List<HomeUserExBean> mRecommendList) {
        int position = 0;
        if (mBannerList != null && !mBannerList.isEmpty()) {
            position++;
        }

        if (mRecommendList.isEmpty()) { // 推荐没数据
            if (this.mRecommendList == null || this.mRecommendList.isEmpty()) {
                // 原来推荐就是没数据，什么都不做
            } else {
                // 原来推荐是有数据的
                this.mRecommendList = mRecommendList;
                notifyItemRemoved(position);
            }
        } else { // 推荐有数据
            if (this.mRecommendList == null || this.mRecommendList.isEmpty()) {
                // 原来推荐没数据，现在才有数据
                this.mRecommendList = mRecommendList;
                notifyItemInserted(position);
            } else {
                // 原来推荐有数据，现在还有数据，只刷新对应数据
                this.mRecommendList = mRecommendList;
                notifyItemChanged(position);
            }
        }
    }

    public void setFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    @Override
    protected int setCount() {
        int count = 0;
        // The offset is reset to -1 so that getViewType matches no title row when the hot list is
        // empty.
        mIndexOffset = -1;
        if (!(mBannerList == null || mBannerList.isEmpty())) {
            count++;
        }
        if (!(mRecommendList == null || mRecommendList.isEmpty())) {
            count++;
        }
        if (!(mHotList == null || mHotList.isEmpty())) {
            // 因为热门Item前面还有一个标题，所以需要加一个偏移
            mIndexOffset = count;
            count++;
            // One row for each hot entry after the title. Example: banner plus 5 hot entries gives
            // 1 + 1 + 5 = 7.
            count += mHotList.size();
        }
        return count;
    }

    @Override
    protected int getViewType(int position) {
        // Row 0 is the first section present: the banner, else the recommend strip, else the hot
        // title.
        if (position == 0) {
            if (mBannerList != null && !mBannerList.isEmpty()) {
                return LAYOUT_BANNER;
            }
            if (mRecommendList != null && !mRecommendList.isEmpty()) {
                return LAYOUT_RECOMMEND;
            }
            return LAYOUT_HOT_TITLE;
        } else if (position == 1 && mBannerList != null && !mBannerList.isEmpty()
                && mRecommendList != null && !mRecommendList.isEmpty()) {
            // Row 1 is the recommend strip only when a banner holds row 0. If there is no banner,
            // row 1 is the title or the first anchor, and the branches below handle it.
            return LAYOUT_RECOMMEND;
        } else if (position == mIndexOffset) { // 表示热门标题Item
            return LAYOUT_HOT_TITLE;
        } else { // 其他Item都是热门Item
            return LAYOUT_ANCHOR;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Each full-width row casts its layout params to StaggeredGridLayoutManager's type, so the
        // host RecyclerView must use that manager.
        switch (viewType) {
            case LAYOUT_BANNER: {
                View convertView = mInflater.inflate(R.layout.adapter_home_hot_banner, parent, false);
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) convertView
                        .getLayoutParams();
                lp.setFullSpan(true);
                return new BannerViewHolder(convertView);
            }
            case LAYOUT_RECOMMEND: {
                View convertView = mInflater.inflate(R.layout.adapter_home_hot_recommend, parent, false);
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) convertView
                        .getLayoutParams();
                lp.setFullSpan(true);
                return new RecommendViewHolder(convertView);
            }
            case LAYOUT_HOT_TITLE: {
                View convertView = mInflater.inflate(R.layout.common_text, parent, false);
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) convertView
                        .getLayoutParams();
                lp.setFullSpan(true);
                return new TitleViewHolder(convertView);
            }
            default: {
                View convertView = mInflater.inflate(R.layout.common_anchor_item, parent, false);
                // Every anchor holder gets the same click listener, which works out the hot-list
                // index from the row position.
                return new CommonViewHolder.AnchorViewHolder(convertView).setOnClickItemListener(mOnClickItemListener);
            }
        }
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class. A TitleViewHolder needs nothing here because its text
        // is set when it is created.
        if (holder instanceof BannerViewHolder) {
            setLayoutBanner((BannerViewHolder) holder);
        } else if (holder instanceof RecommendViewHolder) {
            setLayoutRecommend((RecommendViewHolder) holder);
        } else if (holder instanceof CommonViewHolder.AnchorViewHolder) {
            CommonViewHolder.AnchorViewHolder anchorHolder = (CommonViewHolder.AnchorViewHolder) holder;
            // Turns the row position into a hot-list index. Example: offset 2, row 3 gives index 3
            // - 2 - 1 = 0.
            position = position - mIndexOffset - 1;
            HomeUserExBean bean = mHotList.get(position);
            anchorHolder.mTvName.setText(bean.getLiveTitle());
            anchorHolder.mTvWatchNum.setText(bean.getHeat());
            anchorHolder.mTvTitle.setText(bean.getName());
            if (mFragment != null) {
                // A random colour block is passed to each photo load, and the photo's corners are
                // rounded to mRadius.
                ImageLoadUtil.loadRoundImageCenterCrop(mFragment, bean.getShowImg(), mRadius,
                        anchorHolder.mIvPhoto, GetResourceUtil.getRandomColorLump(mContext));
                ImageLoadUtil.loadImage(mFragment, bean.getHeadImg(), anchorHolder.mIvHead);
            } else {
                ImageLoadUtil.loadRoundImageCenterCrop(mContext, bean.getShowImg(), mRadius,
                        anchorHolder.mIvPhoto, GetResourceUtil.getRandomColorLump(mContext));
                ImageLoadUtil.loadImage(mContext, bean.getHeadImg(), anchorHolder.mIvHead);
            }
            anchorHolder.mLocationView.setLocation(bean.getLocation());
            anchorHolder.mGenderAgeView.setGenderAge(bean.getGender(), bean.getAge());
            // Ranks 1 to 10 show the matching badge. Every outcome sets visibility explicitly, so
            // a recycled card never keeps an earlier anchor's badge.
            if (bean.getSeq() <= 10) {
                switch (bean.getSeq()) {
                    case 1:
                        anchorHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top1));
                        anchorHolder.mIvSeq.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        anchorHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top2));
                        anchorHolder.mIvSeq.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        anchorHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top3));
                        anchorHolder.mIvSeq.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        anchorHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top4));
                        anchorHolder.mIvSeq.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        anchorHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top5));
                        anchorHolder.mIvSeq.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        anchorHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top6));
                        anchorHolder.mIvSeq.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        anchorHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top7));
                        anchorHolder.mIvSeq.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        anchorHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top8));
                        anchorHolder.mIvSeq.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        anchorHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top9));
                        anchorHolder.mIvSeq.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        anchorHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top10));
                        anchorHolder.mIvSeq.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Reached for a rank of zero or below, which passes the <= 10 test but has
                        // no badge.
                        anchorHolder.mIvSeq.setVisibility(View.GONE);
                        break;
                }
            } else {
                anchorHolder.mIvSeq.setVisibility(View.GONE);
            }
            // PK places 1 to 3 each get a badge; any other value hides it, for the same recycling
            // reason.
            if (bean.getPkNumber() == 1) {
                anchorHolder.mIvPk.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_pk_guanjun));
                anchorHolder.mIvPk.setVisibility(View.VISIBLE);
            } else if (bean.getPkNumber() == 2) {
                anchorHolder.mIvPk.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_pk_yajun));
                anchorHolder.mIvPk.setVisibility(View.VISIBLE);
            } else if (bean.getPkNumber() == 3) {
                anchorHolder.mIvPk.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_pk_jijun));
                anchorHolder.mIvPk.setVisibility(View.VISIBLE);
            } else {
                anchorHolder.mIvPk.setVisibility(View.GONE);
            }
        }
    }

    private void setLayoutBanner(BannerViewHolder holder) {
        // The view setup happens only the first time a holder is bound; pages are rebuilt from the
        // current list on every bind. Pages advance every 3000 ms with a 500 ms transition.
        if (holder.mRollViewAdapter == null) {
            holder.mViews = new ArrayList<>();
            holder.mRollPageView.setRotationViewPageTransformer();
            holder.mRollPageView.setHintView(null);
            holder.mRollPageView.setPlayDelay(3000);
            holder.mRollPageView.setAnimationDurtion(500);
            holder.mRollViewAdapter = new RollViewAdapter(mContext);
            holder.mRollViewAdapter.setViews(holder.mViews);
            holder.mRollPageView.setAdapter(holder.mRollViewAdapter);
        }

        // Clears the list object the carousel adapter already holds, so the rebuilt pages reach it
        // through the same reference.
        holder.mViews.clear();
        for (int i = 0; i < mBannerList.size(); i++) {
            ImageView view = new ImageView(holder.mRollPageView.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadUtil.loadRoundImageCenterCrop(mFragment, mBannerList.get(i).getImgPath(), mRadius,
                    view, GetResourceUtil.getRandomColorLump(mContext));
            // Each page is as wide as the screen. mContext must be an Activity for this cast to
            // succeed.
            view.setLayoutParams(new ViewGroup.LayoutParams(SizeUtil.getScreenWidth((Activity) mContext),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.mViews.add(view);
        }

        holder.mRollViewAdapter.notifyDataSetChanged();
    }

    /**
     * The nested adapter, its single-row horizontal layout and its 10dp spacing are created only
     * on the first bind of a holder, so decorations do not pile up on rebinds.
     */
    private void setLayoutRecommend(RecommendViewHolder holder) {
        if (holder.mRecommendAdapter == null) {
            holder.mRecommendAdapter = new HomeRecommendAdapter(mContext);
            holder.mRecommendAdapter.setFragment(mFragment);

            holder.mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            holder.mRecyclerView.addItemDecoration(new GridItemDecoration(SizeUtil.dip2px(10), SizeUtil.dip2px(10), true));
            holder.mRecyclerView.setAdapter(holder.mRecommendAdapter);
        }

        // Every bind, including the first, pushes the current recommend list and redraws the
        // strip.
        holder.mRecommendAdapter.setList(mRecommendList);
        holder.mRecommendAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by all anchor cards; clicks from holders of any other class are ignored. The index is
     * derived as in bindHolder, and the range check drops positions that no longer match the hot
     * list. A live anchor is passed to the watch callback, which does nothing if unset; any other
     * anchor opens its profile page, which needs mContext to be an Activity.
     */
    private OnClickItemListener mOnClickItemListener = (className, view, position) -> {
        if (className.equals(CommonViewHolder.AnchorViewHolder.class.getSimpleName())) {
            int liveUserItem = (position - mIndexOffset - 1);
            if (liveUserItem >= 0 && liveUserItem < mHotList.size()) {
                HomeUserBean anchor = mHotList.get(liveUserItem);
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
        }
    };


    public void setOnEnterWacthLive(OnEnterWacthLive mOnEnterWacthLive) {
        this.mOnEnterWacthLive = mOnEnterWacthLive;
    }

    /**
     * The carousel's adapter and page list stay null until the first setLayoutBanner call and are
     * then kept and reused for this holder.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {

        private RollPageView mRollPageView;
        private RollViewAdapter mRollViewAdapter;
        private List<View> mViews;

        private BannerViewHolder(@NonNull View view) {
            super(view);
            mRollPageView = view.findViewById(R.id.adapter_home_hot_banner_rp);
            mRollPageView.setOnItemClickListener(mOnItemClickListener); // 只需要请求一次监听事件
        }
    }

    /**
     * The inner list and its adapter are set up lazily by setLayoutRecommend.
     */
    private class RecommendViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView mRecyclerView;
        private HomeRecommendAdapter mRecommendAdapter;

        private RecommendViewHolder(@NonNull View view) {
            super(view);
            mRecyclerView = view.findViewById(R.id.adapter_home_hot_recommend_recycler);
        }
    }

    /**
     * The title text never changes, so it is set once here and the row is never bound.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        private TitleViewHolder(@NonNull View view) {
            super(view);
            mTextView = view.findViewById(R.id.common_text_tv);
            mTextView.setText(GetResourceUtil.getString(R.string.today_hot));
        }
    }

    /**
     * Checks the tapped page against the current banner list. A non-empty URL opens it in
     * WebActivity; only when the URL is empty does a position of "inapp" open the rank screen.
     */
    private OnItemClickListener mOnItemClickListener = (int position) -> {
        if (mBannerList != null && position >= 0 && position < mBannerList.size()) {
            BannerExBean bean = mBannerList.get(position);
            if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                WebActivity.startActivity((Activity) mContext, false, bean.getUrl());
            } else if (bean != null && bean.getPosition().equals("inapp")) {
                HomeRankActivity.startActivity((Activity) mContext, "3");
            }
        }
    };
}
