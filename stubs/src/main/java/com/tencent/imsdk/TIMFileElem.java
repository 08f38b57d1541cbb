// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): file element (type only here).
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
