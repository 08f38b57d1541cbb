/*
 * Shows a two-tab store page where each tab holds a StoreFragment child: tab 0 is created with
 * VEHICLE and tab 1 with BEAUTIFUL_NUMBER. A child is created only when its tab is first picked.
 * Switching runs in the child fragment manager: one transaction hides the current child and then
 * shows the chosen one, or adds it under its tab index as a string tag. The chosen index is saved
 * in onSaveInstanceState and read back in initData. There, children the system recreated are
 * hidden and bound back to their fields by tag before the tab is selected again. The header shows
 * the user's avatar and balance, and the balance is re-read on resume and on every
 * BusRefreshBalanceBean posted to the default EventBus.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.bravoto.lib_base.view.BaseAppFragment;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.alrovo.lib_model.model.busdata.BusRefreshBalanceBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicViewModel;
import com.raltedex.xiuxiulive.ui.self.BalanceActivity;
import com.raltedex.xiuxiulive.ui.self.MyPropActivity;
import com.raltedex.xiuxiulive.ui.store.StoreFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeStoreFragment extends BaseFragment<DynamicViewModel> implements CustomTabLayout.OnClickLeftMenuListener {
    private CustomTabLayout mCustomTabLayout;
    private TextView mTvBalance;
    /**
     * Index of the tab whose child is showing. It is also the tag used to find that child, and it
     * is compared with a new index to pick the slide direction.
     */
    private int mCurrentFragmentIndex;
    //载具
    public static final String VEHICLE = "0";
    //靓号
    public static final String BEAUTIFUL_NUMBER = "1";
    /**
     * Cached child pages, null until their tab is first picked or until they are rebound by tag
     * after recreation.
     */
    private BaseFragment mVehicleFragment, mBeautifulNumberFragment;

    public static HomeStoreFragment newInstance() {
        return new HomeStoreFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mCustomTabLayout = view.findViewById(R.id.activity_store_tab);
        // Label order matters: onClickLeftMenu compares String.valueOf(index) with the constants,
        // so index 0 maps to VEHICLE and index 1 to BEAUTIFUL_NUMBER.
        mCustomTabLayout.setLeftMenu(new String[]{GetResourceUtil.getString(R.string.vehicle), GlobalConfigBean.UserNumberName});
        mCustomTabLayout.setLineView(R.drawable.bg_fa71cd_c471f5_3cir);
        mCustomTabLayout.setOnClickLeftMenuListener(this);
        mCustomTabLayout.setSelectLeftMenu(0);

        ImageView iv = view.findViewById(R.id.activity_store_iv);
        // Expects a user bean to exist, as getHeadImg is called on App.getUserBean() with no null
        // check.
        ImageLoadUtil.loadImage(this, App.getUserBean().getHeadImg(), iv);

        mTvBalance = view.findViewById(R.id.activity_store_tv_balance);

        // Both clicks go to the onClick override at the end of this class.
        view.findViewById(R.id.activity_store_tv_my_prop).setOnClickListener(this);
        view.findViewById(R.id.activity_store_tv_pay).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only after recreation. The system has already re-added the children, so new ones would
        // stack in the container. All of them are hidden here, and the fields are rebound by their
        // tags "0" and "1" so onClickLeftMenu reuses them.
        if (savedInstanceState != null) {
            mCurrentFragmentIndex = savedInstanceState.getInt("index", 0);
            FragmentManager fm = getChildFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            if (!fragments.isEmpty()) {
                FragmentTransaction ft = fm.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null) {
                        ft.hide(fragment);
                        String tag = fragment.getTag();
                        if (!TextUtils.isEmpty(tag)) {
                            switch (tag) {
                                case VEHICLE:
                                    mVehicleFragment = (BaseFragment) fragment;
                                    break;
                                case BEAUTIFUL_NUMBER:
                                    mBeautifulNumberFragment = (BaseFragment) fragment;
                                    break;
                            }
                        }
                    }
                }
                ft.commit();
            }
        }
        // Selects the saved tab again, which is 0 on a fresh start.
        mCustomTabLayout.setSelectLeftMenu(mCurrentFragmentIndex);
    }

    @Override
    public void onClickLeftMenu(View v, int index) {
        BaseAppFragment fragment = null;
        switch (String.valueOf(index)) {
            case VEHICLE:
                if (mVehicleFragment == null) {
                    mVehicleFragment = StoreFragment.newInstance(VEHICLE);
                }
                fragment = mVehicleFragment;
                break;
            case BEAUTIFUL_NUMBER:
                if (mBeautifulNumberFragment == null) {
                    mBeautifulNumberFragment = StoreFragment.newInstance(BEAUTIFUL_NUMBER);
                }
                fragment = mBeautifulNumberFragment;
                break;
        }
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        //要执行的事务
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentFragmentIndex < index) {
            ft.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out);
        } else {
            ft.setCustomAnimations(R.anim.translate_left_in, R.anim.translate_right_out);
        }
        //隐藏
        Fragment it = fm.findFragmentByTag(String.valueOf(mCurrentFragmentIndex));
        if (it != null && it.isAdded()) {
            ft.hide(it);
        }
        //展示
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // The tag given here is what the hide lookup above and the restore in initData depend
            // on.
            ft.add(R.id.activity_store_fl, fragment, String.valueOf(index));
        }
        ft.commit();
        // Updated after the commit so the next switch hides this page.
        mCurrentFragmentIndex = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Goes through the same path as the bus callback, so a balance change made while another
        // screen was in front shows up on return.
        setBalance(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initData under the same "index" key.
        outState.putInt("index", mCurrentFragmentIndex);
    }

    @Subscribe
    public void setBalance(BusRefreshBalanceBean bean) {
        if (mTvBalance != null) mTvBalance.setText(App.getUserBean().getBalance());
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate, so no events are delivered to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_store_tv_my_prop:
                MyPropActivity.startActivity(mActivity);
                break;
            case R.id.activity_store_tv_pay:
                BalanceActivity.startActivity(mActivity);
                break;
        }
    }
}
