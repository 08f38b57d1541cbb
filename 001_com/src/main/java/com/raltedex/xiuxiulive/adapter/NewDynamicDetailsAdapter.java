/*
 * Builds a dynamic's detail page in a RecyclerView: row 0 shows the dynamic in mDynamicBean and
 * each later row n shows comment n-1 from mList. setCount adds one for a non-null dynamic to the
 * comment count. getViewType returns the position, so createHolder gives type 0 the detail layout
 * and every other type the comment layout. bindHolder and onClickItem subtract one from the
 * position to reach a comment. Comments build up through addCommentList and are cleared by
 * setRefresh, and clicks from both kinds of holder are sent on to the OnClickDetailListener the
 * host sets.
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
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class NewDynamicDetailsAdapter extends LoadMoreAdapter implements OnClickItemListener {

    private DynamicExBean mDynamicBean;
    private List<DynamicCommentExBean> mList;
    private OnClickDetailListener mOnClickDetailListener;
    private int mDynamicListIndex;
    private Context mContext;

    public NewDynamicDetailsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDynamicBean(DynamicExBean dynamicBean) {
        mDynamicBean = dynamicBean;
    }

    public void setDynamicListIndex(int dynamicListIndex) {
        mDynamicListIndex = dynamicListIndex;
    }

    /**
     * Clears the comments and redraws only when there is something to clear; a null or empty list
     * leaves the adapter alone and sends no notify.
     */
    public void setRefresh(){
        if (mList!=null&&!mList.isEmpty()) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without clearing, so two pages of 10 give 20 comments; setRefresh is what empties
     * the list. No notify is made here, and a null argument makes addAll throw
     * NullPointerException.
     */
    public void addCommentList(List<DynamicCommentExBean> commentList){
        if (mList==null){
            mList = new ArrayList<>();
        }
        mList.addAll(commentList);
    }

    /**
     * One row for the dynamic when it is set, plus one per comment: a dynamic with 4 comments
     * gives 5 rows.
     */
    @Override
    protected int setCount() {
        int count = 0;
        if (mDynamicBean != null) {
            count++;
        }
        if (mList != null) {
            count = count + mList.size();
        }
        return count;
    }

    /**
     * Hands back the adapter's own list, creating it if needed, so changes the caller makes to it
     * show up at the next bind.
     */
    public List<DynamicCommentExBean> getLists(){
        if (mList==null){
            mList =  new ArrayList<>();
        }
        return mList;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0, which is position 0, is the dynamic's detail row; every other type is a comment
        // row.
        if (viewType != 0) {
            View view = mInflater.inflate(R.layout.adapter_new_dynamic_details_comment, parent, false);
            return new CommonViewHolder.NewCommentViewHolder(view).setOnClickItemListener(this);
        } else {
            View view = mInflater.inflate(R.layout.adapter_new_dynamic_details_item, parent, false);
            return new CommonViewHolder.NewDynamicDetailsViewHolder(view).setOnClickItemListener(this);
        }
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewHolder.NewCommentViewHolder) {
            CommonViewHolder.NewCommentViewHolder viewHolder = (CommonViewHolder.NewCommentViewHolder) holder;
            // Comments sit one row below their index; a position outside the list hides the
            // comment block and returns, leaving an empty row.
            int mPosition = position-1;
            if (mPosition < 0 || mPosition >= mList.size()) {
                viewHolder.mClComment.setVisibility(View.GONE);
                return;
            }
            DynamicCommentExBean bean = mList.get(mPosition);
            ImageLoadUtil.loadImage(mContext, bean.getHeadImg(), viewHolder.mImageView);
            viewHolder.mUserMsgView.setNickName(bean.getName());
            viewHolder.mUserMsgView.setNameSize(13);
            viewHolder.mUserMsgView.setGenderAge(bean.getGender(), bean.getAge());
            viewHolder.mUserMsgView.setGrade(bean.getGrade());
            viewHolder.mUserMsgView.setNobility(bean.getNobility());
            viewHolder.mTvContent.setText(bean.getContent());
            viewHolder.mTvTime.setText(bean.getAddTime());
            viewHolder.mTvPraise.setText(bean.getZan());
            // A comment with a video shows only its first thumbnail, so getImgs_thumb must hold at
            // least one entry; otherwise the video block is hidden and the image grid is filled.
            if (bean.getVideoAddress()!=null&&!TextUtils.isEmpty(bean.getVideoAddress())){
                ImageLoadUtil.loadImage(mContext,bean.getImgs_thumb().get(0),viewHolder.mVideoThumb);
                viewHolder.mClVideo.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mClVideo.setVisibility(View.GONE);
                viewHolder.mNineGridLayout.setList(bean.getImgs(), position);
                viewHolder.mNineGridLayout.setOnClickImageListener(mOnClickCommentImageListener);
            }
            // Commentcount is a numeric string: a value above zero such as "3" shows the count
            // plus a fixed suffix with a right arrow, while null or zero shows the plain reply
            // label with no drawables. A non-numeric value makes parseInt throw
            // NumberFormatException.
            if (bean.getCommentcount()!=null&& Integer.parseInt(bean.getCommentcount())>0){
                viewHolder.mTvReply.setText(bean.getCommentcount() + "条回复");
                viewHolder.mTvReply.setCompoundDrawables(null,null,GetResourceUtil.getDrawable(R.drawable.comment_reply_right_arrow),null);
            }else {
                viewHolder.mTvReply.setText(GetResourceUtil.getString(R.string.reply));
                viewHolder.mTvReply.setCompoundDrawables(null,null,null,null);
            }
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_large);
            // Praise is checked first, so a "1" there shows the praised icon with the animation
            // and forces the dislike icon to its plain form whatever getIsCai returns.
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
        } else if (holder instanceof CommonViewHolder.NewDynamicDetailsViewHolder) {
            CommonViewHolder.NewDynamicDetailsViewHolder viewHolder = (CommonViewHolder.NewDynamicDetailsViewHolder) holder;
            // The watch count is shown for both kinds of dynamic, and mDynamicBean is read without
            // a null check, so it must be set before row 0 binds.
            viewHolder.mTvWatchNum.setText(mDynamicBean.getReadnum()+"次观看");
            // A video dynamic shows only its text view and hides the photo section with its
            // author, images and follow button; other dynamics fill that section and hide the
            // plain text view.
            if (mDynamicBean.isVideo()){
                viewHolder.mTvContent.setText(mDynamicBean.getContent());
                viewHolder.mTvContent.setVisibility(View.VISIBLE);
                viewHolder.mLlPhoto.setVisibility(View.GONE);
            }else {
                ImageLoadUtil.loadImage(mContext, mDynamicBean.getHeadImg(), viewHolder.mIvPhoto);
                viewHolder.mNineGridLayout.setList(mDynamicBean.getImgs(),position);
                viewHolder.mNineGridLayout.setOnClickImageListener(mOnClickImageListener);
                viewHolder.mTvPhotoContent.setText(mDynamicBean.getContent());
                viewHolder.mTvName.setText(mDynamicBean.getNickName());
                viewHolder.mTvTime.setText(mDynamicBean.getTime());
                viewHolder.mTvContent.setVisibility(View.GONE);
                viewHolder.mLlPhoto.setVisibility(View.VISIBLE);
                // Both branches set text, colour and background together, so a rebound follow
                // button keeps nothing from its previous state.
                if (mDynamicBean.isAttention()) {
                    viewHolder.mTvAttention.setText(GetResourceUtil.getString(R.string.is_attention));
                    viewHolder.mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorC));
                    viewHolder.mTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_is_attention));
                } else {
                    viewHolder.mTvAttention.setText(GetResourceUtil.getString(R.string.attention));
                    viewHolder.mTvAttention.setTextColor(GetResourceUtil.getColor(R.color.colorWhite));
                    viewHolder.mTvAttention.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_fe7b88_cir));
                }
            }
        }

    }
    public void setOnClickDetailListener(OnClickDetailListener listener) {
        mOnClickDetailListener = listener;
    }

    @Override
    public void onClickItem(String className, View view, int position) {
        // className names the holder that saw the click; comment rows map position minus one to a
        // comment and ignore out-of-range positions.
        if (className.equals(CommonViewHolder.NewCommentViewHolder.class.getSimpleName())) {
            if (mOnClickDetailListener == null) return;
            int mPosition = position - 1;
            if (mPosition < 0 || mPosition >= mList.size()) return;
            DynamicCommentExBean bean = mList.get(mPosition);
            switch (view.getId()) {
                // The video block and any view without its own case both go to onClickComment,
                // while praise and dislike icons have their own callbacks.
                case R.id.adapter_dynamic_details_cl_video:
                    mOnClickDetailListener.onClickComment(mPosition, bean);
                    break;
                case R.id.adapter_new_dynamic_details_iv_praise:
                    mOnClickDetailListener.onPraiseComment(mPosition, bean);
                    break;
                case R.id.adapter_new_dynamic_details_iv_dislike:
                    mOnClickDetailListener.onDislikeComment(mPosition, bean);
                    break;
                default:
                    mOnClickDetailListener.onClickComment(mPosition, bean);
                    break;

            }
        } else if (className.equals(CommonViewHolder.NewDynamicDetailsViewHolder.class.getSimpleName())){
            // On the detail row only the attention view reacts, passing the whole dynamic to
            // onAttentionOrCancel; other view ids are ignored.
            if (mOnClickDetailListener == null) return;
            switch (view.getId()){
                case R.id.adapter_new_dynamic_tv_attention:
                    mOnClickDetailListener.onAttentionOrCancel(mDynamicBean);
                    break;
            }
        }
    }

    /**
     * Using the position as the type makes only row 0 type 0, and since holders are pooled per
     * type, they are not shared between positions.
     */
    @Override
    protected int getViewType(int position) {
        return position;
    }

    /**
     * The int handed to the comment callbacks is the index in mList, one less than the adapter
     * position.
     */
    public interface OnClickDetailListener {
        void onPraiseComment(int position, DynamicCommentExBean bean);

        void onDislikeComment(int position, DynamicCommentExBean bean);

        void onClickComment(int position, DynamicCommentExBean bean);

        void onAttentionOrCancel(DynamicExBean dynamicExBean);
    }

    /**
     * Taps on comment images are answered with false and trigger nothing else.
     */
    private NineGridLayout.OnClickImageListener mOnClickCommentImageListener = (position, index) -> false;

    /**
     * Returns whether the dynamic is a video, read from mDynamicBean at tap time rather than at
     * bind time; bindHolder sets this listener only in its non-video branch.
     */
    private NineGridLayout.OnClickImageListener mOnClickImageListener = (position, index) -> {
        if (mDynamicBean.isVideo()){
            return true;
        }
        return false;
    };
}
