// Stand-in for the LiteAV SDK's live player (com.tencent.rtmp): decodes no video. startPlay reports
// PLAY_EVT_PLAY_BEGIN to the listener on the main thread, as the SDK does once a stream opens.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private final PlayBegin mPlay = new PlayBegin();
    private ITXLivePlayListener mListener;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    /** Returns 0 when the stream "opens" and -1 for an empty URL. */
    public int startPlay(String playUrl, int playType) {
        return mPlay.start(playUrl, param -> {
            if (mListener != null) {
                mListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, param);
            }
        });
    }

    public int stopPlay(boolean clearLastFrame) {
        return mPlay.stop();
    }

    public void pause() {
        mPlay.pause();
    }

    public boolean isPlaying() {
        return mPlay.isPlaying();
    }
}
