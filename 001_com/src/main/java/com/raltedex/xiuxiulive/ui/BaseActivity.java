/*
 * Base activity that gives subclasses a typed view model field, an empty click handler, a shared
 * loading dialog and Umeng analytics calls on pause and resume. The dialog is held through a weak
 * reference, created on demand by showWaitDialog, dismissed by dismissLoadingDialog from any
 * thread and cancelled in onDestroy.
 */
package com.raltedex.xiuxiulive.ui;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravoto.lib_base.view.BaseAppActivity;
import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.raltedex.xiuxiulive.ui.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public abstract class BaseActivity<VM extends BaseViewModel> extends BaseAppActivity implements View.OnClickListener {
    protected VM mViewModel;
    private WeakReference<LoadingDialog> mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On recreation from saved state, an added fragment tagged with LoadingDialog's simple
        // name is removed before super.onCreate runs.
        if (savedInstanceState != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getSimpleName());
            if (fragment != null && fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    public void showWaitDialog(boolean canCancel) {
        // If the weak reference was cleared or never set, a new dialog is made; the cancelable
        // flag is updated even when the dialog is already showing, and show is skipped in that
        // case.
        LoadingDialog dialog = mLoadingDialog == null ? null : mLoadingDialog.get();
        if (dialog == null) {
            dialog = new LoadingDialog(this);
            mLoadingDialog = new WeakReference<>(dialog);
        }
        dialog.setCancelable(canCancel);
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public void showLoadingDialog() {
        showWaitDialog(true);
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.get() != null && mLoadingDialog.get().isShowing()) {
            // Off the main thread the dismiss is posted through runOnUiThread, using the dialog
            // captured now rather than re-reading the weak reference later.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LoadingDialog dialog = mLoadingDialog.get();
                runOnUiThread(() -> dialog.dismiss());
            } else {
                mLoadingDialog.get().dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any live dialog and drops the reference before the superclass teardown.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.get() != null) {
                mLoadingDialog.get().cancel();
            }
            mLoadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to Umeng analytics after the superclass step; onResume reports the
        // matching resume the same way.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
