/*
 * Holds the countdown flag for the anchor authentication screen and forwards its two network calls
 * to repositories: the SMS code request and the authentication submission with its document files.
 * The flag lives in the view model, so the activity keeps it for as long as the view model lives.
 * The activity sets it when a countdown starts or is found running, and clears it in onFinish.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.UserRepository;

import java.io.File;
import java.util.List;

public class AnchorAuthenticationViewModel extends BaseViewModel {
    /**
     * The activity sets this to true when a countdown starts or is reattached, and to false in
     * onFinish.
     */
    private boolean mIsCountDown;

    public boolean isCountDown() {
        return mIsCountDown;
    }

    public void setCountDown(boolean countDown) {
        mIsCountDown = countDown;
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     * @return
     */
    public LiveData<Resource<BuyStatusBean>> getMsgCode(String phone) {
        // The phone goes to CommonRepository together with a second argument fixed at 0.
        return CommonRepository.getInstance().getMsgCode(phone, 0);
    }


    /**
     * 进行主播认证
     *
     * @param anchor_name
     * @param idcard_number
     * @param alipay
     * @param mobile
     * @param sms_code
     * @param files
     * @return
     */
    public LiveData<Resource<BuyStatusBean>> anchorAuthentication(String anchor_name,
                                                                  String idcard_number, String alipay, String mobile, String sms_code,
                                                                  List<File> files) {
        // Arguments go to the repository in the order received; files holds the two document
        // photos in slot order.
        return UserRepository.getInstance().anchorAuthentication(anchor_name, idcard_number,
                alipay, mobile, sms_code, files);
    }
}
