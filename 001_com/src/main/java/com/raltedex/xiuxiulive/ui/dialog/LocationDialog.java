/*
 * Shows two full-screen wheels for picking a province and then a city, and hands both
 * LocationBeans to a listener on confirm. The province list loads first; its first entry becomes
 * the selection and starts a city request for that province. Each province change clears the
 * chosen city and loads that province's cities, and their first entry then becomes the city. The
 * current picks live in LocationDialogViewModel. Its city request reads the stored province, so
 * the province must be set before each city load.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.LocationBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseDialogFragment;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class LocationDialog extends BaseDialogFragment<LocationDialogViewModel> {

    /**
     * The province wheel gets its listener only once provinces load, in setProvinceData. The city
     * wheel gets its listener right away in initView.
     */
    private LoopView mWheelProvince, mWheelCity;

    private List<LocationBean> mProvinces;
    /**
     * Null while a province's cities are loading, so city wheel events in that gap are ignored.
     */
    private List<LocationBean> mCities;
    private onSelectLocationListener mOnSelectLocationListener;

    public static LocationDialog newInstance() {
        return new LocationDialog();
    }

    public LocationDialog() {
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mWheelProvince = view.findViewById(R.id.dialog_select_province);
        mWheelCity = view.findViewById(R.id.dialog_select_city);

        mWheelProvince.setTextSize(15);
        mWheelProvince.setNotLoop();

        mWheelCity.setTextSize(15);
        mWheelCity.setNotLoop();
        mWheelCity.setListener(mOnItemSelectedListener);

        view.findViewById(R.id.dialog_select_tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_select_tv_sure).setOnClickListener(this);
    }

    @Override
    protected void iniData(Bundle savedInstanceState) {
        super.iniData(savedInstanceState);
        // Must be assigned before onViewCreated requests the province list.
        mViewModel = ViewModelProviders.of(this).get(LocationDialogViewModel.class);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewModel.getProvinceList().observe(this, dataListBeanResource -> {
            if (dataListBeanResource != null && dataListBeanResource.status != -26) {
                if (dataListBeanResource.status == 200 && dataListBeanResource.data.getList() != null) {
                    setProvinceData(dataListBeanResource.data.getList());
                }
                // Toasted for every response that is not skipped, successful ones included.
                ToastUtil.showToast(dataListBeanResource.msg);
            }
        });
    }

    /**
     * @param view 下方的 取消 确认
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.dialog_select_tv_cancel:
                dismissDialog();
                break;
            case R.id.dialog_select_tv_sure:
                sure();
                break;
            default:
                break;
        }

    }

    private void sure() {
        // Both values stay null until their lists load. A province change clears the city until
        // that province's cities have loaded.
        if (mViewModel.getProvince() == null) {
            ToastUtil.showToast("请选择省");
            return;
        }
        if (mViewModel.getCity() == null) {
            ToastUtil.showToast("请选择城市");
            return;
        }
        if (mOnSelectLocationListener != null) {
            mOnSelectLocationListener.OnSelectLocation(mViewModel.getProvince(), mViewModel.getCity());
        }
        dismissDialog();
    }

    /**
     * Each call observes a fresh request for the province currently stored in the view model. Its
     * result reaches the city wheel through setCityData.
     */
    private void getCity() {
        mViewModel.getCityList().observe(this, dataListBeanResource -> {
            if (dataListBeanResource != null && dataListBeanResource.status != -26) {
                if (dataListBeanResource.status == 200 && dataListBeanResource.data.getList() != null) {
                    setCityData(dataListBeanResource.data.getList());
                }
                ToastUtil.showToast(dataListBeanResource.msg);
            }
        });
    }

    private void setProvinceData(List<LocationBean> bean) {
        if (bean == null) {
            return;
        }
        mProvinces = bean;
        // Set before getCity() because the city request reads the stored province's location id.
        mViewModel.setProvince(mProvinces.get(0));
        getCity();

        List<String> names = new ArrayList<>();
        for (int i = 0; i < mProvinces.size(); i++) {
            names.add(mProvinces.get(i).getNameChs());
        }
        mWheelProvince.setItems(names);
        mWheelProvince.setInitPosition(0);
        // The index is the wheel position, which matches the order of mProvinces because the names
        // were built from that list.
        mWheelProvince.setListener(index -> {
            mViewModel.setProvince(mProvinces.get(index));
            // Clearing the city and its list first keeps confirm blocked until the new province's
            // cities arrive. It also stops old city indexes from being applied in the meantime.
            mViewModel.setCity(null);
            mCities = null;
            getCity();
        });
    }

    private void setCityData(List<LocationBean> bean) {
        if (bean == null) {
            return;
        }
        mCities = bean;
        // An empty city list leaves the city null, so confirm keeps asking for a city.
        mViewModel.setCity(mCities.isEmpty() ? null : mCities.get(0));


        List<String> namesCity = new ArrayList<>();
        for (int i = 0; i < mCities.size(); i++) {
            namesCity.add(mCities.get(i).getNameChs());
        }
        mWheelCity.setItems(namesCity);
        mWheelCity.setInitPosition(0);
    }

    private OnItemSelectedListener mOnItemSelectedListener = index -> {
        if (mCities != null) {
            // Out-of-range indexes keep the previous city.
            if (index >= 0 && index < mCities.size()) {
                mViewModel.setCity(mCities.get(index));
            }
        }
    };


    /**
     * With no listener set, confirm still closes the dialog once both picks exist.
     */
    public void setOnSelectLocationListener(onSelectLocationListener onSelectLocationListener) {
        this.mOnSelectLocationListener = onSelectLocationListener;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_location;
    }

    public interface onSelectLocationListener {
        void OnSelectLocation(LocationBean p, LocationBean c);
    }
}
