/*
 * Told the current page index when a RollPageView page is tapped.
 */
package com.bravoto.customview.RollPageView;

/**
 * RollPageView的页面点击回调
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
