// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): sound element (type only here).
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
