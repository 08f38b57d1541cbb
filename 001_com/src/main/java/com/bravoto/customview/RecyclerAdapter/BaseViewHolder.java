/*
 * Row holder that forwards clicks to an OnClickItemListener along with the runtime subclass's
 * simple name and the holder's layout position, so one listener can tell several holder types
 * apart.
 */
package com.bravoto.customview.RecyclerAdapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public OnClickItemListener mOnClickItemListener;
    public String mClassName;
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        mClassName = getClass().getSimpleName();
    }

    public BaseViewHolder setOnClickItemListener(OnClickItemListener listener){
        mOnClickItemListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickItemListener != null){
            mOnClickItemListener.onClickItem(mClassName, v, getLayoutPosition());
        }
    }
}
