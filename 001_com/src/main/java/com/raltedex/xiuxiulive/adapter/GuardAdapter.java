/*
 * Shows a list of ten user rows built with the rank layout; the bind step leaves each row as
 * inflated.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltedex.xiuxiulive.R;

public class GuardAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;

    public GuardAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10 and does not depend on any data.
        return 10;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.adapter_user_list, viewGroup, false);
        RecyclerView.ViewHolder holder = new CommonViewHolder.RankViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }
}
