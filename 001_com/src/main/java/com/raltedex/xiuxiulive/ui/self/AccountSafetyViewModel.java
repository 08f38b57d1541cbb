/*
 * Gives the account-safety screen two repository calls: one turns a WeChat authorization code into
 * WeChat user info, and the other sends that info to bind WeChat. Each returns LiveData wrapping a
 * Resource, which the caller observes for the result.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.WechatRepositoty;
import com.raltedex.xiuxiulive.utils.WxUtil;

public class AccountSafetyViewModel extends BaseViewModel {


    /**
     * 获取微信信息
     *
     * @param code
     * @return
     */
    public LiveData<Resource<WxUtil.WXUserInfo>> getWxMsg(String code) {
        return WechatRepositoty.getInstance().wxApi(code);
    }


    /**
     * 绑定微信
     *
     * @param userInfo
     * @return
     */
    public LiveData<Resource<BuyStatusBean>> bindWechat(WxUtil.WXUserInfo userInfo) {
        // Sends the WeChat unionid, nickname, avatar URL, sex and openid in that order; userInfo
        // must be non-null.
        return CommonRepository.getInstance().bindWx(userInfo.getUnionid(), userInfo.getNickname(), userInfo.getHeadimgurl(),userInfo.getSex(),userInfo.getOpenid());
    }
}
