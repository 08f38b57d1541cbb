// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): custom (binary) element.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] mData = new byte[0];

    public void setData(byte[] data) {
        mData = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
