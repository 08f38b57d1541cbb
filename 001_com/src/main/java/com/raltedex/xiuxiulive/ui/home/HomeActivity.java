/*
 * Hosts five bottom tabs in one container. A RadioGroup selection drives showTab, which adds a
 * tab's fragment the first time, tagged with the radio button id. After that it only hides the
 * previous fragment and shows the stored one. An intent extra picks the starting tab, both on
 * creation and when onNewIntent delivers a new intent. Anchors also get a button that starts
 * LiveActivity.
 */
package com.raltedex.xiuxiulive.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.live.anchor.LiveActivity;
import com.raltedex.xiuxiulive.ui.message.MessageFragment;
import com.raltedex.xiuxiulive.ui.newDynamic.NewDynamicFragment;
import com.raltedex.xiuxiulive.ui.self.SelfFragment;

/**
 * 首页：底部五个标签（首页、动态、商城、消息、我的），每个标签第一次选中时创建，之后显示/隐藏切换；主播另有开播入口。
 */
public class HomeActivity extends BaseActivity {

    private static final String TAB = "tab";
    public static final String TAB_DYNAMIC = "dynamic";

    private RadioGroup mRadioGroup;
    /**
     * This is the fragment on screen, kept so the next switch can hide it. It is null until the
     * first tab is shown.
     */
    private Fragment mCurrentFragment;

    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    /**
     * @param tab "dynamic" opens the dynamic tab; anything else opens the home tab
     */
    public static void startActivity(Context context, String tab) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(TAB, tab);
        // NEW_TASK lets a non-activity context start this screen. CLEAR_TOP removes the activities
        // above an existing HomeActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        super.initView();
        mRadioGroup = findViewById(R.id.activity_home_rg);
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        findViewById(R.id.activity_home_tv_live).setOnClickListener(v -> LiveActivity.startActivity(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 主播可以从首页开播
        findViewById(R.id.activity_home_tv_live).setVisibility(App.getUserBean().isAnchor() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        // A null or unknown extra falls back to the home tab. For example, startActivity(context)
        // stores a null extra, getStringExtra returns null, and the home button is chosen.
        int id = TAB_DYNAMIC.equals(intent.getStringExtra(TAB)) ? R.id.activity_home_rb_dynamic : R.id.activity_home_rb_home;
        // Calling check() with the id that is already checked fires no change callback. In that
        // case showTab is called directly so the requested fragment is still brought on screen.
        if (mRadioGroup.getCheckedRadioButtonId() == id) {
            showTab(id);
        } else {
            mRadioGroup.check(id);
        }
    }

    private void showTab(int checkedId) {
        // The radio button id doubles as the fragment tag, so a tab created once is found again on
        // later switches instead of being created twice.
        String tag = String.valueOf(checkedId);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This is skipped when the chosen tab is already current, so showing the same tab again
        // does not hide it.
        if (mCurrentFragment != null && mCurrentFragment != fragment) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment == null) {
            fragment = createTab(checkedId);
            transaction.add(R.id.activity_home_fl, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // now: RadioGroup.check reports the change twice, and the second call must find this tab
        transaction.commitNowAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    /**
     * Any id not matched below, including the home button, falls through to HomeFragment.
     */
    private Fragment createTab(int checkedId) {
        if (checkedId == R.id.activity_home_rb_dynamic) {
            return NewDynamicFragment.newInstance();
        } else if (checkedId == R.id.activity_home_rb_store) {
            return HomeStoreFragment.newInstance();
        } else if (checkedId == R.id.activity_home_rb_message) {
            return MessageFragment.newInstance();
        } else if (checkedId == R.id.activity_home_rb_self) {
            return SelfFragment.newInstance();
        }
        return HomeFragment.newInstance();
    }
}
