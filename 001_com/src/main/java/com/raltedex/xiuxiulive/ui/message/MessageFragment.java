/*
 * Message management tab: a fragment that only inflates fragment_message and adds no behaviour of
 * its own beyond the base class.
 */
package com.raltedex.xiuxiulive.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseFragment;

/**
 * <p>信息管理页
 */
public class MessageFragment extends BaseFragment {

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Layout resource the base class inflates for this page.
        return R.layout.fragment_message;
    }
}
