/*
 * Shows or hides an overlay view while a RecyclerView scrolls past the item at a chosen adapter
 * position. Call attachView first, because setReplaceViewIndex does nothing until both views are
 * set. setReplaceViewIndex then installs a scroll listener, and that listener does all the work.
 * If the first visible position is past the index, the overlay is shown. If it is before the
 * index, the overlay is hidden. At the index itself, the overlay appears once the item has moved
 * up by mOffsetY pixels or more from a recorded baseline top. mOffsetY is read on every scroll, so
 * setOffsetY can be called at any time.
 */
package com.raltedex.xiuxiulive.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 替换recyclerview悬浮
 */
public class RecyclerSuspendHelper
{


    private View mScreenView; //遮挡的view
    private View mReplaceView;//被遮挡的view
    private int mReplaceViewIndex = -1; //被遮挡的view的index
    private int mOffsetY;   //替换偏移
    private RecyclerView mRecyclerView;
    /**
     * Holds the item's top, recorded on the first scroll where the item is the first visible
     * position and the overlay is GONE. The value -1 means no baseline has been recorded.
     */
    private int mBaseHeight = -1; //基准高度,-1表示未记录
    private RecyclerView.OnScrollListener mScrollListener;

    public void attachView(RecyclerView recyclerView, View screenView)
    {
        if (recyclerView == null)
            return;
        if (screenView == null)
            return;
        mScreenView = screenView;
        mRecyclerView = recyclerView;
    }

    public void setOffsetY(int offsetY)
    {
        mOffsetY = offsetY;
    }

    public void setReplaceViewIndex(int replaceIndex)
    {
        if (mRecyclerView == null)
            return;
        if (mScreenView == null)
            return;
        // A repeated index returns early, so the same listener is not rebuilt.
        if (replaceIndex == mReplaceViewIndex)
            return;
        mReplaceViewIndex = replaceIndex;
        mReplaceView = null;
        // Each accepted call replaces the listener added by the previous call.
        if (mScrollListener != null)
            mRecyclerView.removeOnScrollListener(mScrollListener);
        mScrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // The cast requires a StaggeredGridLayoutManager; any other layout manager throws
                // ClassCastException. ary[0] is the first visible position in the first span only.
                int[] ary = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                int pos = ary[0];//第一个可见的view,
                // findViewByPosition returns null when the item is not laid out. mReplaceView is
                // read only in the branch where the item is the first visible position.
                mReplaceView = recyclerView.getLayoutManager().findViewByPosition(mReplaceViewIndex);
                if (pos == mReplaceViewIndex)
                {//被遮挡的view可见
                    if (mScreenView.getVisibility() == View.GONE)
                    {
                        if (mBaseHeight == -1)
                        {
                            // Example with mOffsetY 100: the first scroll here records a top of 0.
                            // The overlay is shown once the top reaches -100, since 0 - (-100) =
                            // 100 >= 100. It is hidden, and the baseline cleared, when the top
                            // climbs back above -100.
                            mBaseHeight = mReplaceView.getTop();
                        } else if (mBaseHeight - mReplaceView.getTop() >= mOffsetY)
                        {
                            mScreenView.setVisibility(View.VISIBLE);
                        }
                    } else
                    {
                        if (mBaseHeight - mReplaceView.getTop() < mOffsetY)
                        {
                            mScreenView.setVisibility(View.GONE);
                            mBaseHeight = -1;
                        }
                    }
                } else if (pos > mReplaceViewIndex && mScreenView.getVisibility() == View.GONE)
                {//在被遮挡的view下面
                    mScreenView.setVisibility(View.VISIBLE);
                } else if (pos < mReplaceViewIndex && mScreenView.getVisibility() == View.VISIBLE)
                {//在被遮挡的view上面
                    mScreenView.setVisibility(View.GONE);
                    mBaseHeight = -1;
                } else if (mScreenView.getVisibility() == View.GONE && mBaseHeight != -1)
                {//遮挡的view隐藏时重置基准高度
                    // This branch runs when the overlay is GONE but a baseline is still recorded
                    // and neither earlier branch applied, for example above the item. Clearing the
                    // baseline makes the next visit at the index record a fresh one.
                    mBaseHeight = -1;
                }


            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);

    }


}
