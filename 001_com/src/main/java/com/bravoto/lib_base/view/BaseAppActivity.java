/*
 * Base Activity that locks portrait orientation, sets dark status bar text and runs a fixed setup
 * sequence for subclasses. onCreate sets the layout from getLayoutId(), then calls getIntentData,
 * initView and finally initData. A layout id of -1 skips the first three steps, but initData still
 * runs. Runtime permission results are reduced to one success or failure callback per request
 * code.
 */
package com.bravoto.lib_base.view;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bravoto.lib_base.utils.FullScreenUtil;
import com.bravoto.lib_base.utils.ToastUtil;

public abstract class BaseAppActivity extends AppCompatActivity {
    private String TAG;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPortraitScreen();
        FullScreenUtil.setBlackStatusText(this);
        TAG = this.getClass().getSimpleName();

        // A subclass that returns -1 builds its content itself; getIntentData and initView are
        // then not called.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
            getIntentData();
            initView();
        }
        initData(savedInstanceState);
    }

    protected void setPortraitScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected abstract int getLayoutId();

    protected void getIntentData() {
    }

    protected void initView() {
    }

    protected void initData(Bundle savedInstanceState) {
    }


    /**
     * Request codes 1 to 6 each map to a toast naming the blocked feature: camera, operation,
     * recording, location, phone state or start-up. Any other code shows nothing. Subclasses may
     * override this.
     */
    protected void getPermissionFailed(int i) {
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

    protected void getPermissionSuccess(int i) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system delivers when a request is interrupted, triggers
        // neither callback.
        if (grantResults.length > 0) {
            boolean isAllGranted = true;
            // One denied entry reports failure once and stops the loop. Success is reported only
            // when every entry is granted.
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
