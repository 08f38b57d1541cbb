package com.raltedex.xiuxiulive.data.net;

/**
 * Progress of a blocking download: the total length first (-1 when unknown), then the bytes
 * written so far after each chunk.
 */
public interface OnDownFileListener {
    void onTotalProgress(long total);

    void onProgress(long current);
}
