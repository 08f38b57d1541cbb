/*
 * Hosts the dynamics tab, made of a toolbar and a child DynamicListFragment that lists all
 * dynamics. The toolbar's right button opens IssueDynamicActivity, and it is shown only for anchor
 * users. The child is added only when its container is empty, so rebuilding the view after a state
 * restore does not stack a second list.
 */
package com.raltedex.xiuxiulive.ui.dynamic;

import android.view.View;

import com.bravoto.customview.ToolBar;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;

public class DynamicFragment extends BaseFragment<DynamicViewModel> {
    /**
     * Filter value handed to DynamicListFragment.newInstance for the embedded list.
     */
    public static final String ALL_DYNAMIC = "0";

    public static DynamicFragment newInstance() {
        DynamicFragment fragment = new DynamicFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ToolBar toolBar = view.findViewById(R.id.fragment_dynamic_list_bar);
        // isAnchor is read each time the view is built, so the button follows the current user.
        if (App.getUserBean().isAnchor()) {
            toolBar.setRightButtonVisibility(View.VISIBLE);
            toolBar.setOnRightClickListener(() -> IssueDynamicActivity.startActivity(mActivity));
        } else {
            toolBar.setRightButtonVisibility(View.GONE);
            toolBar.setOnRightClickListener(null);
        }
        // The child fragment manager keeps restored children, so this check prevents adding a
        // duplicate list.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_dynamic_list_fl) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_dynamic_list_fl, DynamicListFragment.newInstance(ALL_DYNAMIC)).commit();
        }
    }
}
