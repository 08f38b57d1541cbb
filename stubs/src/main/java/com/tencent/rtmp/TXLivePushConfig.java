// Stand-in for the LiteAV SDK's TXLivePushConfig (com.tencent.rtmp): takes the pusher settings; no
// video is encoded on this host, so nothing reads them.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    public void setVideoResolution(int resolution) {
    }

    public void setVideoEncodeGop(int gop) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setAutoAdjustBitrate(boolean autoAdjust) {
    }

    public void setHardwareAcceleration(int mode) {
    }

    public void setTouchFocus(boolean touchFocus) {
    }

    public void enableAEC(boolean enable) {
    }

    public void enableNearestIP(boolean enable) {
    }

    public void setPauseImg(Bitmap bitmap) {
    }

    public void setPauseImg(int time, int fps) {
    }

    public void setPauseFlag(int flag) {
    }
}
