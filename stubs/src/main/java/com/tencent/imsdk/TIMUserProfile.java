// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): a user's profile (type only here).
package com.tencent.imsdk;

public class TIMUserProfile {
    TIMUserProfile(String identifier) {
    }
}
