/*
 * Shows a list of HomeUserExBean items as anchor cards in a RecyclerView. The list is handed in
 * with setList and read by position in onBindViewHolder, which fills the name, the heat text, a
 * rounded cover image, a rank badge for seq 1 to 10 and a PK badge for pkNumber 1 to 3. Every
 * holder gets the same click listener. A tap on the attention icon posts a
 * BusHomeAttentionUserBean with the user id on the default EventBus, and any other tap opens
 * WatchLiveActivity for that user.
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

import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.utils.SizeUtil;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.busdata.BusHomeAttentionUserBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.HomeUserExBean;
import com.raltedex.xiuxiulive.ui.live.audience.WatchLiveActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeRecommendAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HomeUserExBean> mList;
    /**
     * Corner radius of the cover image in pixels, converted once from 8 dp in the constructor by
     * SizeUtil.dip2px.
     */
    private int mRadius;

    /**
     * Optional. When set, cover images load through the Fragment overload of ImageLoadUtil instead
     * of the Context one.
     */
    private Fragment mFragment;


    public HomeRecommendAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mRadius = SizeUtil.dip2px(mContext, 8);
    }

    /**
     * Keeps the given list itself and does not notify, so the caller must call
     * notifyDataSetChanged or a similar method afterwards for the rows to update.
     */
    public void setList(List<HomeUserExBean> list) {
        this.mList = list;
    }


    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.common_anchor_with_attention_item, parent, false);
        CommonViewHolder.GeneralAnchorViewHolder holder = new CommonViewHolder.GeneralAnchorViewHolder(view);
        // The listener field is set by its initializer before the constructor body runs, so it is
        // never null here.
        holder.setOnClickItemListener(mOnClickItemListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only GeneralAnchorViewHolder, there
        // being a single view type.
        CommonViewHolder.GeneralAnchorViewHolder viewHolder = (CommonViewHolder.GeneralAnchorViewHolder) holder;

        HomeUserExBean bean = mList.get(position);
        viewHolder.mTvName.setText(bean.getName());
        viewHolder.mTvWatchNum.setText(GetResourceUtil.getString(R.string.how_many_people_onlookers, bean.getHeat()));
        // Both branches pass the same URL, radius, target and color lump; only the first argument
        // differs.
        if (mFragment != null) {
            ImageLoadUtil.loadRoundImageCenterCrop(mFragment, bean.getShowImg(), mRadius, viewHolder.mIvPhoto, GetResourceUtil.getRandomColorLump(mContext));
        } else {
            ImageLoadUtil.loadRoundImageCenterCrop(mContext, bean.getShowImg(), mRadius, viewHolder.mIvPhoto, GetResourceUtil.getRandomColorLump(mContext));
        }
        // Seq values of zero or below also pass this check and fall to the default case, which
        // hides the badge.
        if (bean.getSeq() <= 10) {//主播榜前10名显示
            switch (bean.getSeq()) {
                case 1:
                    viewHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top1));
                    viewHolder.mIvSeq.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top2));
                    viewHolder.mIvSeq.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top3));
                    viewHolder.mIvSeq.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    viewHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top4));
                    viewHolder.mIvSeq.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    viewHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top5));
                    viewHolder.mIvSeq.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    viewHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top6));
                    viewHolder.mIvSeq.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    viewHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top7));
                    viewHolder.mIvSeq.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    viewHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top8));
                    viewHolder.mIvSeq.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    viewHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top9));
                    viewHolder.mIvSeq.setVisibility(View.VISIBLE);

                    break;
                case 10:
                    viewHolder.mIvSeq.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_month_top10));
                    viewHolder.mIvSeq.setVisibility(View.VISIBLE);

                    break;
                default:
                    // Every path that shows no rank badge sets it GONE, because a recycled holder
                    // may still show a badge from an earlier row.
                    viewHolder.mIvSeq.setVisibility(View.GONE);
                    break;
            }
        } else {
            viewHolder.mIvSeq.setVisibility(View.GONE);
        }

        // pkNumber 1, 2 and 3 pick the three PK drawables. Any other value, such as 0, hides the
        // badge, again so that recycled holders are reset.
        if (bean.getPkNumber() == 1) {
            viewHolder.mIvPkNum.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_pk_guanjun));
            viewHolder.mIvPkNum.setVisibility(View.VISIBLE);
        } else if (bean.getPkNumber() == 2) {
            viewHolder.mIvPkNum.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_pk_yajun));
            viewHolder.mIvPkNum.setVisibility(View.VISIBLE);

        } else if (bean.getPkNumber() == 3) {
            viewHolder.mIvPkNum.setImageDrawable(GetResourceUtil.getDrawable(R.drawable.ic_pk_jijun));
            viewHolder.mIvPkNum.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvPkNum.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the RecyclerView shows no rows instead of
        // failing.
        return mList != null ? mList.size() : 0;
    }


    /**
     * item 点击监听
     */
    private OnClickItemListener mOnClickItemListener = (tag, view, position) -> {
        // The listener is told which child view was tapped. Only the attention icon is handled
        // separately; every other view id opens the live room.
        if (view.getId() == R.id.common_anchor_with_attention_item_iv_attention) {
            // The range check drops taps whose position no longer fits the list, for example -1,
            // or an index past the end after the list shrank.
            if (position >= 0 && position < mList.size()) {

                HomeUserBean bean = mList.get(position);
                if (bean != null) {
                    BusHomeAttentionUserBean eventBus = new BusHomeAttentionUserBean();
                    eventBus.mUserId = bean.getUserId();
                    // The adapter only posts the event and changes no row state itself.
                    EventBus.getDefault().post(eventBus);
                }
            }

        } else {//直播间
            if (position >= 0 && position < mList.size()) {
                HomeUserBean bean = mList.get(position);
                if (bean != null) {
                    // mContext is cast to Activity here, so the adapter must be built with an
                    // Activity context for this tap to work.
                    WatchLiveActivity.startActivity((Activity) mContext, bean.getUserId());
                }
            }
        }

    };
}
