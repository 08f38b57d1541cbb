/*
 * Maps each request code to a fixed set of Android permissions and passes the same number as the
 * system request code, so the result callback can tell which group was asked for. hasPermission
 * checks every permission in the set. The two getPermission overloads start the system request
 * from an Activity or from a support Fragment.
 */
package com.bravoto.lib_base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限。请求码即权限组，结果回到BaseAppActivity/BaseAppFragment的getPermissionSuccess/getPermissionFailed(请求码)：
 * 1 相机，2 存储，3 录音，4 定位，5 手机状态，6 开播(相机+录音)
 */
public class PermissionManger {

    public static final int CAMERA = 1;
    public static final int STORAGE = 2;
    public static final int RECORD_AUDIO = 3;
    public static final int LOCATION = 4;
    public static final int PHONE_STATE = 5;
    public static final int LIVE = 6;

    private static String[] getPermissions(int requestCode) {
        switch (requestCode) {
            case CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case RECORD_AUDIO:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION};
            case PHONE_STATE:
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            case LIVE:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            default:
                // An unknown code gives an empty array, so hasPermission returns true for it and
                // getPermission asks for no permission.
                return new String[0];
        }
    }

    /**
     * 请求码对应的权限是否都已授予
     */
    public static boolean hasPermission(Context context, int requestCode) {
        for (String permission : getPermissions(requestCode)) {
            // Stops at the first permission not granted. For example, STORAGE with read granted
            // but write denied returns false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void getPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, getPermissions(requestCode), requestCode);
    }

    public static void getPermission(Fragment fragment, int requestCode) {
        // Fragment.requestPermissions delivers the result to the fragment's
        // onRequestPermissionsResult, while the Activity overload delivers it to the activity.
        fragment.requestPermissions(getPermissions(requestCode), requestCode);
    }
}
