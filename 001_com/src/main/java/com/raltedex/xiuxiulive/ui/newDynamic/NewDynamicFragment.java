/*
 * Image-and-text home tab: a toolbar whose add button depends on the current user's permission,
 * above a child NewDynamicListFragment showing all dynamics, whose visibility hint follows this
 * fragment's.
 */
package com.raltedex.xiuxiulive.ui.newDynamic;

import android.view.View;

import com.bravoto.customview.ToolBar;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.dynamic.DynamicViewModel;
import com.raltedex.xiuxiulive.ui.dynamic.IssueDynamicActivity;

/**
 * <p>图文主页
 */
public class NewDynamicFragment extends BaseFragment<DynamicViewModel> {

    /**
     * <p>动态标识
     */
    public final static String ALL_DYNAMIC = "0";

    private NewDynamicListFragment mNewDynamicListFragment;

    public static NewDynamicFragment newInstance() {
        return new NewDynamicFragment();
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        ToolBar fragment_new_dynamic_list_bar = v.findViewById(R.id.fragment_new_dynamic_list_bar);
        // The right button opens IssueDynamicActivity only for users allowed to add photos;
        // otherwise it is hidden and its listener is cleared.
        if (App.getUserBean().isCanAddPhoto()) {
            fragment_new_dynamic_list_bar.setRightButtonVisibility(View.VISIBLE);
            fragment_new_dynamic_list_bar.setOnRightClickListener(() -> IssueDynamicActivity.startActivity(mActivity));
        } else {
            fragment_new_dynamic_list_bar.setRightButtonVisibility(View.GONE);
            fragment_new_dynamic_list_bar.setOnRightClickListener(null);
        }
        // Reuses a child fragment the manager already holds, e.g. after recreation, so a second
        // list is not added on top.
        mNewDynamicListFragment = (NewDynamicListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_new_dynamic_list_fl);
        if (mNewDynamicListFragment == null) {
            mNewDynamicListFragment = NewDynamicListFragment.newInstance(ALL_DYNAMIC);
            getChildFragmentManager().beginTransaction().add(R.id.fragment_new_dynamic_list_fl,
                    mNewDynamicListFragment).commit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mNewDynamicListFragment != null) {
            // Keeps the child's hint in step with this tab's; before initView
            // mNewDynamicListFragment is null, so the call is skipped.
            mNewDynamicListFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_dymanic_list;
    }
}
