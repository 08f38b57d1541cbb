// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): connection state listener.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
