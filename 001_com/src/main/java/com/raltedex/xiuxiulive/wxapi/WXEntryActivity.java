/*
 * Takes the WeChat SDK's callback intents, both when the activity is created and when an existing
 * instance is handed a new one, and passes each to the API object from WxUtil. That object calls
 * back onReq or onResp on this activity. Only login responses reach other code, as an EventBus
 * post. Every path, whether handled, unrecognised or failing, ends by finishing the activity.
 */
package com.raltedex.xiuxiulive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrovo.lib_model.model.busdata.BusWechatLoginBean;
import com.raltedex.xiuxiulive.utils.WxUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页（微信SDK按包名.wxapi.WXEntryActivity回调）：登录授权的结果通过EventBus发BusWechatLoginBean，
 * 成功时带code，取消或失败时code为空（订阅方据此关闭加载框）。不显示界面，处理完即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest callback instead of the intent that first
        // created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        try {
            // A false result means the SDK did not take the intent, so neither onReq nor onResp
            // will run and nothing else would finish this screen.
            if (!WxUtil.getWxApi(this).handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the screen closes too, so it does not stay open with nothing in it.
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other types post nothing and only close the screen.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            BusWechatLoginBean bean = new BusWechatLoginBean();
            // The code is copied only when errCode is ERR_OK and the response really is a
            // SendAuth.Resp; otherwise the bean is posted with code as the constructor left it.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp) {
                bean.code = ((SendAuth.Resp) baseResp).code;
            }
            EventBus.getDefault().post(bean);
        }
        finish();
    }
}
