/*
 * Keeps the parent's intake of callback intents and overrides only onResp, so login responses
 * arriving here are not posted.
 */
package com.raltedex.xiuxiulive.wxapi;

import com.alrovo.lib_model.model.busdata.BusPayResultBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页（微信SDK按包名.wxapi.WXPayEntryActivity回调）：支付是否到账由已打开的支付结果页向服务器查询，
 * 这里只在取消或失败时发BusPayResultBean(false)（充值页据此关闭加载框）。收取回调、不显示界面与 WXEntryActivity 相同。
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        // A successful payment posts nothing from here.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new BusPayResultBean(false));
        }
        finish();
    }
}
