// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): message element types.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, Sound, File, Video, Custom, GroupSystem
}
