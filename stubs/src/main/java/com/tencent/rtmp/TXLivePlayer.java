// Stand-in for the LiteAV SDK's live player (com.tencent.rtmp): decodes no video. startPlay reports
// PLAY_EVT_PLAY_BEGIN to the listener on the main thread, as the SDK does once a stream opens.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private TXLivePlayConfig mConfig;
    private TXCloudVideoView mView;
    private int mRenderMode;
    private boolean mHardwareDecode;
    private boolean mPlaying;
    private String mUrl;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        mConfig = config;
    }

    /**
     * Returns 0 when the stream "opens" and -1 for an empty URL. The begin event is posted, so a
     * listener set right after this call still receives it.
     */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        mUrl = playUrl;
        mPlaying = true;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(() -> {
            if (mPlaying && mListener != null) {
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_MSG, "视频播放开始");
                mListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, param);
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlaying = false;
        mUrl = null;
        mHandler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void pause() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
