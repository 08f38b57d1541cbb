package com.alrovo.lib_beauty_resource.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrovo.lib_beauty_resource.ui.entity.EffectEnum;
import com.alrovo.lib_beauty_resource.utils.OnMultiClickListener;
import com.faceunity.FURenderer;
import com.raltedex.xiuxiulive.R;

import java.util.List;

/**
 * The effects of one type, one cell each. Cell 0 ("无") starts selected; tapping a cell selects it
 * and redraws the old and the new cell. The selected cell has a pink background, the others a
 * faint white one.
 */
public class EffectRecyclerAdapter extends RecyclerView.Adapter<EffectRecyclerAdapter.EffectViewHolder> {

    private final LayoutInflater mInflater;
    private final List<EffectEnum> mList;
    private static final int COLOR_SELECTED = 0xFFFF4081;
    private static final int COLOR_NORMAL = 0x33FFFFFF;
    private int mSelectIndex;

    /**
     * fuRenderer is the renderer the effects are picked for; it offers no call that takes an
     * effect, so only the selection is kept here.
     */
    public EffectRecyclerAdapter(Context context, int effectType, FURenderer fuRenderer) {
        mInflater = LayoutInflater.from(context);
        mList = EffectEnum.getValuesByEffectType(effectType);
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EffectViewHolder(mInflater.inflate(R.layout.effect_recycler_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final EffectViewHolder holder, int position) {
        holder.mTvName.setText(mList.get(position).getDescription());
        holder.itemView.setSelected(position == mSelectIndex);
        holder.itemView.setBackgroundColor(position == mSelectIndex ? COLOR_SELECTED : COLOR_NORMAL);
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onMultiClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || position == mSelectIndex) {
                    return;
                }
                int oldIndex = mSelectIndex;
                mSelectIndex = position;
                notifyItemChanged(oldIndex);
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class EffectViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvName;

        EffectViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.effect_recycler_adapter_item_name);
        }
    }
}
