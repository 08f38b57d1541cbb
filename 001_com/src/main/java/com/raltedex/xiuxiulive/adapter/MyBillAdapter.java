/*
 * Lists bill rows through LoadMoreAdapter, with adapter_my_bill as the row layout. setCount always
 * reports ten rows and bindHolder writes nothing, so each row shows the layout as it was inflated.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.raltedex.xiuxiulive.R;

public class MyBillAdapter extends LoadMoreAdapter {

    private Context mContext;

    public MyBillAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected int setCount() {
        // A constant. No list backs this adapter, so the row count never changes.
        return 10;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_my_bill, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Holds no view references, since bindHolder sets nothing.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
