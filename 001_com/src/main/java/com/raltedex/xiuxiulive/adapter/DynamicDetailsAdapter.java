/*
 * Lays out a single post's detail screen as one RecyclerView. Row 0 is the post, set by
 * setDynamicBean. Row 1 is a "latest comments" title, and rows from 2 on are comments added by
 * addCommentList. The post row's praise, "more" and avatar taps go to OnClickCommentListener or
 * open a profile, and a comment tap reports the comment's own index. The post's index in the outer
 * feed is kept only to pass to the video screen. Navigation casts the context to Activity.
 */
package com.raltedex.xiuxiulive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.NineGradLayout.NineGridLayout;
import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.DynamicBean;
import com.alrovo.lib_model.model.DynamicCommentBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicVideoActivity;
import com.raltedex.xiuxiulive.ui.self.PersonalHomepageActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailsAdapter extends LoadMoreAdapter implements OnClickItemListener {

    private Context                   mContext;
    private DynamicBean               mDynamicBean;
    private List<DynamicCommentExBean> mList;
    private OnClickCommentListener    mOnClickCommentListener;
    // 动态在列表中的位置，和 mDynamicBean 同时给
    private int mDynamicListIndex;
    /**
     * Only a video post is handled: it opens the video screen with the outer-feed index and
     * returns true. Image posts return false.
     */
    private NineGridLayout.OnClickImageListener mOnClickImageListener = (position,imageIndex)->{
        if (mDynamicBean.isVideo()) {
            DynamicVideoActivity.startActivity((Activity) mContext, mDynamicBean, mDynamicListIndex);
            return true;
        }
        return false;
    };

    public DynamicDetailsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        mDynamicBean = dynamicBean;
    }

    public void setDynamicListIndex(int dynamicListIndex) {
        this.mDynamicListIndex = dynamicListIndex;
    }

    /**
     * Clears the comments and redraws, only if there are any. The list stays non-null, so the
     * title row remains.
     */
    public void setRefresh() {
        if (null != mList && !mList.isEmpty()) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Nothing is notified here, so the caller must refresh the view after adding a page.
     */
    public void addCommentList(List<DynamicCommentExBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
    }

    @Override
    protected int setCount() {
        int size = 0;
        if (mDynamicBean != null) {
            size++;
        }
        if (mList != null) {
            size++;
            size += mList.size();
        }
        return size;
    }

    @Override
    protected int getViewType(int position) {
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        switch (i) {
            case 0: {
                View view = mInflater.inflate(R.layout.adapter_dynamic_item, viewGroup, false);
                holder = new CommonViewHolder.DynamicViewHolder(view).setOnClickItemListener(this);
                break;
            }
            case 1: {
                View view = mInflater.inflate(R.layout.common_text, viewGroup, false);
                holder = new CommonViewHolder.TitleViewHolder(view);
                break;
            }
            default: {
                View view = mInflater.inflate(R.layout.adapter_dynamic_details, viewGroup, false);
                holder = new CommonViewHolder.CommentViewHolder(view).setOnClickItemListener(this);
                break;
            }
        }
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewHolder.DynamicViewHolder) {
            CommonViewHolder.DynamicViewHolder temp = (CommonViewHolder.DynamicViewHolder) holder;
            // This branch reads mDynamicBean, so the post must be set before the list is shown.
            temp.mNineGridLayout.setList(mDynamicBean.getImgs(), position);
            temp.mNineGridLayout.setOnClickImageListener(mOnClickImageListener);
            ImageLoadUtil.loadImage(mContext, mDynamicBean.getHeadImg(), temp.mCircleImageView);
            temp.mTvContent.setText(mDynamicBean.getContent());
            temp.mTvName.setText(mDynamicBean.getNickName());
            temp.mGenderAgeView.setGenderAge(mDynamicBean.getGender(), mDynamicBean.getAge());
            temp.mTvTime.setText(mDynamicBean.getTime());
            temp.mTvPraise.setText(mDynamicBean.getPraiseCount());
            if(!mDynamicBean.getIsPraise().equals("1")){
                temp.mTvPraise.setSelected(false);
            }else{
                temp.mTvPraise.setSelected(true);
            }
            // The "more" button is hidden on this screen.
            temp.mIvMore.setVisibility(View.GONE);
            if (mDynamicBean.isVideo()) {
                temp.mViewVideo.setVisibility(View.VISIBLE);
                temp.mViewLight.setVisibility(View.VISIBLE);
            } else {
                temp.mViewVideo.setVisibility(View.GONE);
                temp.mViewLight.setVisibility(View.GONE);
            }
            temp.mTvComment.setText(mDynamicBean.getCommentCount());
        } else if (holder instanceof CommonViewHolder.TitleViewHolder) {
            CommonViewHolder.TitleViewHolder temp = (CommonViewHolder.TitleViewHolder) holder;
            // The title row is styled on each bind: a color9 tint, 12sp text and the "latest
            // comments" string.
            temp.mTvTitle.setTextColor(GetResourceUtil.getColor(mContext, R.color.color9));
            temp.mTvTitle.setTextSize(12f);
            temp.mTvTitle.setText(GetResourceUtil.getString(R.string.the_latest_comments));
        } else if (holder instanceof CommonViewHolder.CommentViewHolder) {
            CommonViewHolder.CommentViewHolder temp = (CommonViewHolder.CommentViewHolder) holder;
            // Comment rows start after the post and the title, so row 2 maps to comment 0. This
            // offset matches the rows only when the post occupies row 0.
            DynamicCommentExBean bean = mList.get(position - 2);
            ImageLoadUtil.loadImage(mContext, bean.getHeadImg(), temp.mImageView);
            temp.mUserMsgView.setNickName(bean.getName());
            temp.mUserMsgView.setGenderAge(bean.getGender(), bean.getAge());
            temp.mUserMsgView.setGrade(bean.getGrade());
            temp.mUserMsgView.setNobility(bean.getNobility());
            temp.mTvContent.setText(bean.getContent());
            temp.mTvTime.setText(bean.getAddTime());
        }
    }

    public interface OnClickCommentListener {
        /**
         * 点赞
         */
        void onPraise();

        /**
         * 关注
         */
        void onAttention();

        /**
         * 评论
         */
        void onClickComment(int position, DynamicCommentBean bean);

    }

    public void setOnClickCommentListener(OnClickCommentListener onClickCommentListener) {
        mOnClickCommentListener = onClickCommentListener;
    }

    @Override
    public void onClickItem(String tag, View view, int position) {
        // The tag is compared with DynamicViewHolder's simple class name to tell a tap on the post
        // row from a tap on a comment. A null tag would throw here.
        if (tag.equals(CommonViewHolder.DynamicViewHolder.class.getSimpleName())) {
            if (mOnClickCommentListener == null) {
                return;
            }
            switch (view.getId()) {
                // On this screen, the "more" button reports onAttention, not a menu action.
                case R.id.adapter_dynamic_iv_more:
                    mOnClickCommentListener.onAttention();
                    break;
                case R.id.adapter_dynamic_tv_praise:
                    mOnClickCommentListener.onPraise();
                    break;
                case R.id.adapter_dynamic_iv_photo:
                    PersonalHomepageActivity.startActivity((Activity) mContext, mDynamicBean.getUserId());
                    break;
                default:
                    break;
            }
        } else {
            if (mOnClickCommentListener != null) {
                // The row position is mapped back to a comment index and checked against the list:
                // tapping row 4 reports comment 2.
                int temp = position - 2;
                if (temp >= 0 && temp < mList.size()) {
                    mOnClickCommentListener.onClickComment(temp, mList.get(temp));
                }
            }
        }
    }
}
