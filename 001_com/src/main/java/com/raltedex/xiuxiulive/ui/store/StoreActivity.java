/*
 * Runs the store screen, which switches between two fragments, one per tab, inside a single
 * container. Each fragment is tagged with its tab position as a string, so the tag, the position
 * and the VEHICLE and BEAUTIFUL_NUMBER constants must stay equal. After recreation, initData reads
 * the saved index, hides every fragment the FragmentManager restored and points the fields back at
 * them by tag. onClickLeftMenu then reuses those instances instead of adding duplicates. The
 * header shows the user's avatar and balance and links to the props and top-up screens.
 */
package com.raltedex.xiuxiulive.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.ImageLoadUtil;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.self.BalanceActivity;
import com.raltedex.xiuxiulive.ui.self.MyPropActivity;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;

import java.util.List;

/**
 * 商店界面
 */

public class StoreActivity extends BaseActivity implements CustomTabLayout.OnClickLeftMenuListener, ToolBar.OnLeftClickListener {

    /**
     * These values are both fragment tags and string forms of tab positions; onClickLeftMenu
     * matches String.valueOf(position) against them.
     */
    public static final String VEHICLE = "0";
    public static final String BEAUTIFUL_NUMBER = "1";
    /**
     * Index of the fragment now shown; it is saved in onSaveInstanceState and read in initData.
     */
    private int mCurrentFragmentIndex;
    private BaseFragment mVehicleFragment;
    private BaseFragment mBeautifulNumberFragment;
    private CustomTabLayout mCustomTabLayout;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, StoreActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    protected void initView() {
        super.initView();
        ToolBar bar = findViewById(R.id.activity_store_bar);
        mCustomTabLayout = findViewById(R.id.activity_store_tab);
        // The first label is a string resource and the second comes from the static field
        // GlobalConfigBean.UserNumberName, so the tabs are at positions 0 and 1.
        mCustomTabLayout.setLeftMenu(new String[]{GetResourceUtil.getString(R.string.vehicle), GlobalConfigBean.UserNumberName});
        mCustomTabLayout.setLineView(R.drawable.bg_fa71cd_c471f5_3cir);
        mCustomTabLayout.setOnClickLeftMenuListener(this);
        mCustomTabLayout.setSelectLeftMenu(0);
        bar.setOnLeftClickListener(this);
        ImageView imageView = findViewById(R.id.activity_store_iv);
        // Avatar and balance are read from the app's user bean once, when the views are set up.
        ImageLoadUtil.loadImage(this, App.getUserBean().getHeadImg(), imageView);
        TextView tvMoney = findViewById(R.id.activity_store_tv_balance);
        tvMoney.setText(App.getUserBean().getBalance());
        findViewById(R.id.activity_store_tv_my_prop).setOnClickListener(this);
        findViewById(R.id.activity_store_tv_pay).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A non-null bundle means the activity was recreated; fragments restored by the
        // FragmentManager are still attached, so they are hidden and found again here to avoid
        // overlapping or duplicate fragments.
        if (savedInstanceState != null) {
            //重新进入fragment容器被回收了
            mCurrentFragmentIndex = savedInstanceState.getInt("index", 0);
            FragmentManager manager = getSupportFragmentManager();
            List<Fragment> fragments = manager.getFragments();
            if (!fragments.isEmpty()) {
                FragmentTransaction transaction = manager.beginTransaction();
                //要找到存在的fragment并隐藏
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    // Null entries are skipped; fragments with other tags are hidden but not kept
                    // in a field.
                    if (fragment != null) {
                        transaction.hide(fragment);
                        String tag = fragment.getTag();
                        if (!TextUtils.isEmpty(tag)) {
                            switch (tag) {
                                case VEHICLE:
                                    //找到已存在的fragment
                                    mVehicleFragment = (BaseFragment) fragment;
                                    break;
                                case BEAUTIFUL_NUMBER:
                                    mBeautifulNumberFragment = (BaseFragment) fragment;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // Committed only when the manager returned fragments; with no bundle the index
                // stays at its default of 0.
                transaction.commit();
            }
        }
        // Selects the saved tab in the tab layout, or tab 0 on a fresh start.
        mCustomTabLayout.setSelectLeftMenu(mCurrentFragmentIndex);
    }


    @Override
    public void onClickLeftMenu(View view, int position) {
        Fragment fragment = null;
        // The position is turned into a string so it can be compared with the tag constants; any
        // position other than 0 or 1 leaves the fragment null and returns.
        switch (String.valueOf(position)) {
            case VEHICLE:
                if (mVehicleFragment == null) {
                    fragment = StoreFragment.newInstance(VEHICLE);
                    mVehicleFragment = (BaseFragment) fragment;
                } else {
                    fragment = mVehicleFragment;
                }
                break;
            case BEAUTIFUL_NUMBER:
                if (mBeautifulNumberFragment == null) {
                    fragment = StoreFragment.newInstance(BEAUTIFUL_NUMBER);
                    mBeautifulNumberFragment = (BaseFragment) fragment;
                } else {
                    fragment = mBeautifulNumberFragment;
                }
                break;
            default:
                break;
        }
        if (fragment == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        //切换动画
        if (mCurrentFragmentIndex < position) {
            transaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out);
        } else {
            transaction.setCustomAnimations(R.anim.translate_left_in, R.anim.translate_right_out);
        }
        //判断正在显示的有没有/是不是
        Fragment cfragment = manager.findFragmentByTag(String.valueOf(mCurrentFragmentIndex));
        if (cfragment != null && cfragment.isAdded()) {
            transaction.hide(cfragment);
        }
        // A fragment is added with its position as the tag only the first time; after that it is
        // shown again, so each tab keeps one instance.
        if (!fragment.isAdded()) {
            //展示Fragment不在容器里
            transaction.add(R.id.activity_store_fl, fragment, String.valueOf(position));
        } else {
            //展示Fragment在容器里
            transaction.show(fragment);
        }
        // The index is updated after commit, so the next click compares against this tab.
        transaction.commit();
        //记录当前处于的Fragment下标
        mCurrentFragmentIndex = position;
    }

    @Override
    public void onClick(View v) {
        // Handles the two header links; other ids fall through to the base handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_store_tv_my_prop:
                //我的道具
                MyPropActivity.startActivity(this);
                break;
            case R.id.activity_store_tv_pay:
                //充值
                BalanceActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current tab so initData can restore it after recreation.
        outState.putInt("index", mCurrentFragmentIndex);
    }

    @Override
    public void onClickLeft() {
        finish();
    }
}
