// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): custom (binary) element.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    /** Nothing reads the bytes back here, so they are not kept. */
    public void setData(byte[] data) {
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
