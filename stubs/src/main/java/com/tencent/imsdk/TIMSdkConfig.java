// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): SDK config (the app id).
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int mSdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        mSdkAppId = sdkAppId;
    }

    int getSdkAppId() {
        return mSdkAppId;
    }
}
