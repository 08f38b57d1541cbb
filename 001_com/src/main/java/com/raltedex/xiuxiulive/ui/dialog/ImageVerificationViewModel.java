/*
 * Holds the phone number for the image captcha dialog and requests a Base64 captcha image for that
 * number from the CommonRepository singleton.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.Base64ImageBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;

/**
 * Description: <图片验证码 View Model><br>
 */
public class ImageVerificationViewModel extends BaseViewModel {

    private String mPhone;

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getPhone() {
        return mPhone;
    }

    public LiveData<Resource<Base64ImageBean>> getImageCode() {
        // Uses whatever phone was set last, which is null if setPhone was never called.
        return CommonRepository.getInstance().getImgVerification(mPhone);
    }

}
