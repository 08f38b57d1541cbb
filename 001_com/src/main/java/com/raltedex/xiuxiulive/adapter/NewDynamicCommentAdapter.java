/*
 * Shows one comment and its replies in a RecyclerView: row 0 is the owner comment held in
 * mDynamicCommentExBean, and each later row n shows entry n-1 of mList. setCount adds one for a
 * non-null owner comment to the reply count. getViewType returns the position, so createHolder
 * gives type 0 the owner layout and every other type the reply layout. bindHolder and onClickItem
 * both subtract one from the position to reach a reply. Clicks come back from the holders tagged
 * with the holder's simple class name and are passed on to the OnClickCommentListener the host
 * sets, while the data setters only change fields and never notify the adapter.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewDynamicCommentAdapter extends LoadMoreAdapter implements OnClickItemListener {

    /**
     * Owner comment bound to row 0; setCount counts it only when it is non-null, and the owner row
     * reads it without a null check.
     */
    private DynamicCommentExBean mDynamicCommentExBean;

    /**
     * Replies in display order; created lazily by addCommentList, so it is null until the first
     * call and setCount then counts no replies.
     */
    private List<DynamicCommentExBean> mList;

    private OnClickCommentListener mOnClickCommentListener;

    private Context mContext;

    public NewDynamicCommentAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Row count is the owner comment (0 or 1) plus the replies, e.g. an owner comment with 3
     * replies gives 4 rows, and no owner with a null list gives 0.
     */
    @Override
    protected int setCount() {
        int count = 0;
        if (mDynamicCommentExBean != null) {
            count++;
        }
        if (mList != null) {
            count = count + mList.size();
        }
        return count;
    }

    public void setDynamicCommentBean(DynamicCommentExBean dynamicCommentExBean){
        mDynamicCommentExBean = dynamicCommentExBean;
    }

    /**
     * Appends replies, first emptying the list when isRefresh is true: 2 new items after 5 leave 2
     * on refresh and 7 on a load-more. A null commentList makes addAll throw NullPointerException,
     * and no notify call is made here.
     */
    public void addCommentList(List<DynamicCommentExBean> commentList,boolean isRefresh){
        if (mList==null){
            mList = new ArrayList<>();
        }
        if (isRefresh){
            mList.clear();
        }
        mList.addAll(commentList);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is the first row because getViewType returns the position; any other type gets
        // the reply layout, and both holders report clicks to this adapter's onClickItem.
        if (viewType != 0) {
            View view = mInflater.inflate(R.layout.adapter_new_dynamic_comment_reply, parent, false);
            return new CommonViewHolder.NewCommentReplyViewHolder(view).setOnClickItemListener(this);
        } else {
            View view = mInflater.inflate(R.layout.adapter_new_dynamic_comment_owner, parent, false);
            return new CommonViewHolder.NewCommentDetailViewHolder(view).setOnClickItemListener(this);
        }
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewHolder.NewCommentDetailViewHolder) {
            CommonViewHolder.NewCommentDetailViewHolder viewHolder = (CommonViewHolder.NewCommentDetailViewHolder) holder;
            ImageLoadUtil.loadImage(mContext, mDynamicCommentExBean.getHeadImg(), viewHolder.mIvPhoto);
            viewHolder.mUserMsgView.setNickName(mDynamicCommentExBean.getName());
            viewHolder.mUserMsgView.setNameSize(15);
            viewHolder.mUserMsgView.setGenderAge(mDynamicCommentExBean.getGender(), mDynamicCommentExBean.getAge());
            viewHolder.mUserMsgView.setGrade(mDynamicCommentExBean.getGrade());
            viewHolder.mUserMsgView.setNobility(mDynamicCommentExBean.getNobility());
            // A non-empty video address shows the player and leaves the image grid untouched;
            // otherwise the video block is hidden and the images go to the nine-grid.
            if (mDynamicCommentExBean.getVideoAddress()!=null&&!TextUtils.isEmpty(mDynamicCommentExBean.getVideoAddress())){
                HttpProxyCacheServer proxy = App.getProxy(mContext);
                // The single static CACHE_LISTENER is unregistered from any earlier URL before
                // being registered for this address, and the player is then given the caching
                // proxy's local URL instead of the remote one.
                proxy.unregisterCacheListener(CACHE_LISTENER);
                proxy.registerCacheListener(CACHE_LISTENER, mDynamicCommentExBean.getVideoAddress());
                String proxyUrl = proxy.getProxyUrl(mDynamicCommentExBean.getVideoAddress());
                viewHolder.mVideo.setUp(proxyUrl,
                        null,
                        4);
                viewHolder.mClVideo.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mClVideo.setVisibility(View.GONE);
                viewHolder.mNineGridLayout.setList(mDynamicCommentExBean.getImgs(), position);
                viewHolder.mNineGridLayout.setOnClickImageListener(mOnClickCommentImageListener);
            }
            viewHolder.mTvContent.setText(mDynamicCommentExBean.getContent());
            viewHolder.mTvTime.setText(mDynamicCommentExBean.getAddTime());
            // Both branches set text, colour and background together, so a rebound follow button
            // keeps nothing from its previous state.
            if (mDynamicCommentExBean.isAttention()) {
                viewHolder.mTvAttention.setText(GetResourceUtil.getString(R.string.is_attention));
                viewHolder.mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorC));
                viewHolder.mTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_is_attention));
            } else {
                viewHolder.mTvAttention.setText(GetResourceUtil.getString(R.string.attention));
                viewHolder.mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
                viewHolder.mTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_fe7b88_cir));
            }
        } else if (holder instanceof CommonViewHolder.NewCommentReplyViewHolder) {
            CommonViewHolder.NewCommentReplyViewHolder viewHolder = (CommonViewHolder.NewCommentReplyViewHolder) holder;
            // Replies sit one row below their list index because row 0 is the owner; an
            // out-of-range position returns without binding anything.
            int mPosition = position-1;
            if (mPosition < 0 || mPosition >= mList.size()) return;
            DynamicCommentExBean bean = mList.get(mPosition);
            // Only the first reply shows the total count, e.g. 3 replies give "3" plus a fixed
            // suffix; every later reply hides the label. The inner size check always passes here
            // because the bounds check already ran.
            if (mPosition==0){
                if (mList.size()>0){
                    viewHolder.mTvReplyNum.setText(String.valueOf(mList.size()) +
                            "条回复");
                    viewHolder.mTvReplyNum.setVisibility(View.VISIBLE);
                }
            }else {
                viewHolder.mTvReplyNum.setVisibility(View.GONE);
            }
            viewHolder.mNineGridLayout.setList(bean.getImgs(),position);
            viewHolder.mTvTime.setText(bean.getAddTime());
            viewHolder.mTvContent.setText(bean.getContent());
            ImageLoadUtil.loadImage(mContext, bean.getHeadImg(), viewHolder.mIvPhoto);
            viewHolder.mUserMsgView.setNickName(bean.getName());
            viewHolder.mUserMsgView.setNameSize(15);
            viewHolder.mUserMsgView.setGenderAge(bean.getGender(), bean.getAge());
            viewHolder.mUserMsgView.setGrade(bean.getGrade());
            viewHolder.mUserMsgView.setNobility(bean.getNobility());
            viewHolder.mTvPraise.setText(bean.getZan());
            // One animation is loaded per bind and played only on whichever icon is active.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_large);
            // The flags are strings where "1" means set, and praise is checked first, so when both
            // are "1" only the praised icon shows and the dislike icon stays plain.
            if ("1".equals(bean.getIsZan())) {
                viewHolder.mIvPraise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dynamic_prasied));
                viewHolder.mIvPraise.startAnimation(animation);
                viewHolder.mIvDislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dynamic_dislike));
            } else {
                viewHolder.mIvPraise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dynamic_praise));
                if ("1".equals(bean.getIsCai())) {
                    viewHolder.mIvDislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dynamic_disliked));
                    viewHolder.mIvDislike.startAnimation(animation);
                } else {
                    viewHolder.mIvDislike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dynamic_dislike));
                }
            }
        }
    }
    public void setOnClickCommentListener(OnClickCommentListener listener) {
        mOnClickCommentListener = listener;
    }

    /**
     * className is the simple name of the holder that saw the click; on the owner row only the
     * attention view reacts and any other view id is ignored.
     */
    @Override
    public void onClickItem(String className, View view, int position) {
        if (className.equals(CommonViewHolder.NewCommentDetailViewHolder.class.getSimpleName())) {
            if (mOnClickCommentListener == null) return;
            switch (view.getId()) {
                case R.id.adapter_comment_tv_attention:
                    mOnClickCommentListener.onAttentionOrCancel(mDynamicCommentExBean);
                    break;

            }
        } else if (className.equals(CommonViewHolder.NewCommentReplyViewHolder.class.getSimpleName())) {
            if (mOnClickCommentListener == null) return;
            // Reply clicks map to list index position minus one and are bounds-checked; praise and
            // dislike icons have their own callbacks, and any other view in the row counts as a
            // click on the comment.
            int mPosition = position - 1;
            if (mPosition < 0 || mPosition >= mList.size()) return;
            DynamicCommentExBean bean = mList.get(mPosition);
            switch (view.getId()) {
                case R.id.adapter_comment_reply_iv_praise:
                    mOnClickCommentListener.onPraiseComment(mPosition, bean);
                    break;
                case R.id.adapter_comment_reply_iv_dislike:
                    mOnClickCommentListener.onDislikeComment(mPosition, bean);
                    break;
                default:
                    mOnClickCommentListener.onClickComment(mPosition, bean);
                    break;

            }
        }
    }

    /**
     * Using the position as the type means only row 0 is type 0, and holders are pooled per type,
     * so they are not shared between positions.
     */
    @Override
    protected int getViewType(int position) {
        return position;
    }

    /**
     * The int handed to the reply callbacks is the index in mList, one less than the adapter
     * position.
     */
    public interface OnClickCommentListener {
        void onPraiseComment(int position, DynamicCommentExBean bean);

        void onDislikeComment(int position, DynamicCommentExBean bean);

        void onClickComment(int position, DynamicCommentExBean bean);

        void onAttentionOrCancel(DynamicCommentExBean dynamicCommentDetailBean);
    }

    /**
     * Image taps in the comment grids are answered with false and trigger nothing else.
     */
    private NineGridLayout.OnClickImageListener mOnClickCommentImageListener = (position, index) -> false;

    /**
     * Shared by every adapter instance; its onCacheAvailable body is empty, so cache progress is
     * not acted on.
     */
    private static final CacheListener CACHE_LISTENER = new CacheListener() {
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {}
    };
}
