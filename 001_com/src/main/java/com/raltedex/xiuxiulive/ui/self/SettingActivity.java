/*
 * Settings screen that sends taps to account safety, help, about, black list, cache clearing and
 * logout. On start it measures the internal and external cache on the disk IO executor and posts
 * the result to the main thread. The clear-cache row becomes clickable only once a size has been
 * shown. Clearing the cache and logging out each ask for confirmation first; clearing deletes on
 * the disk IO executor and resets the label, and logout waits for any final server result before
 * clearing the local login and opening the login screen.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.login.LoginActivity;
import com.raltedex.xiuxiulive.utils.FileUtil;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.GoWebUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<SetViewModel> {

    /**
     * Starts the settings screen from the given activity with no extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    private TextView mTvSize;
    private View mDelCache;

    @Override
    protected void initView() {
        super.initView();
        ToolBar toolBar = (ToolBar) findViewById(R.id.activity_set_bar);
        mTvSize = (TextView) findViewById(R.id.activity_setting_tv_cache);
        // Gets no listener here; showCacheSize attaches it after a size has been shown.
        mDelCache = findViewById(R.id.activity_setting_rl_clear_cache);
        // The activity is the click listener for each entry and onClick switches on the view id.
        this.findViewById(R.id.activity_set_logout).setOnClickListener(this);
        this.findViewById(R.id.activity_setting_tv_help).setOnClickListener(this);
        this.findViewById(R.id.activity_setting_tv_safety).setOnClickListener(this);
        this.findViewById(R.id.activity_setting_about_us).setOnClickListener(this);
        this.findViewById(R.id.activity_setting_tv_black_list).setOnClickListener(this);

        toolBar.setOnLeftClickListener(() -> SettingActivity.this.finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(SetViewModel.class);
        // Begins measuring the cache in the background as soon as the screen's data is set up.
        getCacheSize();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reachable only after showCacheSize has attached the listener to this row.
            case R.id.activity_setting_rl_clear_cache://清除缓存
                showDelCacheDialog();
                break;
            case R.id.activity_setting_tv_safety://账号安全
                AccountSafetyActivity.startActivity(this);
                break;
            case R.id.activity_setting_tv_help://帮助中心
                GoWebUtil.goHelpCenter(this);
                break;
            case R.id.activity_set_logout://退出登录
                showLoginOut();
                break;
            case R.id.activity_setting_about_us:
                AboutUsActivity.startActivity(this);
                break;
            case R.id.activity_setting_tv_black_list://黑名单
                BlackListActivity.startActivity(this);
                break;
        }
    }

    private void getCacheSize() {  //获取缓存大小
        // Runs off the main thread because walking the cache directories is disk work. The
        // external cache counts only when storage is mounted and the directory exists, and an
        // exception while measuring it is printed without stopping the internal cache from being
        // added.
        ExecutorsUtil.diskIO.execute(() -> {
            long fileSize = 0;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (App.Context.getExternalCacheDir() != null) {
                    try {
                        fileSize += FileUtil.getFileSize(App.Context.getExternalCacheDir().getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The internal cache is always counted, with no try/catch around it.
            fileSize += FileUtil.getFileSize(App.Context.getCacheDir().getAbsolutePath());
            // Still on the background thread here; showCacheSize moves the UI work to the main
            // thread.
            showCacheSize(FileUtil.getMBSize(fileSize));
        });
    }

    private void showCacheSize(String cacheSize) {
        // An empty result leaves the label unchanged and the clear row unclickable.
        if (TextUtils.isEmpty(cacheSize)) return;
        ExecutorsUtil.mainThread.execute(() -> {
            // The background work can finish after the user has left, so a finishing activity
            // skips the UI update.
            if (SettingActivity.this.isFinishing()) return;
            mTvSize.setText(cacheSize);
            // Clicks on the clear row are enabled only now, after a size is shown.
            mDelCache.setOnClickListener(SettingActivity.this);
        });

    }

    private void showDelCacheDialog() {
        // Confirm runs clearCache; cancel passes a null listener and only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(GetResourceUtil.getString(R.string.warm_prompt))
                .setMessage(GetResourceUtil.getString(R.string.is_sure_to_delete_cache))
                .setPositiveButton(GetResourceUtil.getString(R.string.confirm), (dialog, which) -> clearCache())
                .setNegativeButton(GetResourceUtil.getString(R.string.cancel), null)
                .show();
    }

    private void clearCache() {
        // The loading dialog is shown on the main thread before deletion starts and dismissed in
        // the main-thread callback below.
        showLoadingDialog();
        ExecutorsUtil.diskIO.execute(() -> {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (App.Context.getExternalCacheDir() != null) {
                    try {
                        FileUtil.deleteFileAndDir(App.Context.getExternalCacheDir().getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The internal cache is always deleted, with no try/catch around it.
            FileUtil.deleteFileAndDir(App.Context.getCacheDir().getAbsolutePath());
            ExecutorsUtil.mainThread.execute(() -> {
                // If the activity is finishing, the dismiss and label reset are skipped.
                if (SettingActivity.this.isFinishing()) return;
                SettingActivity.this.dismissLoadingDialog();
                // Sets the label to fixed text instead of measuring the directories again.
                mTvSize.setText("0.00M");

            });
        });
    }

    private void showLoginOut() {
        // Confirm runs logout; cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(GetResourceUtil.getString(R.string.warm_prompt))
                .setMessage(GetResourceUtil.getString(R.string.is_sure_to_login_out))
                .setPositiveButton(GetResourceUtil.getString(R.string.confirm), (dialog, which) -> logout())
                .setNegativeButton(GetResourceUtil.getString(R.string.cancel), null)
                .show();
    }

    private void logout() {
        showLoadingDialog();
        // The status is not checked once loading ends: success and failure alike dismiss the
        // loading dialog, clear the local login through App.loginOut, open LoginActivity and
        // finish this screen.
        mViewModel.loginOut().observe(this, new Observer<Resource<BuyStatusBean>>() {
            @Override
            public void onChanged(@Nullable Resource<BuyStatusBean> resource) {
                // -26: still loading
                if (resource == null || resource.status == -26) {
                    return;
                }
                SettingActivity.this.dismissLoadingDialog();
                App.loginOut();
                LoginActivity.startActivityCloseBefore(SettingActivity.this);
                SettingActivity.this.finish();
            }
        });
    }
}
