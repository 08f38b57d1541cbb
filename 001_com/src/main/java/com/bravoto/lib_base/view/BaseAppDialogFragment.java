/*
 * Base DialogFragment that inflates the subclass layout and then calls initView and iniData. It
 * offers an optional full-screen style and a cancelable flag that is applied again in onCreate.
 * showDialog adds the fragment to an activity's support fragment manager, tagged with the class's
 * simple name, and skips this if a fragment with that tag is already added. dismissDialog removes
 * it while allowing state loss. The host must be a BaseAppActivity, because onAttach casts the
 * context to that type.
 */
package com.bravoto.lib_base.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.lib_base.R;

/**
 * 描述：通用DialogFragment
 */
public abstract class BaseAppDialogFragment extends DialogFragment {
    public BaseAppActivity mActivity;
    private boolean mIsCancelable = true;

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host Activity makes this cast throw ClassCastException.
        mActivity = (BaseAppActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored from saved state dismisses itself instead of being set up again.
        if (savedInstanceState != null) {
            dismissDialog();
            return;
        }
        // setStyle only takes effect before the dialog is created, so it is called here in
        // onCreate.
        if (isFullScreen()) {
            //满屏
            setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragment_FullScreen);
        }
        setCancelable(mIsCancelable);
    }

    /**
     * 设置点击外部是否隐藏对话框
     */
    public BaseAppDialogFragment setIsCancelable(boolean isCancelable) {
        mIsCancelable = isCancelable;
        // Can be chained before showDialog; onCreate applies the stored value again.
        setCancelable(mIsCancelable);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        iniData(savedInstanceState);
        return view;
    }

    protected void iniData(Bundle savedInstanceState) {
    }

    protected void initView(View rootView) {
    }

    /**
     * 显示在界面上
     */
    public void showDialog(BaseAppActivity activity) {
        if (null == activity || activity.isFinishing()) return;
        // Because the lookup uses the class's simple name, two instances of the same subclass are
        // never shown at the same time.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(this.getClass().getSimpleName());
        if (fragment != null && fragment.isAdded()) {
            return;
        }
        try {
            // show throws IllegalStateException once the activity has saved its state. That
            // exception is caught here, and the dialog is then not shown.
            super.show(activity.getSupportFragmentManager(), this.getClass().getSimpleName());
        } catch (IllegalStateException e) {

        }
    }

    public void dismissDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // dismissAllowingStateLoss avoids that same exception when dismissing after the state has
        // been saved.
        super.dismissAllowingStateLoss();
    }

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

}
