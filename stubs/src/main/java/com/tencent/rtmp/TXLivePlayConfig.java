// Stand-in for the LiteAV SDK's TXLivePlayConfig (com.tencent.rtmp): takes the player settings; no
// video is played on this host, so nothing reads them.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean autoAdjust) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setConnectRetryInterval(int seconds) {
    }
}
