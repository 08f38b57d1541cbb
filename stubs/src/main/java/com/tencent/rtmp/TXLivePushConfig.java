// Stand-in for the LiteAV SDK's TXLivePushConfig (com.tencent.rtmp): holds the pusher settings; no
// video is encoded on this host.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    private int mVideoResolution;
    private int mVideoEncodeGop = 3;
    private int mVideoBitrate = 1200;
    private boolean mAutoAdjustBitrate;
    private int mHardwareAcceleration = TXLiveConstants.ENCODE_VIDEO_SOFTWARE;
    private boolean mTouchFocus = true;
    private boolean mEnableAEC;
    private boolean mEnableNearestIP = true;
    private Bitmap mPauseImg;
    private int mPauseTime = 300;
    private int mPauseFps = 5;
    private int mPauseFlag;

    public void setVideoResolution(int resolution) {
        mVideoResolution = resolution;
    }

    public void setVideoEncodeGop(int gop) {
        mVideoEncodeGop = gop;
    }

    public void setVideoBitrate(int bitrate) {
        mVideoBitrate = bitrate;
    }

    public void setAutoAdjustBitrate(boolean autoAdjust) {
        mAutoAdjustBitrate = autoAdjust;
    }

    public void setHardwareAcceleration(int mode) {
        mHardwareAcceleration = mode;
    }

    public void setTouchFocus(boolean touchFocus) {
        mTouchFocus = touchFocus;
    }

    public void enableAEC(boolean enable) {
        mEnableAEC = enable;
    }

    public void enableNearestIP(boolean enable) {
        mEnableNearestIP = enable;
    }

    public void setPauseImg(Bitmap bitmap) {
        mPauseImg = bitmap;
    }

    public void setPauseImg(int time, int fps) {
        mPauseTime = time;
        mPauseFps = fps;
    }

    public void setPauseFlag(int flag) {
        mPauseFlag = flag;
    }
}
