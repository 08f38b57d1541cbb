/*
 * Hosts two ranking tabs in one frame container: tab 0 holds an anchor podium fragment and tab 1 a
 * user podium fragment. A click on a tab's left menu reaches onClickLeftMenu, which creates the
 * fragment on first use, hides the previously shown one and shows or adds the new one with a slide
 * animation. Each fragment is tagged with its tab index as a string, so the tags equal ANCHOR and
 * USER. mCurrentFragmentIndex is saved with the instance state. On recreation, initData rebinds
 * the restored fragments by tag, hides them and reselects the saved tab. An optional "anchorType"
 * extra picks the period the anchor fragment opens with.
 */
package com.raltedex.xiuxiulive.ui.rank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.bravoto.lib_base.utils.FullScreenUtil;
import com.bravoto.lib_base.view.BaseAppFragment;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.BaseFragment;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.widget.CustomTabLayout;

import java.util.List;

public class HomeRankActivity extends BaseActivity implements CustomTabLayout.OnClickLeftMenuListener {
    /**
     * Used both as the string form of a tab position (via String.valueOf(pos)) and as the fragment
     * tag, so "0" means the anchor tab and its fragment.
     */
    public static final String ANCHOR = "0";
    public static final String USER = "1";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_rank;
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeRankActivity.class);
        activity.startActivity(intent);
    }
    /**
     * type is stored under "anchorType", which initView reads back; "1", "2" and "3" select a
     * period and anything else falls back to "1".
     */
    public static void startActivity(Activity activity,String type) {
        Intent intent = new Intent(activity, HomeRankActivity.class);
        intent.putExtra("anchorType",type);
        activity.startActivity(intent);
    }
    // region 控件声明

    private CustomTabLayout mCustomTabLayout;
    //endregion

    //region 声明
    private String mAnchorType;
    /**
     * Created on the first selection of its tab, or rebound from the FragmentManager after
     * recreation; it is reused afterwards so switching tabs keeps its state.
     */
    private BaseFragment mAnchorFragment;
    private BaseFragment mUserFragment;
    /**
     * Tab position of the fragment currently shown; it is the tag used to find the fragment to
     * hide on the next switch.
     */
    private int mCurrentFragmentIndex;

    //endregion


    @Override
    protected void initView() {
        super.initView();
        FullScreenUtil.fullScreen(this);
        Intent intent = getIntent();
        // The extra is optional; without it mAnchorType stays null and the anchor tab uses period
        // "1".
        if (intent != null && intent.hasExtra("anchorType")) {
            mAnchorType = intent.getStringExtra("anchorType");
        }
        mCustomTabLayout = findViewById(R.id.activity_home_rank_tab);
        mCustomTabLayout.setLeftMenu(new String[]{
                GetResourceUtil.getString(R.string.popularity_rank),
                GetResourceUtil.getString(R.string.contribution_rank)
        });
        mCustomTabLayout.setLineView(R.drawable.bg_white_3cir);
        mCustomTabLayout.setOnClickLeftMenuListener(this);
        mCustomTabLayout.setSelectLeftMenu(0);
        findViewById(R.id.activity_home_rank_return).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // After recreation the FragmentManager has already restored the fragments but these fields
        // are null, so they are looked up by tag; hiding all of them lets the reselected tab show
        // only one.
        if (savedInstanceState != null) {
            mCurrentFragmentIndex = savedInstanceState.getInt("index", 0);
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!fragments.isEmpty()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    // The list returned by getFragments can hold null entries, so each one is
                    // checked before use.
                    if (fragment != null) {
                        transaction.hide(fragment);
                        String tag = fragment.getTag();
                        if (!TextUtils.isEmpty(tag)) {
                            switch (tag) {
                                case ANCHOR:
                                    mAnchorFragment = (BaseFragment) fragment;
                                    break;
                                case USER:
                                    mUserFragment = (BaseFragment) fragment;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                transaction.commit();
            }
        }
        // Relies on mCustomTabLayout having been set in initView. With no saved state the index is
        // its default 0, so the anchor tab is selected.
        mCustomTabLayout.setSelectLeftMenu(mCurrentFragmentIndex);
    }

    @Override
    public void onClickLeftMenu(View v, int pos) {
        BaseAppFragment fragment = null;
        // pos becomes the tag string: 0 gives "0" (ANCHOR), 1 gives "1" (USER); any other position
        // leaves fragment null and returns below.
        switch (String.valueOf(pos)) {
            case ANCHOR:
                if (mAnchorFragment == null) {
                    // Maps the extra to a period, for example "2" gives i = 1 and a fragment built
                    // with "2"; unknown values give i = -1 and the default "1". This only matters
                    // the first time, because an existing mAnchorFragment is reused.
                    if (mAnchorType!=null && !TextUtils.isEmpty(mAnchorType)) {
                        int i = -1;
                        switch (mAnchorType) {
                            case "1":
                                i = 0;
                                break;
                            case "2":
                                i = 1;
                                break;

                            case "3":
                                i = 2;
                                break;
                            default:
                                i = -1;
                                break;
                        }
                        switch (i) {
                            case 0:
                                mAnchorFragment = AnchorPodiumRankFragment.newInstance("1", false, true);
                                break;
                            case 1:
                                mAnchorFragment = AnchorPodiumRankFragment.newInstance("2", false, true);
                                break;
                            case 2:
                                mAnchorFragment = AnchorPodiumRankFragment.newInstance("3", false, true);
                                break;
                            default:
                                mAnchorFragment = AnchorPodiumRankFragment.newInstance("1", false, true);
                                break;
                        }

                    } else {
                        mAnchorFragment = AnchorPodiumRankFragment.newInstance("1", false, true);
                    }
                }
                fragment = mAnchorFragment;
                break;

            case USER:
                if (mUserFragment == null)
                    mUserFragment = UserPodiumRankFragment.newInstance("1", false, true);
                fragment = mUserFragment;
                break;
            default:
                break;
        }
        if (fragment == null) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Moving from tab 0 to tab 1 (0 < 1) slides the new page in from the right. Moving back,
        // or selecting the same index, slides from the left.
        if (mCurrentFragmentIndex < pos) {
            transaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out);
        } else {
            transaction.setCustomAnimations(R.anim.translate_left_in, R.anim.translate_right_out);
        }
        // The previous fragment is found by its index tag. When pos equals the current index, this
        // is the same fragment, so it is hidden and shown again in one transaction.
        Fragment lastFragment = fragmentManager.findFragmentByTag(String.valueOf(mCurrentFragmentIndex));
        if (lastFragment != null && lastFragment.isAdded()) {
            transaction.hide(lastFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Added under its position tag so later switches and initData after recreation can
            // find it by tag.
            transaction.add(R.id.activity_home_rank_fl, fragment, String.valueOf(pos));
        }
        transaction.commit();
        // Updated only after commit, so the comparison and lookup above use the old index.
        mCurrentFragmentIndex = pos;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back as "index" in initData to restore the selected tab.
        outState.putInt("index", mCurrentFragmentIndex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // In the shown code only the return view is registered to this listener, so a click closes
        // the screen.
        finish();
    }
}
