/*
 * Shows a horizontal list of face-effect stickers that drive the beauty renderer kept in the
 * activity's shared LiveViewModel. Tapping the fragment's root view closes it by popping the back
 * stack.
 */
package com.raltedex.xiuxiulive.ui.live.anchor;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.faceunity.entity.Effect;
import com.alrovo.lib_beauty_resource.ui.adapter.EffectRecyclerAdapter;
import com.alrovo.lib_beauty_resource.ui.entity.EffectEnum;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;

import java.util.ArrayList;

public class PropPasterFragment extends BaseFragment<LiveViewModel> {

    private ArrayList<Effect> mEffects;
    private RecyclerView mRecyclerView;
    private EffectRecyclerAdapter mAdapter;

    public static PropPasterFragment newInstance() {
        return new PropPasterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prop_paster;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecyclerView = view.findViewById(R.id.fragment_prop_paster);

        // Loads the effects of type 1 from EffectEnum; the same type number is passed to the
        // adapter in initData.
        mEffects = EffectEnum.getEffectsByEffectType(1);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        view.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mViewModel = ViewModelProviders.of(mActivity).get(LiveViewModel.class);

        // The adapter is created only if the renderer was already stored on the shared model.
        // Otherwise the RecyclerView gets no adapter and stays empty, and nothing here retries
        // later.
        if (mViewModel.getFURenderer() != null) {
            mAdapter = new EffectRecyclerAdapter(mActivity, 1, mViewModel.getFURenderer());
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        FragmentManager fragmentManager = requireFragmentManager();

        // Pops only when there is a back-stack entry; with none, a tap leaves the fragment open.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }
}
