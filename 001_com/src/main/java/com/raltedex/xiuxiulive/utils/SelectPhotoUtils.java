/*
 * Opens the Matisse picker for images or videos from an Activity or a Fragment. The result comes
 * back through the request code to the caller's onActivityResult. The short overloads fill in
 * REQUEST_CODE_SELECT_IMAGE or REQUEST_CODE_SELECT_VIDEO and delegate to the full overloads. Each
 * full overload first checks PermissionManger.hasPermission with code 2. When that check fails, it
 * calls PermissionManger.getPermission instead, and that call does not open the picker.
 * bitmapToString is separate: it turns an image file into a base64 JPEG data URL.
 */
package com.raltedex.xiuxiulive.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.bravoto.lib_base.utils.PermissionManger;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SelectPhotoUtils {

    /**
     * Callers compare the requestCode in onActivityResult against these values to tell which
     * picker returned.
     */
    public static final int REQUEST_CODE_SELECT_IMAGE = 113;
    public static final int REQUEST_CODE_SELECT_VIDEO = 114;

    /**
     * 调用相册 选取照片、
     *
     * @param activity
     * @param maxCount
     */
    public static void SelectFromPhotoAlbum(Activity activity, int maxCount, boolean isCrop, boolean isCamera) {
        // Delegates with REQUEST_CODE_SELECT_IMAGE, so callers that need to tell several photo
        // pickers apart must use the overload that takes a request code.
        SelectFromPhotoAlbum(activity, maxCount, isCrop, isCamera, REQUEST_CODE_SELECT_IMAGE);
    }

    /**
     * 调用相册 选取视频 、
     *
     * @param activity
     * @param maxCount
     */
    public static void SelectFromVideoAlbum(Activity activity, int maxCount) {
        // Delegates with REQUEST_CODE_SELECT_VIDEO.
        SelectFromVideoAlbum(activity, maxCount, REQUEST_CODE_SELECT_VIDEO);
    }

    /**
     * 调用相册 选取视频 、
     *
     * @param fragment
     * @param maxCount
     */
    public static void SelectFromVideoAlbum(Fragment fragment, int maxCount) {
        SelectFromVideoAlbum(fragment, maxCount, REQUEST_CODE_SELECT_VIDEO);
    }

    /**
     * 调用相册 选取照片 、
     *
     * @param fragment
     * @param maxCount
     */
    public static void SelectFromPhotoAlbum(Fragment fragment, int maxCount, boolean isCrop, boolean isCamera) {
        SelectFromPhotoAlbum(fragment, maxCount, isCrop, isCamera, REQUEST_CODE_SELECT_IMAGE);
    }

    /**
     * @param activity 容器
     * @param maxCount 最大选择数
     */
    public static void SelectFromVideoAlbum(Activity activity, int maxCount, int RequestCode) {
        // Without the permission, this call only requests it. The caller has to invoke the method
        // again after the permission is granted.
        if (PermissionManger.hasPermission(activity, 2)) {
            // Shows videos only, numbers the selected items, and allows at most maxCount
            // selections. Captured files go through the given FileProvider authority. Orientation
            // is locked to portrait, grid thumbnails are drawn at 85% scale by AppGlideEngine, and
            // forResult launches the picker with RequestCode.
            Matisse.from(activity)
                    .choose(MimeType.ofVideo())
                    .countable(true)
                    .captureStrategy(new CaptureStrategy(true, "com.raltedex.xiuxiulive.fileprovider"))
                    .maxSelectable(maxCount)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new AppGlideEngine())
                    .forResult(RequestCode);
        } else {
            PermissionManger.getPermission(activity, 2);
        }
    }

    /**
     * @param fragment    容器
     * @param maxCount    最大选择数
     * @param RequestCode 请求码
     */
    public static void SelectFromVideoAlbum(Fragment fragment, int maxCount, int RequestCode) {
        // fragment.getContext() is null while the fragment is not attached to an activity.
        if (PermissionManger.hasPermission(fragment.getContext(), 2)) {
            Matisse.from(fragment)
                    .choose(MimeType.ofVideo())
                    .countable(true)
                    .captureStrategy(new CaptureStrategy(true, "com.raltedex.xiuxiulive.fileprovider"))
                    .maxSelectable(maxCount)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new AppGlideEngine())
                    .forResult(RequestCode);
        } else {
            // The permission is requested through the fragment, not its activity.
            PermissionManger.getPermission(fragment, 2);
        }
    }




    /**
     * @param activity 容器
     * @param maxCount 最大选择数
     * @param isCrop   是否裁剪
     * @param isCamera 是否开启摄像头
     */
    public static void SelectFromPhotoAlbum(Activity activity, int maxCount, boolean isCrop, boolean isCamera, int RequestCode) {
        // Same permission gate as the video overloads. Without the permission, only the request is
        // made.
        if (PermissionManger.hasPermission(activity, 2)) {
            // Differs from the video builder in two ways: it offers images, and it passes isCamera
            // to capture() and isCrop to isCrop(). The other settings match.
            Matisse.from(activity)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .capture(isCamera)
                    .captureStrategy(new CaptureStrategy(true, "com.raltedex.xiuxiulive.fileprovider"))
                    .maxSelectable(maxCount)
                    .isCrop(isCrop)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new AppGlideEngine())
                    .forResult(RequestCode);
        } else {
            PermissionManger.getPermission(activity, 2);
        }
    }

    /**
     * @param fragment    容器
     * @param maxCount    最大选择数
     * @param isCrop      是否裁剪
     * @param isCamera    是否开启摄像头
     * @param RequestCode 请求码
     */
    public static void SelectFromPhotoAlbum(Fragment fragment, int maxCount, boolean isCrop, boolean isCamera, int RequestCode) {
        if (PermissionManger.hasPermission(fragment.getContext(), 2)) {
            // Builds the same image picker as the Activity overload, but launches it from the
            // fragment, so the fragment receives the result.
            Matisse.from(fragment)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .capture(isCamera)
                    .captureStrategy(new CaptureStrategy(true, "com.raltedex.xiuxiulive.fileprovider"))
                    .maxSelectable(maxCount)
                    .isCrop(isCrop)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new AppGlideEngine())
                    .forResult(RequestCode);
        } else {
            PermissionManger.getPermission(fragment, 2);
        }
    }

    /**
     * 将本地的图片文件转化成base64
     *
     * @param path
     * @return
     */
    public static String bitmapToString(String path) {

        //将图片转化为位图
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        //图片质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // decodeFile returns null when the path cannot be decoded, and this compress call then
        // throws NullPointerException. Any source format is re-encoded as JPEG at quality 80.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);//压缩质量
        byte[] imgBytes = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes have already been
            // copied out above.
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //转为base64的data url
        return "data:image/jpeg;base64," + Base64.encodeToString(imgBytes, Base64.DEFAULT);
    }

}
