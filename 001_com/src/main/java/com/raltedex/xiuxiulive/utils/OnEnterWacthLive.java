/*
 * One callback that receives a HomeUserBean to check its live status.
 */
package com.raltedex.xiuxiulive.utils;

import com.alrovo.lib_model.model.HomeUserBean;

public interface OnEnterWacthLive {

    public void checkLiveStatus(HomeUserBean userBean);
}
