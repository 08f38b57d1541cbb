// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg), which runs a bundled ARM ffmpeg
// binary: there is none on this host, so execute reports onStart, onFailure and onFinish on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

public class FFmpeg {
    private static FFmpeg mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FFmpeg();
        }
        return mInstance;
    }

    public synchronized void execute(String[] cmd, FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (mRunning) {
            throw new FFmpegCommandAlreadyRunningException("an FFmpeg command is already running");
        }
        mRunning = true;
        mHandler.post(() -> {
            try {
                if (handler != null) {
                    handler.onStart();
                    handler.onFailure("ffmpeg is not available on this host");
                    handler.onFinish();
                }
            } finally {
                synchronized (FFmpeg.this) {
                    mRunning = false;
                }
            }
        });
    }
}
