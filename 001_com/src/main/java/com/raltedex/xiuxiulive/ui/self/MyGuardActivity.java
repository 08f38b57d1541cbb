/*
 * Hosts two tabs, each showing a MyGuardFragment list in its own mode, and switches between them
 * by hiding and showing fragments in one container. initView builds the toolbar and the tab strip.
 * initData binds back the fragments the system restored after recreation, matching them by tag,
 * and then reselects the saved tab. onClickLeftMenu creates a tab's fragment on first use, hides
 * the previous one, and shows or adds the chosen one. Each fragment's tag is its tab index as a
 * string. mCurrentFragmentIndex is saved across recreation, so the next switch can find the
 * fragment to hide.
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
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;

import java.util.List;

public class MyGuardActivity extends BaseActivity implements CustomTabLayout.OnClickLeftMenuListener {
    /**
     * Mode values passed to MyGuardFragment.newInstance: tab 0 builds its fragment with GUARD_ME
     * and tab 1 with MY_GUARD. The fragment tags are the tab indices, not these values.
     */
    public static final String GUARD_ME = "1";
    public static final String MY_GUARD = "0";
    /**
     * Index of the tab that is showing. It is also the tag used to find that fragment to hide on
     * the next switch, and it is saved under "index".
     */
    private int mCurrentFragmentIndex;
    private CustomTabLayout mCustomTabLayout;
    /**
     * Cached per tab so repeated clicks reuse one instance. Each is null until its tab is first
     * opened or a restored fragment with the matching tag is found.
     */
    private BaseFragment mGuardMeFragment, mMyGuardFragment;

    /**
     * Starts the activity with no extras; the tab shown is chosen inside the activity.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MyGuardActivity.class);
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
        toolBar.setTitleContent(GetResourceUtil.getString(R.string.my_guard));
        mCustomTabLayout = findViewById(R.id.common_tab);
        mCustomTabLayout.setLineView(R.drawable.bg_fa71cd_c471f5_3cir);
        mCustomTabLayout.setLeftMenu(new String[]{GetResourceUtil.getString(R.string.guard_me), GetResourceUtil.getString(R.string.me_guard)});
        mCustomTabLayout.setOnClickLeftMenuListener(this);
        // Picks the first tab during view setup; initData selects again with the saved index.
        mCustomTabLayout.setSelectLeftMenu(0);
        toolBar.setOnLeftClickListener(() -> finish());
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs only after recreation. The FragmentManager has already re-added the previous
        // instance's fragments, so they are hidden and bound back to the fields rather than
        // created again on top of each other in the same container.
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
                        // The tag is the tab index set in onClickLeftMenu. A fragment with any
                        // other tag, or none, is still hidden but is not kept in a field.
                        if (!TextUtils.isEmpty(tag)) {
                            //tag为tab下标
                            switch (tag) {
                                case "0":
                                    mGuardMeFragment = (BaseFragment) fragment;
                                    break;
                                case "1":
                                    mMyGuardFragment = (BaseFragment) fragment;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // One commit covers all the hides. Which fragment becomes visible is decided by
                // the tab selection below.
                fragmentTransaction.commit();
            }
        }

        // Shows the saved tab, or tab 0 on a fresh start because the field defaults to 0.
        mCustomTabLayout.setSelectLeftMenu(mCurrentFragmentIndex);
    }

    @Override
    public void onClickLeftMenu(View view, int position) {
        BaseAppFragment fragment = null;
        switch (position) {
            case 0:
                // Created on first use only, so a tab keeps its loaded list when the user switches
                // away and back.
                if (mGuardMeFragment == null) {
                    mGuardMeFragment = MyGuardFragment.newInstance(GUARD_ME);
                }
                fragment = mGuardMeFragment;
                break;
            case 1:
                if (mMyGuardFragment == null) {
                    mMyGuardFragment = MyGuardFragment.newInstance(MY_GUARD);
                }
                fragment = mMyGuardFragment;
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
            // Moving to a higher index, for example from 0 to 1, slides the new page in from the
            // right. Moving to a lower or the same index uses the mirrored pair.
            fragmentTransaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out);
        } else {
            //右滑动画
            fragmentTransaction.setCustomAnimations(R.anim.translate_left_in, R.anim.translate_right_out);
        }
        //隐藏上一个fragment
        Fragment hideFragment = fragmentManager.findFragmentByTag(String.valueOf(mCurrentFragmentIndex));
        // The previous page is found by its index tag. The isAdded check avoids hiding a fragment
        // that is not attached to this manager.
        if (hideFragment != null && hideFragment.isAdded()) {
            fragmentTransaction.hide(hideFragment);
        }
        // A fragment that is already added is only shown again, so its view and data are kept. A
        // new one is added to common_fl with its position as the tag, which is what initData and
        // the next switch look up.
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.common_fl, fragment, String.valueOf(position));
        }
        fragmentTransaction.commit();
        // Updated only when a fragment was found, so after an unknown position the previous tab
        // stays current.
        mCurrentFragmentIndex = position;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initData after recreation to reselect the same tab.
        outState.putInt("index", mCurrentFragmentIndex);
    }
}
