// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): SDK config; the app id is not
// needed by an in-process IM.
package com.tencent.imsdk;

public class TIMSdkConfig {
    public TIMSdkConfig(int sdkAppId) {
    }
}
