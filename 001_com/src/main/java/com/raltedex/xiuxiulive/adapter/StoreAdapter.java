/*
 * Shows either vehicles or special numbers in a store list, chosen by the string mode. "0" uses
 * the vehicle list, layout and holder, and any other value uses the number list. Each list is
 * replaced through its own setter, which also switches between the rows and the no-data view. The
 * buy and send buttons in either row type report back through OnStoreListener with the matching
 * bean and an isSend flag.
 */
package com.raltedex.xiuxiulive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.customview.RecyclerAdapter.LoadMoreAdapter;
import com.bravoto.customview.RecyclerAdapter.OnClickItemListener;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.BeautifulNumberBean;
import com.alrovo.lib_model.model.VehicleBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.List;

/**
 * 商店
 */
public class StoreAdapter extends LoadMoreAdapter {

    private Context mContext;
    /**
     * Must be set before the adapter is counted, because setCount and getViewType call equals on
     * it; "0" selects vehicles.
     */
    private String mMode;
    /**
     * Both lists can be held at once, but only the one matching mMode is counted and bound.
     */
    private List<VehicleBean> mVehicleBeans;
    private List<BeautifulNumberBean> mNumberBeans;

    public void setMode(String mode) {
        mMode = mode;
    }

    public StoreAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * On refresh, a previous non-empty list is cleared and notified first, and the new list then
     * replaces it by reference. An empty new list shows the no-data view instead of notifying.
     */
    public void setVehicleBeans(List<VehicleBean> vehicleBeans, boolean isRefresh) {
        if (isRefresh) {
            if (mVehicleBeans != null && !mVehicleBeans.isEmpty()) {
                mVehicleBeans.clear();
                notifyDataSetChanged();
            }
        }
        mVehicleBeans = vehicleBeans;
        if (mVehicleBeans.isEmpty()) {
            showNotDataView();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Follows the same flow as setVehicleBeans, for the number list.
     */
    public void setNumberBeans(List<BeautifulNumberBean> numberBeans, boolean isRefresh) {
        if (isRefresh) {
            if (mNumberBeans != null && !mNumberBeans.isEmpty()) {
                mNumberBeans.clear();
                notifyDataSetChanged();
            }
        }
        mNumberBeans = numberBeans;
        if (mNumberBeans.isEmpty()) {
            showNotDataView();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    protected int setCount() {
        // The count comes from the list that matches the mode. A missing list, or a mode other
        // than "0" and "1", gives 0.
        if (mMode.equals("0") && mVehicleBeans != null) {
            return mVehicleBeans.size();
        } else if (mMode.equals("1") && mNumberBeans != null) {
            return mNumberBeans.size();
        }
        return 0;
    }

    @Override
    protected int getViewType(int position) {
        // Returns view type 0 for vehicles and 1 for any other mode, which matches the two layouts
        // in createHolder.
        if (mMode.equals("0")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.adapter_store_vehicle_item, parent, false);
            return new CommonViewHolder.VechicleViewHolder(view)
                    .setOnClickItemListener(mOnClickItemListener);
        } else {
            View view = mInflater.inflate(R.layout.adapter_store_number_item, parent, false);
            return new CommonViewHolder.BeautifulNumberViewHolder(view)
                    .setOnClickItemListener(mOnClickItemListener);
        }
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonViewHolder.VechicleViewHolder) {
            CommonViewHolder.VechicleViewHolder holder1 = (CommonViewHolder.VechicleViewHolder) holder;
            // Vehicle rows index mVehicleBeans directly by adapter position.
            VehicleBean bean = mVehicleBeans.get(position);
            // 图片
            ImageLoadUtil.loadImage(mContext, bean.getVehicleImages(), holder1.mImageView);
            // 名称
            holder1.mTvName.setText(bean.getVehicleName());
            // 价格
            holder1.mTvPrice.setText(GetResourceUtil
                    .getString(R.string.how_many_price_month, bean.getVehiclePrice()));
        } else if (holder instanceof CommonViewHolder.BeautifulNumberViewHolder) {
            CommonViewHolder.BeautifulNumberViewHolder holder1 = (CommonViewHolder.BeautifulNumberViewHolder) holder;
            // The number appears twice: on its own, and inside the formatted what_beautiful name.
            BeautifulNumberBean bean = mNumberBeans.get(position);
            // 靓号
            holder1.mTvNumber.setText(bean.getNumber());
            // 名称
            holder1.mTvName.setText(
                    GetResourceUtil.getString(R.string.what_beautiful, bean.getNumber()));
            // 价格
            holder1.mTvPrice.setText(GetResourceUtil
                    .getString(R.string.how_many_price_month, bean.getPrice()));
        }
    }

    private OnStoreListener mOnStoreListener;

    /**
     * Without a listener, every click is dropped. The clicked view id decides both the list and
     * the flag: the vehicle buy and send buttons pass the vehicle at this position with isSend
     * false or true, and the number buttons do the same with the number list. Any other id is
     * ignored.
     */
    private OnClickItemListener mOnClickItemListener = (name, view, position) -> {
        if (mOnStoreListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.adapter_store_vehicle_item_tv_buy:
                mOnStoreListener.buyVehicle(mVehicleBeans.get(position), false);
                break;
            case R.id.adapter_store_vehicle_item_tv_send:
                mOnStoreListener.buyVehicle(mVehicleBeans.get(position), true);
                break;
            case R.id.adapter_store_number_item_tv_buy:
                mOnStoreListener.buyBeautifulNumber(mNumberBeans.get(position), false);
                break;
            case R.id.adapter_store_number_item_tv_send:
                mOnStoreListener.buyBeautifulNumber(mNumberBeans.get(position), true);
                break;
            default:
                break;
        }
    };

    public void setOnStoreListener(
            OnStoreListener onStoreListener) {
        mOnStoreListener = onStoreListener;
    }

    /**
     * isSend is true when the send button was tapped and false when the buy button was tapped.
     */
    public interface OnStoreListener {

        void buyVehicle(VehicleBean vehicleBean, boolean isSend);

        void buyBeautifulNumber(BeautifulNumberBean numberBean, boolean isSend);
    }
}
