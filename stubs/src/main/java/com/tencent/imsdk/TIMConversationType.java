// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): conversation types.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
