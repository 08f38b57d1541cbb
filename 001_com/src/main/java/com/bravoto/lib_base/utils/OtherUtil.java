/*
 * Static device and app helpers: opening the dialer, reading device identifiers, screen and
 * version data, finding where text must be ellipsized, registering images with the media store,
 * copying to the clipboard and extracting text between two markers. The identifier helpers read
 * BaseApp.Context, so they depend on BaseApp.onCreate having run, while the others use the Context
 * or Activity passed in.
 */
package com.bravoto.lib_base.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.os.BuildCompat;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bravoto.lib_base.BaseApp;

import java.io.File;

public class OtherUtil {

    /**
     * 调用拨号界面
     * @param activity activity
     * @param call 用户电话
     */
    public static void callPhone(Activity activity,String call){
        //利用intent启动拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call));
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call.
        activity.startActivity(intent);
    }





    /// ---------------------- 基础信息 -------------------------///
    /**
     * 获取androidId
     *
     * @return
     */
    public static String getAndroidId() {
        String ANDROID_ID = "";
        // Throws NullPointerException if BaseApp.Context has not been set yet.
        ANDROID_ID = Settings.Secure.getString(BaseApp.Context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }

    /**
     * IMEI(国际移动设备身份码) Android9.0及以下可以获取
     *
     * @return
     */
    public static String getImei() {
        String imei = "";
        // Both checks must pass, so a build that BuildCompat reports as Q or newer takes the else
        // branch even when SDK_INT is 28.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !BuildCompat.isAtLeastQ()) {
            //当前版本小于等于Android P
            TelephonyManager tm = (TelephonyManager) BaseApp.Context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the READ_PHONE_STATE permission at runtime.
            imei = tm.getDeviceId();
        } else {
            //当前版本大于Android P 该方法获取到的其实是 AndroidId
            imei = Settings.System.getString(BaseApp.Context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    /**
     * 获取屏幕分辨率
    */
    public static String getScreenDPI(Activity activity) {
        int height = 0;
        int width = 0;
        // The default display's metrics give the pixel size, returned as width*height, for example
        // "1080*1920".
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        return width + "*" + height;
    }

    // 获取设备型号
    public static String getPhoneName() {
        return Build.MODEL;
    }

    // 获取系统版本
    public static String getPhoneSDK() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取versionName
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context) == null ? null : getPackageInfo(context).versionName;
    }

    /**
     * 获取versionCode
     */
    public static int getVersionCode(Context context) {
        // A failed lookup yields Integer.MAX_VALUE rather than 0, so it compares as newer than any
        // real version code.
        return getPackageInfo(context) == null ? Integer.MAX_VALUE : getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            int flags = PackageManager.GET_CONFIGURATIONS;
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    /**
     * 计算超出最大行数时省略号开始处的字符位置，未超出返回-1
     * 使用StaticLayout
     */
    public static int ellipsize(TextPaint textPaint, CharSequence source, int maxLines, int textWidth) {
        // A non-positive width is treated as not truncated and returns -1 without building a
        // layout.
        if (textWidth <= 0) {
            return -1;
        }
        // Lays out the whole text at the given width, with a line spacing multiplier of 1, no
        // extra spacing and font padding included, to count the wrapped lines.
        StaticLayout layout = new StaticLayout(source, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        if (layout.getLineCount() > maxLines) {
            // Offset where the last allowed line begins; with maxLines 3 this is the start of line
            // index 2.
            int startOff = layout.getLineStart(maxLines - 1);
            final int[] paramIndex = {0}; //这里使用数组，只是存放一个int值的便捷途径
            // Only the text from that line onward is ellipsized to one line's width. The callback
            // records where the elided range starts, relative to that subsequence.
            TextUtils.ellipsize(source.subSequence(startOff, source.length()),
                    textPaint, textWidth, TextUtils.TruncateAt.END, false, new TextUtils.EllipsizeCallback() {
                        @Override
                        public void ellipsized(int start, int end) {
                            paramIndex[0] = start;
                        }
                    });
            // For example, if the last allowed line starts at offset 40 and the ellipsis begins 12
            // characters into the remainder, 52 is returned.
            return startOff + paramIndex[0];
        }
        return -1;
    }

    /**
     * 系统相册更新
     * @param imageFile
     * @param context
     */
    public static void updateAlbum(File imageFile, Context context) {
        Uri uri = Uri.fromFile(imageFile);
        // Asks the media scanner to index the file so that the gallery lists it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 复制文本到粘贴板
     * @param text
     * @param context
     */
    public static void copy(String text, Context context) {
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
        // The toast appears only after the text is placed, because empty text or a null context
        // returns earlier.
        ToastUtil.showToast("复制成功");
    }

    //将本地图片文件转换为媒体库的content uri
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up an existing media row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
            new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // The row id is appended to the external images base, so id 15 gives that base
            // followed by "/15".
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file is inserted as a new row and the insert's URI
            // is returned, while a missing file gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }



    /**
     * Returns the text between the first startText and the next endText after it, or "error". For
     * source "a[b]c" with markers "[" and "]", startIndex 1 becomes 2, endIndex is 3, and "b" is
     * returned. A missing startText returns "error" directly, and a missing endText makes
     * substring throw, which the catch also turns into "error".
     */
    public static String getTextCenter(String source,String startText,String endText){
        try {
            // 首先确定第一个字符串的索引（包括终点字符）
            int startIndex = source.indexOf(startText);
            if (startIndex < 0) {
                return "error";
            }
            startIndex += startText.length();
            // 然后根据第一个字符串的索引来确定第二个字符串的索引（不包括终点字符）
            int endIndex = source.indexOf(endText, startIndex);
            return source.substring(startIndex, endIndex);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "error";
    }
}
