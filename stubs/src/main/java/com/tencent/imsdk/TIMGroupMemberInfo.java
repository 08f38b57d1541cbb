// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): a group member.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String mUser;

    public TIMGroupMemberInfo(String user) {
        mUser = user;
    }

    public String getUser() {
        return mUser;
    }
}
