/*
 * Shows MyVehicleBean rows and tracks the one in use: an isUsed flag of "1" marks the vehicle in
 * use, and mSelectIndex remembers its position. A tap goes through mOnClickItemListener to the
 * OnMyVehicleListener, which is asked to use the vehicle or to disable it depending on the flag.
 * startUseVehicle and disabledVehicle change the flags and redraw the affected rows. setList must
 * have supplied a list before those methods or a click run, since they read mList without a null
 * check.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.MyVehicleBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

public class MyVehicleAdapter extends LoadMoreAdapter {
    private OnMyVehicleListener mOnMyVehicleListener;
    private Context mContext;
    private List<MyVehicleBean> mList;


    public MyVehicleAdapter(Context context) {
        mContext = context;
        this.mInflater = LayoutInflater.from(mContext);

    }

    public void setList(List<MyVehicleBean> list) {
        this.mList = list;
    }

    /**
     * Position of the row flagged "1", or -1 when none is known; startUseVehicle sets it, and so
     * does bindHolder whenever it binds a row flagged "1".
     */
    private int mSelectIndex = -1;

    /**
     * Moves the in-use flag to position: the previous row is reset to "0" and redrawn, then the
     * new one is set to "1". E.g. with mSelectIndex 2 and position 5, rows 2 and 5 are rebound and
     * mSelectIndex becomes 5. Out-of-range positions change nothing.
     */
    public void startUseVehicle(int position) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        // The range check keeps a stale index, such as one left over after setList with a shorter
        // list, from throwing.
        if (mSelectIndex >= 0 && mSelectIndex < mList.size()) {
            mList.get(mSelectIndex).setIsUsed("0");
            notifyItemChanged(mSelectIndex);
        }
        mList.get(position).setIsUsed("1");
        notifyItemChanged(position);
        mSelectIndex = position;
    }

    public void disabledVehicle(int position) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        // The remembered index is cleared only when it points at the row being disabled.
        if (mSelectIndex == position)
            mSelectIndex = -1;
        mList.get(position).setIsUsed("0");
        notifyItemChanged(position);
    }

    @Override
    protected int setCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_my_vehicle, parent, false);
        return new CommonViewHolder.MyVechicleViewHolder(view).setOnClickItemListener(mOnClickItemListener);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        final CommonViewHolder.MyVechicleViewHolder myHolder = (CommonViewHolder.MyVechicleViewHolder) holder;
        MyVehicleBean bean = mList.get(position);
        ImageLoadUtil.loadImage(mContext, bean.getVehicleImages(), myHolder.mImageView);
        myHolder.mTvName.setText(bean.getVehicleName());
        myHolder.mTvTime.setText(bean.getTime());

        if ("1".equals(bean.getIsUsed())) {
            myHolder.mTvUse.setText(GetResourceUtil.getString(mContext, R.string.using));
            myHolder.mTvUse.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_fa71cd_c471f5_cir));
            myHolder.mTvUse.setTextColor(Color.WHITE);
            // Binding also updates the index, so it follows the data even after setList without a
            // call to startUseVehicle.
            mSelectIndex = position;
        } else {
            myHolder.mTvUse.setText(GetResourceUtil.getString(mContext, R.string.use));
            myHolder.mTvUse.setBackground(GetResourceUtil.getDrawable(R.drawable.bg_9_cir_bor));
            myHolder.mTvUse.setTextColor(GetResourceUtil.getColor(mContext, R.color.color9));
        }

    }

    /**
     * The row's current flag picks the callback: a null or empty flag, or any value other than
     * "1", asks to use the vehicle, and "1" asks to disable it. The tap is dropped when no
     * listener is set, the position is out of range or the row is null.
     */
    private OnClickItemListener mOnClickItemListener = (tag, view, position) -> {
        if (mOnMyVehicleListener == null) {
            return;
        }
        if (position < 0 || position >= mList.size()) {
            return;
        }
        MyVehicleBean bean = mList.get(position);
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getIsUsed()) || !bean.getIsUsed().equals("1")) {
            mOnMyVehicleListener.onUseVehicle(position, bean.getVehicleId());
        } else {
            mOnMyVehicleListener.onDisabledVehicle(position, bean.getVehicleId());
        }
    };

    public void setOnMyVehicleListener(OnMyVehicleListener onMyVehicleListener) {
        this.mOnMyVehicleListener = onMyVehicleListener;
    }

    public interface OnMyVehicleListener {
        void onUseVehicle(int position, String vehicleId);

        void onDisabledVehicle(int position, String vehicleId);
    }
}
