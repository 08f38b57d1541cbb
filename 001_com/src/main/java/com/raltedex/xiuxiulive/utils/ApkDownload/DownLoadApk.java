/*
 * Hands an APK download to the system DownloadManager, which saves it as <appName>.apk under the
 * app's external Download folder and shows a notification with the given title. The id returned by
 * enqueue is stored as a string under the config key apkId through SpUtil.
 */
package com.raltedex.xiuxiulive.utils.ApkDownload;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.raltedex.xiuxiulive.utils.SpUtil;

import java.io.File;

/**
 * 应用外下载
 */
public class DownLoadApk
{

    /**
     * @param path    下载地址
     * @param title   通知栏标题
     * @param appName 应用名称(不要包括中文，或者空格，避免产生中文乱码)
     */
    public static void download(final Context context, String path, String title, String appName) {
        //创建下载任务,downloadUrl：下载的地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));

        // Either Wi-Fi or mobile data may be used. The notification stays visible while the
        // download runs and after it completes.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        //设置下载文件路径
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName + ".apk");

        //获取下载文件的路径
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appName + ".apk");

        //如果该文件存在，则删除
        if (file.exists()) {
            // This is the same path the request targets, so an earlier download with this name is
            // removed before the new one is enqueued.
            file.delete();
        }

        //设置通知栏的标题（应用名称）
        request.setTitle(title);

        //获取系统的下载服务
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context
                .DOWNLOAD_SERVICE);
        //开始添加下载任务，并且返回下载任务的id
        long id = downloadManager.enqueue(request);

        // Stored as text; each new download overwrites the previous id.
        SpUtil.putConfigString("apkId", String.valueOf(id));
    }

}
