/*
 * Shows a fixed run of ten rank rows, each inflated from the shared user-list layout into a
 * RankViewHolder; binding sets nothing on them.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltedex.xiuxiulive.R;

/**
 * 排行榜
 */
public class RankAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;

    public RankAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_user_list, parent, false);
        // No click listener is attached, so these rows do not respond to taps.
        return new CommonViewHolder.RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {

    }

    @Override
    public int getItemCount() {
        // Always ten, independent of any data, because the adapter holds no list.
        return 10;
    }
}
