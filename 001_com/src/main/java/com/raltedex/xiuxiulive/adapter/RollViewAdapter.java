/*
 * Pages a caller-supplied list of ready-made views: each position returns the view at that index,
 * and the page count stays 0 until setViews is called.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RollPageView.adapter.StaticPagerAdapter;

import java.util.List;

public class RollViewAdapter extends StaticPagerAdapter {

    private Context mContext;
    private List<View> mViews;

    public RollViewAdapter(Context context) {
        mContext = context;
    }

    public void setViews(List<View> views) {
        // Keeps the given list by reference and tells the pager to redraw.
        mViews = views;
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mViews != null ? mViews.size() : 0;
    }
}
