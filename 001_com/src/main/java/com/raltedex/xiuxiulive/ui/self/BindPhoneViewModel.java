/*
 * Thin view model for the phone binding screens. It keeps the countdown-running flag and forwards
 * each code and phone request to CommonRepository, returning its LiveData unchanged.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;

public class BindPhoneViewModel extends BaseViewModel {
    /**
     * Set by the screens when a code countdown starts or is adopted, and cleared when the
     * countdown finishes.
     */
    private boolean mIsCountDown;

    public boolean isCountDown() {
        return mIsCountDown;
    }

    public void setCountDown(boolean isCountDown) {
        mIsCountDown = isCountDown;
    }

    /**
     * Sends type 1, used by BindPhoneActivity. getBindMsgCode sends 0 for the change-phone
     * fragment.
     */
    public LiveData<Resource<BuyStatusBean>> getMsgCode(String phone) {
        return CommonRepository.getInstance().getMsgCode(phone, 1);
    }

    public LiveData<Resource<BuyStatusBean>> getBindMsgCode(String phone) {
        return CommonRepository.getInstance().getMsgCode(phone, 0);
    }

    public LiveData<Resource<BuyStatusBean>> bindPhone(String phone, String code) {
        return CommonRepository.getInstance().bindPhone(phone, code);
    }

    public LiveData<Resource<BuyStatusBean>> checkOldPhone(String phone, String code) {
        return CommonRepository.getInstance().checkOldPhone(phone, code);
    }

    public LiveData<Resource<BuyStatusBean>> checkNewPhone(String phone, String code) {
        return CommonRepository.getInstance().checkNewPhone(phone, code);
    }
}
