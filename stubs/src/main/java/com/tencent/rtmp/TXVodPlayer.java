// Stand-in for the LiteAV SDK's VOD player (com.tencent.rtmp): decodes no video. startPlay reports
// PLAY_EVT_PLAY_BEGIN to the listener on the main thread; no end event follows, as no video runs.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private TXCloudVideoView mView;
    private int mRenderMode;
    private boolean mPlaying;
    private int mPosition;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /** Returns 0 when playback "starts" and -1 for an empty URL; the begin event is posted. */
    public int startPlay(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        mPlaying = true;
        mPosition = 0;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(() -> {
            if (mPlaying && mListener != null) {
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_MSG, "视频播放开始");
                mListener.onPlayEvent(this, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, param);
            }
        });
        return 0;
    }

    public void seek(int seconds) {
        mPosition = Math.max(0, seconds);
    }

    public void pause() {
        mPlaying = false;
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
        return 0;
    }
}
