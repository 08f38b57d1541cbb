/*
 * Keeps the register screen's state across configuration changes: the mode, the countdown flag and
 * the chosen interest. It also forwards network calls to CommonRepository as LiveData.
 */
package com.raltedex.xiuxiulive.ui.login;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.model.InterestListBean;
import com.raltedex.xiuxiulive.model.PersonalExBean;

public class RegisterViewModel extends BaseViewModel {
    private int mMode;
    /**
     * Set when a countdown starts or is reattached and cleared when it finishes. It blocks new
     * code requests while set.
     */
    private boolean mIsCountDown;
    private InterestListBean mInterBean;
    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public boolean isCountDown() {
        return mIsCountDown;
    }

    public void setCountDown(boolean countDown) {
        mIsCountDown = countDown;
    }

    /**
     * Sends the stored mode along, so setMode must have been called before this.
     */
    public LiveData<Resource<BuyStatusBean>> getMsgCode(String phoneNumber){
        return CommonRepository.getInstance().getMsgCode(phoneNumber,mMode);
    }

    public LiveData<Resource<PersonalExBean>> phoneRegister(String phone,String verificationCode,String psw,String imei,String phoneName,String phoneSDK,String interestId){
        // Verification code and password are reordered to match the repository's order: phone,
        // password, code.
        return CommonRepository.getInstance().phoneRegister(phone,psw,verificationCode,imei,phoneName,phoneSDK,interestId);
    }
    public InterestListBean getInterestListBean() {
            return mInterBean;
    }

    public void setInterestListBean(InterestListBean interestListBean) {
        mInterBean = interestListBean;
    }

    public LiveData<Resource<BuyStatusBean>> findPsw(String phone, String code, String psw) {
        // Same reordering as phoneRegister: the password comes before the code in the repository
        // call.
        return CommonRepository.getInstance().findPsw(phone, psw, code);
    }
}
