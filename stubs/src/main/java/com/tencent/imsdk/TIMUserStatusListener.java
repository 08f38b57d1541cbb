// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): user status listener; the in-process
// stand-in never forces the user offline.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
