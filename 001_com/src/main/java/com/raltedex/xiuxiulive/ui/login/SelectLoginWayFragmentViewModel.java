/*
 * Wraps the two backend calls behind WeChat login. The first exchanges the authorization code for
 * user info through WechatRepositoty. The second logs in with that info through CommonRepository.
 */
package com.raltedex.xiuxiulive.ui.login;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.WechatRepositoty;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.utils.WxUtil;

public class SelectLoginWayFragmentViewModel extends BaseViewModel {
    /**
     * Unpacks the user info into separate fields and adds the device token. userInfo must not be
     * null, which the fragment checks before calling.
     */
    public LiveData<Resource<PersonalExBean>> wxLogin(WxUtil.WXUserInfo userInfo, String token) {
        return CommonRepository.getInstance().wxApi(userInfo.getUnionid(), userInfo.getNickname(), userInfo.getHeadimgurl(), userInfo.getSex(), userInfo.getOpenid(), token);
    }

    public LiveData<Resource<WxUtil.WXUserInfo>> getWxMsg(String code) {
        return WechatRepositoty.getInstance().wxApi(code);
    }

}
