/*
 * Shows the beauty control panel over the live screen and connects its controls to the renderer
 * held by the activity-scoped LiveViewModel. A tap on the fragment's root view pops the back stack
 * to close the panel.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;

import com.alrovo.lib_beauty_resource.ui.control.BeautyControlView;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;

public class BeautySetFragment extends BaseFragment<LiveViewModel> {

    private BeautyControlView mBeautyControlView;

    public static BeautySetFragment newInstance() {
        return new BeautySetFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beauty_set;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mBeautyControlView = view.findViewById(R.id.fragment_beauty_set);
        view.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Scoped to mActivity rather than the fragment, so this is the same LiveViewModel
        // instance, and the same renderer, that LiveActivity uses.
        mViewModel = ViewModelProviders.of(mActivity).get(LiveViewModel.class);
        if(mViewModel.getFURenderer()!=null){
            mBeautyControlView.setOnFUControlListener(mViewModel.getFURenderer());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // LiveActivity adds this panel with addToBackStack, so normally one entry exists to pop.
        // The guard skips the pop when the stack is empty.
        if(requireFragmentManager().getBackStackEntryCount()>0){
            requireFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mBeautyControlView!=null){
            mBeautyControlView.onResume();
        }
    }
}
