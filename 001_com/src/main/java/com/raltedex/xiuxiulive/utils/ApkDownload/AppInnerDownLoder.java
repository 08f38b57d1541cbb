/*
 * Downloads an APK over HTTP into the app's external files Download folder while a non-cancelable
 * horizontal progress dialog is shown, then passes the file to a listener or opens the system
 * installer. downLoadApk shows the dialog on the calling thread and runs the work on a new thread.
 * downloadFile either reuses a file already on disk whose size matches the server's length or
 * streams the response body to disk. installApk builds the view intent for the file. Progress
 * values are whole units of 1024 bytes produced by bytes2Mb.
 */
package com.raltedex.xiuxiulive.utils.ApkDownload;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用内下载
 */
public class AppInnerDownLoder
{

    /**
     * 下载应用
     *
     * @param mContext context
     * @param downURL  apk下载地址
     * @param appName  应用名称(不要包括中文，或者空格，避免产生中文乱码)
     * @param listener 下载完成回调，为空时直接弹出安装窗口
     */
    public static void downLoadApk(final Context mContext, final String downURL, final String appName, final OnInnerDownFinishListener listener) {
        //1.显示弹窗
        final ProgressDialog pd;
        // The dialog cannot be cancelled by the user, so it stays up until the worker thread
        // dismisses it after success or failure.
        pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(GetResourceUtil.getString(R.string.downloading_package_please_wait));
        pd.setTitle(GetResourceUtil.getString(R.string.version_update));
        pd.show();
        //2.启动子线程开始下载
        new Thread() {
            @Override
            public void run() {
                // Any exception from the download, the wait, the listener or the installer lands
                // in the catch below. That catch only dismisses the dialog, so neither the caller
                // nor the listener hears about the failure.
                try {
                    //2.1下载
                    File file = downloadFile(mContext, downURL, appName, pd);
                    // Waits two seconds after the download finishes, with the dialog still
                    // showing, before the file is handed on.
                    sleep(2000);
                    //2.2安装 APK
                    if (listener != null) {
                        // When a listener is given, the file is only passed to it and installApk
                        // is not called here.
                        listener.onDownFinish(file);
                    } else {
                        installApk(mContext, file);
                    }

                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                }
            }
        }.start();
    }

    /**
     * 从服务器中下载APK
     */
    private static File downloadFile(Context context, String url, String appName, ProgressDialog pd) throws Exception {
        File file = null;
        // Throws IOException when external storage is not mounted; downLoadApk's catch then only
        // closes the dialog.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            URL mUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
            // 设置超时间为5秒
            conn.setConnectTimeout(5 * 1000);
            // getContentLength returns -1 when the server sends no length, and bytes2Mb(-1) gives
            // -0.01, which casts to a max of 0. For 5,242,880 bytes the max is 5120.
            pd.setMax((int) bytes2Mb(conn.getContentLength()));
            InputStream is = conn.getInputStream();
            // The target path is <external files dir>/Download/<appName>.apk.
            String appFullName = context.getExternalFilesDir(null)
                    + "/" + Environment.DIRECTORY_DOWNLOADS
                    + "/" + appName + ".apk";
            file = new File(appFullName);

            // A file already at this path with exactly the server's length is returned as is and
            // the transfer is skipped. Any other file there is deleted and written again.
            if (file != null && file.exists() && file.isFile() && file.length() == conn.getContentLength()) {
                pd.setProgress(conn.getContentLength());
                is.close();
                return file;
            }

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = null;
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                fos = new FileOutputStream(file);
                // Reads 10 KB at a time. total counts the bytes written so far and goes through
                // bytes2Mb for each progress update.
                byte[] buffer = new byte[1024 * 10];
                int len;
                int total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // 获取当前下载量
                    pd.setProgress((int) bytes2Mb(total));
                }
            } finally {
                // The nested finally blocks make the stream closes and the disconnect still run if
                // an earlier close throws.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    try {
                        bis.close();
                        is.close();
                    } finally {
                        conn.disconnect();
                    }
                }
            }
        } else {
            throw new IOException("未发现有SD卡");
        }
        return file;
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);

        // NEW_TASK lets a context that is not an Activity start the installer. From API 24 the
        // file is shared as a FileProvider content URI: the authority must match a provider
        // declared for this app whose paths cover the file, or getUriForFile throws. The read
        // grant lets the installer open the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置类型
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上

            //调用getUriForFile方法，将File对象转换成Uri对象
            Uri uriForFile = FileProvider.getUriForFile(context, "com.raltedex.xiuxiulive.fileprovider", file);

            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            // Below API 24, a plain file URI is passed to the installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android" +
                    ".package-archive");
        }

        //跳转
        context.startActivity(intent);
    }

    /**
     * 字节数除以1024，保留两位小数（向上取整）
     */
    public static float bytes2Mb(int bytes) {
        // Divides by 1024 at two decimals with ROUND_UP, which rounds away from zero. For example,
        // 1500 bytes gives 1.4648… and rounds to 1.47, and -1 gives -0.01.
        return new BigDecimal(bytes).divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue();
    }

    /**
     * onDownFinish is called on the download worker thread, not the main thread.
     */
    public interface OnInnerDownFinishListener
    {
        void onDownFinish(File file);
    }
}
