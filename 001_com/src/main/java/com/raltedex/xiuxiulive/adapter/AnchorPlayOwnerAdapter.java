package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.AnchorPlayListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's own list of paid plays still to be done. The delete icon of a row reports the play
 * and its position; the caller removes the row once the server agrees.
 */
public class AnchorPlayOwnerAdapter extends LoadMoreAdapter implements OnClickItemListener {

    private OnClickOwnerAnchorPlay mOnClickOwnerAnchorPlay;

    private Context mContext;
    private List<AnchorPlayListBean> mAnchorPlayList = new ArrayList<>();

    public AnchorPlayOwnerAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends a page and redraws. beanList must not be null.
     */
    public void addAnchorPlayBeans(List<AnchorPlayListBean> beanList) {
        mAnchorPlayList.addAll(beanList);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so a row removed from it must also be notified.
     */
    public List<AnchorPlayListBean> getList() {
        return mAnchorPlayList;
    }

    @Override
    protected int setCount() {
        return mAnchorPlayList.size();
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_anchor_play_owner, parent, false);
        CommonViewHolder.AnchorPlayOwnerViewHolder viewHolder = new CommonViewHolder.AnchorPlayOwnerViewHolder(view);
        viewHolder.setOnClickItemListener(this);
        return viewHolder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder.AnchorPlayOwnerViewHolder viewHolder = (CommonViewHolder.AnchorPlayOwnerViewHolder) holder;
        AnchorPlayListBean bean = mAnchorPlayList.get(position);
        viewHolder.mTvTitle.setText(bean.getTitle());
        viewHolder.mTvContent.setText(bean.getCont());
    }

    public void setOnClickOwnerAnchorPlay(OnClickOwnerAnchorPlay onClickOwnerAnchorPlay) {
        this.mOnClickOwnerAnchorPlay = onClickOwnerAnchorPlay;
    }

    @Override
    public void onClickItem(String tag, View view, int position) {
        // Only the delete icon acts; an out-of-range position is ignored.
        if (position >= 0 && position < mAnchorPlayList.size()
                && view.getId() == R.id.adapter_anchor_play_del && mOnClickOwnerAnchorPlay != null) {
            mOnClickOwnerAnchorPlay.delAnchorPlay(mAnchorPlayList.get(position), position);
        }
    }

    public interface OnClickOwnerAnchorPlay {
        void delAnchorPlay(AnchorPlayListBean bean, int position);
    }
}
