package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;

/**
 * 活动中心. The screen loads no activities, so the list holds none and shows the empty view.
 */
public class ActivityCenterAdapter extends LoadMoreAdapter {

    private Context mContext;

    public ActivityCenterAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setLoadMoreAvailable(false);
        showNotDataView();
    }

    @Override
    protected int setCount() {
        return 0;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Never reached while the list is empty.
        return new RecyclerView.ViewHolder(new View(mContext)) {
        };
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
