/*
 * Supplies the recharge screen's server calls, each returning a repository's LiveData so
 * AccountBalanceFragment can observe it on its own lifecycle. Grid options come from
 * CommonRepository; order creation, the three channel parameter requests and the balance check go
 * to the UserRepository singleton. mGoldListBean is only stored and returned through its
 * accessors; getGoldList does not fill it.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.arch.lifecycle.LiveData;

import com.bravoto.lib_base.viewmodel.BaseViewModel;
import com.alrovo.lib_model.model.GoldListBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.SubmitOrderBean;
import com.alrovo.lib_model.model.WechatPayBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.CommonRepository;
import com.raltedex.xiuxiulive.data.UserRepository;

public class AccountBalanceViewModel extends BaseViewModel
{
    private GoldListBean mGoldListBean;

    public GoldListBean getGoldListBean()
    {
        return mGoldListBean;
    }

    public void setGoldListBean(GoldListBean goldListBean)
    {
        mGoldListBean = goldListBean;
    }

    public LiveData<Resource<GoldListBean>> getGoldList()
    {
        return CommonRepository.getInstance().getGoldList();
    }

    /**
     * The order combines the current user's room number from App's user bean with the chosen
     * amount string.
     */
    public LiveData<Resource<SubmitOrderBean>> submitOrder(String money)
    {
        return UserRepository.getInstance().submitPayOrder(App.getUserBean().getRoomNumber(), money);
    }

    /**
     * WeChat parameters come wrapped in DataOneObjectBean; the fragment checks getCode() and reads
     * getObject().
     */
    public LiveData<Resource<DataOneObjectBean<WechatPayBean>>> wechatPay(String orderId)
    {
        return UserRepository.getInstance().wechatPay(orderId);
    }

    public LiveData<Resource<SubmitOrderBean>> aliPay(String orderId)
    {
        return UserRepository.getInstance().aliPay(orderId);
    }

    public LiveData<Resource<SubmitOrderBean>> llPay(String orderId)
    {
        return UserRepository.getInstance().llPay(orderId);
    }

    public LiveData<Resource<SubmitOrderBean>> checkBalance()
    {
        return UserRepository.getInstance().checkBalance();
    }
}
