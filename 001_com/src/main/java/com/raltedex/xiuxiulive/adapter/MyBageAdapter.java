/*
 * Lists RoomGiftListExBean items with a gift image and name, on top of LoadMoreAdapter. A tap on a
 * row passes its position, bageid and type to OnMyBageListener.onUseBage. Rows of type "1" hide
 * their use text.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.RoomGiftListExBean;

import java.util.List;

public class MyBageAdapter extends LoadMoreAdapter {

    private OnMyBageListener mOnMyBageListener;
    private Context mContext;
    private List<RoomGiftListExBean> mList;

    public MyBageAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the list as it is without notifying; the caller triggers the redraw.
     */
    public void setList(List<RoomGiftListExBean> list) {
        this.mList = list;
    }

    @Override
    protected int setCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_my_bage, parent, false);
        CommonViewHolder.MyBageViewHolder viewHolder = new CommonViewHolder.MyBageViewHolder(view);
        viewHolder.setOnClickItemListener(mOnClickItemListener);
        return viewHolder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder.MyBageViewHolder viewHolder = (CommonViewHolder.MyBageViewHolder) holder;
        RoomGiftListExBean bean = mList.get(position);
        ImageLoadUtil.loadImage(mContext, bean.getGiftImg(), viewHolder.mImageView);
        viewHolder.mTvName.setText(bean.getGiftname());
        // INVISIBLE keeps the space of the use text, so the row layout stays the same. Any type
        // other than "1", null included, shows the text again for recycled holders.
        if ("1".equals(bean.getType())) {
            viewHolder.mTvUse.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mTvUse.setVisibility(View.VISIBLE);
        }
    }

    public void setOnMyBageListener(OnMyBageListener onMyBageListener) {
        this.mOnMyBageListener = onMyBageListener;
    }

    /**
     * Reads mOnMyBageListener at tap time, so a listener set after the holders were created is
     * still used. The view id is not checked, so any view the holder reports triggers the
     * callback.
     */
    private OnClickItemListener mOnClickItemListener = (tag, view, position) -> {
        if (mOnMyBageListener == null) {
            return;
        }
        // Positions outside the list, such as -1, are dropped.
        if (position >= 0 && position < mList.size()) {

            RoomGiftListExBean bean = mList.get(position);
            if (bean == null) {
                return;
            }
            String bageid = bean.getBageid();
            String type = bean.getType();
            // Only the id, type and position are passed on; the adapter leaves the row unchanged.
            mOnMyBageListener.onUseBage(position, bageid, type);
        }
    };


    public interface OnMyBageListener {

        /**
         * 使用
         *
         * @param bageid
         */
        void onUseBage(int position, String bageid, String type);
    }

}
