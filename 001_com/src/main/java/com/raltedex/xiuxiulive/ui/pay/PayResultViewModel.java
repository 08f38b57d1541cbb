/*
 * Holds the order id set by PayResultActivity. Each checkPayResult call asks the UserRepository
 * singleton for that order's payment result as a new LiveData. setOrderId must run first, or null
 * is passed.
 */
package com.raltedex.xiuxiulive.ui.pay;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.SubmitOrderBean;
import com.raltedex.xiuxiulive.data.UserRepository;

public class PayResultViewModel extends BaseViewModel {

    private String mOrderId;

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public LiveData<Resource<SubmitOrderBean>> checkPayResult() {
        return UserRepository.getInstance().checkPayResult(mOrderId);
    }
}
