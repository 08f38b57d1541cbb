package com.bravoto.customview.RecyclerAdapter;

import android.view.View;

/**
 * 列表项点击回调，BaseViewHolder点击时回调
 */
public interface OnClickItemListener {
    /**
     * @param tag      被点击的ViewHolder的类名(getSimpleName)
     * @param view     被点击的View
     * @param position ViewHolder的位置
     */
    void onClickItem(String tag, View view, int position);
}
