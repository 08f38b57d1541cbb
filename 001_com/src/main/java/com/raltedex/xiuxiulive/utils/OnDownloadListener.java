/*
 * Callbacks for a download starting, finishing, or failing with a message.
 */
package com.raltedex.xiuxiulive.utils;

public interface OnDownloadListener {

    /**
     * 下载开始
     */
    void onDownloadStart();

    /**
     * 下载完成
     */
    void onDownloadComplete();

    /**
     * 下载出错
     */
    void onDownloadError(String msg);

}
