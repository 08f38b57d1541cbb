/*
 * Lists MyBeautifulNumberBean items, each with a number, a name built from that number, a time,
 * and a use text styled by whether isChoose is "1". mIsUse holds the row in use. setCurrentUse
 * moves the "1" mark from that row to another, and bindHolder also updates mIsUse when it binds
 * the in-use row. A tap on a row not in use is passed to OnBeautifulNumberListener.onStartUse, and
 * the adapter changes no state itself until setCurrentUse is called.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.alrovo.lib_model.model.MyBeautifulNumberBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

public class MyBeautifulAdapter extends LoadMoreAdapter {

    private List<MyBeautifulNumberBean> mList;

    private Context mContext;
    private OnBeautifulNumberListener mOnBeautifulNumberListener;
    /**
     * Row last marked or bound as in use, or -1 for none. It is set in setCurrentUse and bindHolder.
     */
    private int mIsUse = -1;

    public MyBeautifulAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list without notifying and leaves mIsUse as it was.
     */
    public void setList(List<MyBeautifulNumberBean> list) {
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

    /**
     * 设置当前使用的靓号
     * @param position
     */
    public void setCurrentUse(int position) {
        // Clears the old row first. When position equals mIsUse, that row is cleared and then set
        // again, ending as in use.
        if (mIsUse >= 0 && mIsUse < mList.size()) {
            mList.get(mIsUse).setIsChoose("0");
            notifyItemChanged(mIsUse);
        }

        // For example, with mIsUse 2 and position 5, row 2 becomes "0" and row 5 becomes "1".
        // mIsUse then becomes 5.
        if (position >= 0 && position < mList.size()) {
            mList.get(position).setIsChoose("1");
            mIsUse = position;
            notifyItemChanged(position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_my_number, parent, false);
        CommonViewHolder.MyBeautifulNumberViewHolder viewHolder = new CommonViewHolder.MyBeautifulNumberViewHolder(view);
        viewHolder.setOnClickItemListener(mOnClickItemListener);
        return viewHolder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder.MyBeautifulNumberViewHolder viewHolder = (CommonViewHolder.MyBeautifulNumberViewHolder) holder;
        MyBeautifulNumberBean bean = mList.get(position);

        viewHolder.mTvNumber.setText(bean.getNumber());
        viewHolder.mTvName.setText(GetResourceUtil.getString(R.string.what_beautiful, bean.getNumber()));
        viewHolder.mTvTime.setText(bean.getTime());
        // Only the exact string "1" counts as in use; "0", null and anything else get the plain
        // style.
        if ("1".equals(bean.getIsChoose())) {
            viewHolder.mTvUse.setText(GetResourceUtil.getString(mContext, R.string.using));
            viewHolder.mTvUse.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_fa71cd_c471f5_cir));
            viewHolder.mTvUse.setTextColor(Color.WHITE);
            // mIsUse also follows the in-use row when that row is bound.
            mIsUse = position;
        } else {
            // Both branches set text, background and color, so a recycled holder never keeps the
            // style of the other state.
            viewHolder.mTvUse.setText(GetResourceUtil.getString(mContext, R.string.use));
            viewHolder.mTvUse.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_9_cir_bor));
            viewHolder.mTvUse.setTextColor(GetResourceUtil.getColor(mContext, R.color.color9));
        }
    }

    public void setOnBeautifulNumberListener(OnBeautifulNumberListener onBeautifulNumberListener) {
        this.mOnBeautifulNumberListener = onBeautifulNumberListener;
    }

    private OnClickItemListener mOnClickItemListener = (tag, view, position) -> {
        if (position >= 0 && position < mList.size()) {

            MyBeautifulNumberBean bean = mList.get(position);
            if (bean == null) {
                return;
            }

            // A row already in use ignores taps, so the callback fires only for rows that can be
            // switched to.
            if (!TextUtils.isEmpty(bean.getIsChoose()) && bean.getIsChoose().equals("1")) {
                return;
            }

            if (mOnBeautifulNumberListener != null){
                // The row is not marked here; setCurrentUse does that.
                mOnBeautifulNumberListener.onStartUse(bean,position);
            }
        }
    };

    public interface OnBeautifulNumberListener {
        /**
         * 开始使用
         * @param bean
         * @param position
         */
        void onStartUse(MyBeautifulNumberBean bean,int position);
    }


}
