/*
 * Base Fragment that inflates getLayoutId() and, once the view exists, calls initView and then
 * initData for subclasses. It assumes its host is a BaseAppActivity, which it keeps in mActivity
 * from onAttach. Permission results are reduced to one success or failure callback per request
 * code. The default failure handler shows the same per-code toasts as BaseAppActivity.
 */
package com.bravoto.lib_base.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravoto.lib_base.utils.ToastUtil;

/**
 * 描述：通用Fragment
 */
public abstract class BaseAppFragment extends Fragment {
    protected BaseAppActivity mActivity;
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseAppActivity makes this cast throw ClassCastException.
        mActivity = (BaseAppActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs in onViewCreated rather than in onCreateView, so the inflated view is already
        // recorded on the fragment and getView works inside initView.
        initView(view);
        initData(savedInstanceState);
    }

    protected void initView(View rootView) {
    }

    protected void initData(Bundle savedInstanceState){

    }


    /**
     * Codes 1 to 6 select a toast about the blocked feature; any other code stays silent.
     * Subclasses may override this.
     */
    protected void getPermissionFailed(int i){
        if (i == 4) {
            ToastUtil.showToast("没有权限，无法定位");
        } else if (i == 2) {
            ToastUtil.showToast("没有权限，无法操作");
        } else if (i == 1) {
            ToastUtil.showToast("没有权限，无法打开相机");
        } else if (i == 3) {
            ToastUtil.showToast("没有权限，无法录音");
        } else if (i == 5) {
            ToastUtil.showToast("没有权限，无法获取手机状态");
        } else if (i == 6) {
            ToastUtil.showToast("没有权限，无法启动");
        }
    }


    protected void getPermissionSuccess(int requestCode){

    }

    /**
     * Results arrive here only for requests made through this fragment's own requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which comes from an interrupted request, triggers neither
        // callback.
        if (grantResults.length > 0) {
            boolean isAllGranted = true;
            // The first denied entry reports failure and ends the loop, so failure is reported at
            // most once per result. Success is reported only when every entry is granted.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    getPermissionFailed(requestCode);
                    break;
                }
            }
            if (isAllGranted) {
                getPermissionSuccess(requestCode);
            }
        }
    }

}
