// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): per-user config (the listeners).
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMConnListener mConnectionListener;

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        mConnectionListener = listener;
        return this;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        return this;
    }

    TIMConnListener getConnectionListener() {
        return mConnectionListener;
    }
}
