/*
 * Base fragment with a typed view model field, an empty click handler and a weakly held loading
 * dialog built with mActivity. showLoadingDialog creates or reuses the dialog,
 * dismissLoadingDialog hides it, and onDestroy cancels it.
 */
package com.raltedex.xiuxiulive.ui;

import android.view.View;

import com.bravoto.lib_base.view.BaseAppFragment;
import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.raltedex.xiuxiulive.ui.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public abstract class BaseFragment<VM extends BaseViewModel> extends BaseAppFragment implements View.OnClickListener {

    protected VM mViewModel;
    private WeakReference<LoadingDialog> mLoadingDialog;

    @Override
    public void onClick(View v) {

    }

    public void showLoadingDialog(boolean canCancel) {
        // A cleared or unset reference means a new dialog; one that is already showing only gets
        // its cancelable flag updated.
        LoadingDialog dialog = mLoadingDialog == null ? null : mLoadingDialog.get();
        if (dialog == null) {
            dialog = new LoadingDialog(mActivity);
            mLoadingDialog = new WeakReference<>(dialog);
        }
        dialog.setCancelable(canCancel);
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void dismissLoadingDialog() {
        // Unlike the activity version, this dismisses on the calling thread with no main-thread
        // check.
        if (mLoadingDialog != null && mLoadingDialog.get() != null && mLoadingDialog.get().isShowing()) {
            mLoadingDialog.get().dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.get() != null){
                mLoadingDialog.get().cancel();
            }
            mLoadingDialog = null;
        }
        super.onDestroy();
    }
}
