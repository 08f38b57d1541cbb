// Stand-in for the LiteAV SDK's VOD player (com.tencent.rtmp): decodes no video. startPlay reports
// PLAY_EVT_PLAY_BEGIN to the listener on the main thread; no end event follows, as no video runs.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final PlayBegin mPlay = new PlayBegin();
    private ITXVodPlayListener mListener;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /** Returns 0 when playback "starts" and -1 for an empty URL. */
    public int startPlay(String playUrl) {
        return mPlay.start(playUrl, param -> {
            if (mListener != null) {
                mListener.onPlayEvent(this, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, param);
            }
        });
    }

    public void seek(int seconds) {
    }

    public void pause() {
        mPlay.pause();
    }

    public int stopPlay(boolean clearLastFrame) {
        return mPlay.stop();
    }
}
