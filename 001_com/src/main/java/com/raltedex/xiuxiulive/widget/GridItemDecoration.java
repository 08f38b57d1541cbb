/*
 * Gives items in a StaggeredGridLayoutManager grid horizontal offsets so the outer columns keep
 * mLeftRightSpacing from the edges while every column takes the same total offset. Each item also
 * gets half of mItemGap above and below. Full-span items and single-column grids get only the edge
 * spacing. Horizontal mode instead puts half the gap on each side of every item. A non-empty
 * mClassName limits the offsets to ViewHolders with that simple class name.
 */
package com.raltedex.xiuxiulive.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

/**
 * 网格分割线，最左侧和最右侧的item与边界保留左右间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mLeftRightSpacing;
    private int mItemGap; // 项之间的间隙

    private String mClassName;

    /**
     * The total horizontal offset each column must absorb so all column widths stay equal.
     */
    private int mSingeGap;

    private boolean mIsHorizontal;

    public GridItemDecoration(int spanCount, int leftRightSpicing, int itemGap, String className) {
        mClassName = className;
        mSpanCount = spanCount;
        mItemGap = itemGap;
        mLeftRightSpacing = leftRightSpicing;
        calculateItemGap();
    }

    public GridItemDecoration(int spanCount, int leftRightSpicing, int itemGap) {
        mSpanCount = spanCount;
        mItemGap = itemGap;
        mLeftRightSpacing = leftRightSpicing;
        calculateItemGap();
    }

    /**
     *
     * @param leftRightSpicing
     * @param itemGap
     * @param horizontal 水平
     */
    public GridItemDecoration(int leftRightSpicing, int itemGap, boolean horizontal) {
        mItemGap = itemGap;
        mLeftRightSpacing = leftRightSpicing;
        mIsHorizontal = horizontal;
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
        calculateItemGap();
    }

    private void calculateItemGap() {
        // Integer division, so spanCount must not be zero. Example: spacing 16, gap 8, span 3
        // gives (32 + 16) / 3 = 16.
        mSingeGap = (mLeftRightSpacing * 2 + (mSpanCount - 1) * mItemGap) / mSpanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
        if(mIsHorizontal) {
            if(parent.getAdapter() == null) return;
            // Half the gap on each side gives a full gap between neighbours and half a gap at each
            // end. Nothing is set while there is no adapter.
            outRect.set(mItemGap / 2, 0, mItemGap / 2, 0);
        } else {
            // Only staggered-grid layout params get offsets here; items from other layout managers
            // keep an empty rect.
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                boolean isFullSpan = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan();

                // A null or empty class name applies the offsets to every ViewHolder.
                if (TextUtils.isEmpty(mClassName) || parent.getChildViewHolder(view).getClass().getSimpleName().equals(mClassName)) {
                    if (mSpanCount == 1) {
                        outRect.set(mLeftRightSpacing, 0, mLeftRightSpacing, 0);
                    } else {
                        if(isFullSpan) {
                            outRect.set(mLeftRightSpacing, 0, mLeftRightSpacing, 0);
                        } else {
                            if(spanIndex == 0) {
                                // With 16, 8 and 3: column 0 gets left 16 and right 0, the last
                                // column left 0 and right 16, and the middle column 8 and 8.
                                // Neighbouring edges add up to the gap of 8.
                                outRect.set(mLeftRightSpacing, mItemGap / 2, mSingeGap - mLeftRightSpacing, mItemGap / 2);
                            } else if(spanIndex == mSpanCount - 1) {
                                outRect.set(mSingeGap - mLeftRightSpacing, mItemGap / 2, mLeftRightSpacing, mItemGap / 2);
                            } else {
                                // When mSingeGap is odd, the extra pixel goes on the left so left
                                // plus right still equals mSingeGap.
                                int offset = (mSingeGap % 2 > 0 ? 1 : 0);
                                outRect.set(mSingeGap / 2 + offset, mItemGap / 2, mSingeGap / 2, mItemGap / 2);
                            }
                        }
                    }
                }
            }
        }
    }
}
