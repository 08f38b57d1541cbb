// Stand-in for the LiteAV SDK's TXLivePlayConfig (com.tencent.rtmp): holds the player settings; no
// video is played on this host.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    private boolean mAutoAdjustCacheTime;
    private float mMinAutoAdjustCacheTime = 1f;
    private float mMaxAutoAdjustCacheTime = 5f;
    private int mConnectRetryInterval = 3;

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        mAutoAdjustCacheTime = autoAdjust;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        mMinAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        mMaxAutoAdjustCacheTime = seconds;
    }

    public void setConnectRetryInterval(int seconds) {
        mConnectRetryInterval = seconds;
    }
}
