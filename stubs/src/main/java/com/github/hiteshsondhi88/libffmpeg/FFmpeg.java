// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg), which runs a bundled ARM ffmpeg
// binary. This one hands the command to the host's ffmpeg program (Debian's ffmpeg package, with libx264
// and aac), so that package must be installed. execute runs it off the main thread and reports onStart,
// onProgress for each line ffmpeg prints, onSuccess or onFailure by its exit status, then onFinish, each
// on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        new Thread(() -> run(cmd, handler), "ffmpeg").start();
    }

    private void run(String[] cmd, FFmpegExecuteResponseHandler handler) {
        report(handler, () -> handler.onStart());
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        StringBuilder output = new StringBuilder();
        boolean success;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    String progress = line;
                    report(handler, () -> handler.onProgress(progress));
                }
            }
            success = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            output.append(e);
            success = false;
        }
        boolean succeeded = success;
        mHandler.post(() -> {
            synchronized (FFmpeg.this) {
                mRunning = false;
            }
            if (handler != null) {
                if (succeeded) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            }
        });
    }

    private void report(FFmpegExecuteResponseHandler handler, Runnable call) {
        if (handler != null) {
            mHandler.post(call);
        }
    }
}
