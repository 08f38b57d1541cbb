/*
 * Builds the views of the bill screen: a toolbar titled in code, a tab bar with four labels, and a
 * single-column list backed by MyBillAdapter. It uses no ViewModel and sets no tab or data
 * listener here, so what the list shows depends wholly on the adapter.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.SizeUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.adapter.MyBillAdapter;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;
import com.raltedex.xiuxiulive.widget.GridItemDecoration;

/**
 * 我的账单
 */
public class MyBillFragment extends BaseFragment {

    private MyBillAdapter mAdapter;

    public static MyBillFragment newInstance() {
        return new MyBillFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_tab_swp_recycler;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ToolBar tbBar = rootView.findViewById(R.id.common_bar);
        tbBar.setTitleContent("我的账单");
        CustomTabLayout ctlTab = rootView.findViewById(R.id.common_tab);
        ctlTab.setLineView(R.drawable.bg_fa71cd_c471f5_3cir);
        ctlTab.setLeftMenu(new String[]{"送出礼物", "收到礼物", "充值记录", "购买记录"});
        RecyclerView recyclerView = rootView.findViewById(R.id.common_recycler);

        // A one-span staggered grid acts as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.VERTICAL));

        // One column, with a first spacing of 0 and a second of 1dp, unlike the 15dp and 9dp grids
        // on the other screens.
        recyclerView.addItemDecoration(new GridItemDecoration(1, 0, SizeUtil.dip2px(1)));
        mAdapter = new MyBillAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);
    }

}
