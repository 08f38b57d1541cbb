/*
 * Sets per-item spacing for a RecyclerView laid out by GridLayoutManager, picking margins from how
 * many spans a child covers and which span it starts in. Full-width items get only a top gap,
 * half-width items a wide outer margin and a narrow inner one, and narrower items a three-way
 * split. Children without grid layout params keep the base offsets.
 */
package com.raltedex.xiuxiulive.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravoto.lib_base.utils.SizeUtil;

public class HomeAttentionItemDecoration extends RecyclerView.ItemDecoration {

    private int dp10 = SizeUtil.dip2px(10);
    private int dp7 = SizeUtil.dip2px(7);
    private int dp6 = SizeUtil.dip2px(6);
    private int dp2 = SizeUtil.dip2px(2);
    private int dp4 = SizeUtil.dip2px(4);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();//当前view在第几列上
        int spanSize = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize();//当前view占几列
        int pos = parent.getChildAdapterPosition(view);//当前view的position
        if (spanSize == 6) {
            // The first item gets no top gap, so the list starts flush.
            if (pos != 0) {
                outRect.set(0, dp10, 0, 0);
            }
        } else if (spanSize == 3) {
            if (spanIndex == 0) {
                outRect.set(dp10, dp7 / 2, dp7 / 2, dp7 / 2);
            } else {
                outRect.set(dp7 / 2, dp7 / 2, dp10, dp7 / 2);
            }
        } else {
            // In a six-span grid, two-span cells start at span 0, 2 or 4, so the last branch
            // covers index 4. Each column then gets 12dp of horizontal inset in total (10+2, 6+6
            // and 2+10), which keeps the three cells equally wide.
            if (spanIndex == 0) {
                outRect.set(dp10, dp4, dp2, dp4);
            } else if (spanIndex == 2) {
                outRect.set(dp6, dp4, dp6, dp4);
            } else {
                outRect.set(dp2, dp4, dp10, dp4);
            }
        }
    }
}
