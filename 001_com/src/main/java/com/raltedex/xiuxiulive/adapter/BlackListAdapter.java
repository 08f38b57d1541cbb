package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltedex.xiuxiulive.R;

/**
 * 黑名单列表. The room manager list under another name: the same rows, the same row button and the
 * same listener setter, with the button reading "移出黑名单" instead of "取消管理".
 */
public class BlackListAdapter extends LiveRoomManagerAdapter {

    public BlackListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.createHolder(parent, viewType);
        ((TextView) holder.itemView.findViewById(R.id.adapter_manager_list_tv_cancel)).setText("移出黑名单");
        return holder;
    }

    /**
     * Reports the row whose button was tapped; handed over with setOnCancelManagerListener.
     */
    public interface OnCancelBlackListener extends OnCancelManagerListener {
    }
}
