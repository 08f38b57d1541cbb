/*
 * Passes login requests straight to the shared CommonRepository and returns its LiveData of the
 * result.
 */
package com.raltedex.xiuxiulive.ui.login;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.Resource;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.model.PersonalExBean;

public class LoginViewModel extends BaseViewModel {
    /**
     * The third argument is passed through unchanged. PhoneLoginFragment fills it with the stored
     * device token.
     */
    public LiveData<Resource<PersonalExBean>> login(String phone, String pws, String mNullValue) {
       return CommonRepository.getInstance().login(phone,pws,mNullValue);
    }
}
