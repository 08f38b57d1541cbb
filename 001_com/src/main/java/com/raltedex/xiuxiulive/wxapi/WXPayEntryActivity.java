package com.raltedex.xiuxiulive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrovo.lib_model.model.busdata.BusPayResultBean;
import com.raltedex.xiuxiulive.utils.WxUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页（微信SDK按包名.wxapi.WXPayEntryActivity回调）：支付是否到账由已打开的支付结果页向服务器查询，
 * 这里只在取消或失败时发BusPayResultBean(false)（充值页据此关闭加载框）。不显示界面，处理完即关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        try {
            if (!WxUtil.getWxApi(this).handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new BusPayResultBean(false));
        }
        finish();
    }
}
