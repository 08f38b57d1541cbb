// Part of the LiteAV SDK stand-in (com.tencent.rtmp): what the live and the VOD player share. No video
// is decoded; start posts PLAY_EVT_PLAY_BEGIN to the main thread, as the SDK does once a stream opens.
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

final class PlayBegin {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPlaying;

    /**
     * Returns 0 when the stream "opens" and -1 for an empty URL. The begin event is posted, so a
     * listener set right after this call still receives it.
     */
    int start(String playUrl, Consumer<Bundle> onBegin) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        mPlaying = true;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(() -> {
            if (mPlaying) {
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_MSG, "视频播放开始");
                onBegin.accept(param);
            }
        });
        return 0;
    }

    int stop() {
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
        return 0;
    }

    void pause() {
        mPlaying = false;
    }

    boolean isPlaying() {
        return mPlaying;
    }
}
