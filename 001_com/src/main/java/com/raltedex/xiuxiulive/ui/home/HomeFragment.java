/*
 * Hosts the four home tabs as child fragments inside R.id.fragment_home_fl and switches between
 * them by hiding and showing, so each tab keeps its state. Each child is added with its tab
 * position as a string tag, which is how onClickLeftMenu finds the shown one and how initData
 * rebinds the fields after the fragment is recreated. The selected index is saved in
 * onSaveInstanceState and restored in initData. The rank and search views open their own screens
 * through onClick.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.ui.rank.HomeRankActivity;
import com.raltedex.xiuxiulive.ui.web.WebActivity;
import com.raltedex.xiuxiulive.utils.SpUtil;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;

import java.util.List;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment implements CustomTabLayout.OnClickLeftMenuListener {

    private CustomTabLayout mCustomTabLayout;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mCustomTabLayout = rootView.findViewById(R.id.fragment_home_tab);
        // The menu order matches the tag constants below, so position 0 is the hot tab and
        // position 3 the hall tab.
        mCustomTabLayout.setLeftMenu(new String[]{"热门", "关注", "LIVE", "大厅"});
        mCustomTabLayout.setLineView(R.drawable.bg_fa71cd_c471f5_3cir);

        rootView.findViewById(R.id.fragment_home_view_rank).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_home_view_search).setOnClickListener(this);
    }

    /**
     * Tags are the tab positions as strings, so String.valueOf(position) and mCurrentFragmentIndex
     * + "" both map straight onto them.
     */
    private static final String TAG_HOT_FRAGMENT = "0";
    private static final String TAG_ATTENTION_FRAGMENT = "1";
    private static final String TAG_LIVE_FRAGMENT = "2";
    private static final String TAG_HALL_FRAGMENT = "3";

    /**
     * Each tab is built on first selection and kept here, so later selections reuse the same
     * instance.
     */
    private BaseFragment mHotFragment;
    private BaseFragment mAttentionFragment;
    private BaseFragment mLiveFragment;
    private BaseFragment mHallFragment;

    /**
     * Starts at 0, so the first tab is selected when nothing was saved.
     */
    private int mCurrentFragmentIndex;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The listener is registered before setSelectLeftMenu, so a selection callback from the
        // tab layout, if it fires one, reaches onClickLeftMenu.
        mCustomTabLayout.setOnClickLeftMenuListener(this);
        // After recreation the FragmentManager re-adds the child fragments but these fields start
        // out null; without rebinding them by tag, onClickLeftMenu would build and add a second
        // fragment under the same tag.
        if (savedInstanceState != null) {
            mCurrentFragmentIndex = savedInstanceState.getInt("index", 0);
            FragmentManager fragmentManager = getChildFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (!fragmentList.isEmpty()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment != null) {
                        // Every restored child is hidden so that only the tab selected afterwards
                        // becomes visible.
                        fragmentTransaction.hide(fragment);
                        String fragmentTag = fragment.getTag();
                        // Children with no tag are still hidden but are not bound to any field.
                        if (!TextUtils.isEmpty(fragmentTag)) {
                            switch (fragmentTag) {
                                case TAG_HOT_FRAGMENT:
                                    mHotFragment = (BaseFragment) fragment;
                                    break;
                                case TAG_ATTENTION_FRAGMENT:
                                    mAttentionFragment = (BaseFragment) fragment;
                                    break;
                                case TAG_LIVE_FRAGMENT:
                                    mLiveFragment = (BaseFragment) fragment;
                                    break;
                                case TAG_HALL_FRAGMENT:
                                    mHallFragment = (BaseFragment) fragment;
                                    break;
                            }
                        }
                    }
                }
                fragmentTransaction.commit();
            }
        }
        // Shows the saved tab after a restore, or tab 0 on a fresh start.
        mCustomTabLayout.setSelectLeftMenu(mCurrentFragmentIndex);
    }

    @Override
    public void onClickLeftMenu(View v, int position) {
        Fragment newFragment = null;
        // Switching on the string form lets the position share the tag constants; a position
        // outside 0 to 3 leaves newFragment null and the method returns.
        switch (String.valueOf(position)) {
            case TAG_HOT_FRAGMENT:
                if (mHotFragment == null) {
                    mHotFragment = HomeHotFragment.newInstance();
                }
                newFragment = mHotFragment;
                break;
            case TAG_ATTENTION_FRAGMENT:
                if (mAttentionFragment == null) {
                    mAttentionFragment = HomeAttentionFragment.newInstance();
                }
                newFragment = mAttentionFragment;
                break;
            case TAG_LIVE_FRAGMENT:
                if (mLiveFragment == null) {
                    mLiveFragment = HomeLiveFragment.newInstance();
                }
                newFragment = mLiveFragment;
                break;
            case TAG_HALL_FRAGMENT:
                if (mHallFragment == null) {
                    mHallFragment = HomeHallFragment.newInstance();
                }
                newFragment = mHallFragment;
                break;
        }
        if (newFragment == null) {
            return;
        }
        // The child FragmentManager can only be used while this fragment is attached.
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Slide direction follows tab order: going from 1 to 3 slides in from the right, while
        // going from 3 to 1, or tapping the same tab, slides in from the left.
        if (mCurrentFragmentIndex < position) {
            transaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out);
        } else {
            transaction.setCustomAnimations(R.anim.translate_left_in, R.anim.translate_right_out);
        }

        // Looks up the shown tab by its tag. On the very first selection nothing has been added
        // yet, so the result is null and nothing is hidden.
        Fragment currentFragment = fragmentManager.findFragmentByTag(mCurrentFragmentIndex + "");
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        // Tapping the tab already shown hides and shows the same fragment in one transaction, so
        // it stays visible.
        if (newFragment.isAdded()) {
            transaction.show(newFragment);
        } else {
            // The tag given here is the one that findFragmentByTag and the restore loop in
            // initData rely on.
            transaction.add(R.id.fragment_home_fl, newFragment, String.valueOf(position));
        }
        transaction.commit();
        // Updated only after the commit, so the next switch hides this tab.
        mCurrentFragmentIndex = position;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initData under the same "index" key.
        outState.putInt("index", mCurrentFragmentIndex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fragment_home_view_search) {
            //搜索
            WebUrlExBean webUrlBean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
            // The search URL comes from the cached "WebUrl" config; if it is missing or blank the
            // tap does nothing.
            if (webUrlBean != null && webUrlBean.getSearch() != null && !TextUtils.isEmpty(webUrlBean.getSearch().getUrl())) {
                WebActivity.startActivity(mActivity, webUrlBean.getSearch().getUrl());
            }
        } else if (v.getId() == R.id.fragment_home_view_rank) {
            //排行榜
            HomeRankActivity.startActivity(mActivity);
        }
    }
}
