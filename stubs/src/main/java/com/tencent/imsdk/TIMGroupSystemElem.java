// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): group system notice element.
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    private String mGroupId = "";

    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
