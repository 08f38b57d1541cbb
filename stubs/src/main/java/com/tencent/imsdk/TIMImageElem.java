// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): image element (type only here).
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
