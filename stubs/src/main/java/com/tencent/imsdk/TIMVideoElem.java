// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): video element (type only here).
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }
}
