/*
 * Hosts the prop tabs in one container, with separate fragment slots for vehicles, numbers and
 * badges, switching pages by hiding and showing them. initView sets the toolbar and tab labels.
 * initData binds back fragments the system restored after recreation, matching them by tag, and
 * reselects the saved tab. onClickLeftMenu turns the clicked position into a string key, creates
 * that slot's fragment on first use, hides the page shown before, and shows or adds the new one.
 * mCurrentFragmentIndex links these steps and is saved across recreation.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.view.BaseAppFragment;
import com.alrovo.lib_model.model.GlobalConfigBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;

import java.util.List;

public class MyPropActivity extends BaseActivity implements CustomTabLayout.OnClickLeftMenuListener {
    /**
     * Tab indices as strings. They are both the switch keys in onClickLeftMenu and the fragment
     * tags, so the tag written when a fragment is added matches the case checked on restore.
     */
    public static final String MY_VEHICLE = "0";
    public static final String MY_BEAUTIFUL_NUMBER = "1";
    public static final String MY_BAGE = "2";

    private CustomTabLayout mCustomTabLayout;

    /**
     * Index of the visible tab. It is also the tag used to hide that page on the next switch, and
     * it is saved under "index".
     */
    private int mCurrentFragmentIndex;
    /**
     * Each slot is null until its tab is first opened or a restored fragment carrying its tag is
     * found, and then it is reused.
     */
    private BaseFragment mVehicleFragment;
    private BaseFragment mBeautifulFragment;
    private BaseFragment mBageFragment;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MyPropActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_bar_tab_fl;
    }

    @Override
    protected void initView() {
        super.initView();
        ToolBar toolBar = findViewById(R.id.common_bar);
        toolBar.setTitleContent(GetResourceUtil.getString(R.string.my_prop));
        mCustomTabLayout = findViewById(R.id.common_tab);
        mCustomTabLayout.setLineView(R.drawable.bg_fa71cd_c471f5_3cir);
        // The second label is read from the static GlobalConfigBean.UserNumberName at this point,
        // so it shows whatever that field holds when the view is built.
        mCustomTabLayout.setLeftMenu(new String[]{GetResourceUtil.getString(R.string.vehicle), GlobalConfigBean.UserNumberName});
        mCustomTabLayout.setOnClickLeftMenuListener(this);
        // Picks the first tab during view setup; initData selects again with the saved index.
        mCustomTabLayout.setSelectLeftMenu(0);
        toolBar.setOnLeftClickListener(() -> finish());
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs only after recreation. The FragmentManager has already re-added the earlier
        // fragments, so they are hidden and put back into their slots rather than created again in
        // the same container.
        if (savedInstanceState != null) {
            mCurrentFragmentIndex = savedInstanceState.getInt("index", 0);
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList.isEmpty() == false) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment != null) {
                        //找到fragment先隐藏，具体显示在tab中处理
                        fragmentTransaction.hide(fragment);
                        //获取tag
                        String tag = fragment.getTag();
                        // Matches against the same constants used as tags in onClickLeftMenu. A
                        // fragment with an unknown tag is hidden but not kept.
                        if (!TextUtils.isEmpty(tag)) {
                            switch (tag) {
                                case MY_VEHICLE:
                                    mVehicleFragment = (BaseFragment) fragment;
                                    break;
                                case MY_BEAUTIFUL_NUMBER:
                                    mBeautifulFragment = (BaseFragment) fragment;
                                    break;
                                case MY_BAGE:
                                    mBageFragment = (BaseFragment) fragment;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // One commit for all the hides. Which page becomes visible is decided by the tab
                // selection that follows.
                fragmentTransaction.commit();
            }
        }

        // Shows the saved tab, or tab 0 on a fresh start because the field defaults to 0.
        mCustomTabLayout.setSelectLeftMenu(mCurrentFragmentIndex);
    }

    @Override
    public void onClickLeftMenu(View view, int position) {
        BaseAppFragment fragment = null;
        switch (String.valueOf(position)) {
            case MY_VEHICLE:
                // Created on first use only, so switching back to a tab reuses its fragment and
                // loaded data.
                if (mVehicleFragment == null) {
                    mVehicleFragment = MyVehicleFragment.newInstance();
                }
                fragment = mVehicleFragment;
                break;
            case MY_BEAUTIFUL_NUMBER:
                if (mBeautifulFragment == null) {
                    mBeautifulFragment = MyBeautifulNumberFragment.newInstance();
                }
                fragment = mBeautifulFragment;
                break;
            case MY_BAGE:
                if (mBageFragment == null) {
                    mBageFragment = MyBageFragment.newInstance();
                }
                fragment = mBageFragment;
                break;
            default:
                break;
        }

        if (fragment == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        //左滑动画
        if (mCurrentFragmentIndex < position) {
            // A higher target index, such as 0 to 2, slides in from the right. A lower or equal
            // index, such as 2 to 0, uses the mirrored pair.
            fragmentTransaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out);
        } else {
            //右滑动画
            fragmentTransaction.setCustomAnimations(R.anim.translate_left_in, R.anim.translate_right_out);
        }
        //隐藏上一个fragment
        Fragment hideFragment = fragmentManager.findFragmentByTag(String.valueOf(mCurrentFragmentIndex));
        // The previous page is found by its index tag and hidden only if it is attached to this
        // manager.
        if (hideFragment != null && hideFragment.isAdded()) {
            fragmentTransaction.hide(hideFragment);
        }
        // An added fragment is just shown again, keeping its view. A new one is added to common_fl
        // tagged with its position, so restore and later switches can find it.
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.common_fl, fragment, String.valueOf(position));
        }
        fragmentTransaction.commit();
        // Updated only after a fragment was found, so an unmatched position leaves the current tab
        // unchanged.
        mCurrentFragmentIndex = position;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initData after recreation to reselect the same tab.
        outState.putInt("index", mCurrentFragmentIndex);
    }
}
