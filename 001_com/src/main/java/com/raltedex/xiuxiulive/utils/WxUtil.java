/*
 * Wraps the WeChat open SDK. It holds one shared IWXAPI, builds the login request whose answer
 * comes back through the SDK's entry activity, and builds the pay request from the server's order
 * parameters. It also builds the OAuth endpoint addresses and holds the reply classes for them.
 * Each pay failure shows a toast and posts BusPayResultBean(false) on the default EventBus. A
 * request handed over opens PayResultActivity with the order id.
 */
package com.raltedex.xiuxiulive.utils;

import android.app.Activity;
import android.content.Context;

import com.alrovo.lib_model.model.WechatPayBean;
import com.alrovo.lib_model.model.busdata.BusPayResultBean;
import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.pay.PayResultActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信：IWXAPI、登录请求、支付请求、网页授权(OAuth)的三个地址，以及这三个接口返回的实体。
 * 登录结果由微信交给 wxapi.WXEntryActivity，再通过EventBus发BusWechatLoginBean。
 */
public class WxUtil {

    private static final String WX_LOGIN_SCOPE = "snsapi_userinfo";
    /**
     * Sent as the state of every login request; the SDK returns it in SendAuth.Resp.
     */
    private static final String WX_LOGIN_STATE = "xiuxiulive_wx_login";

    /**
     * Shared by all callers; created under getWxApi's class lock.
     */
    private static IWXAPI mWxApi;

    /**
     * 用应用的Context创建并注册一次，之后复用
     */
    public static synchronized IWXAPI getWxApi(Context context) {
        if (mWxApi == null) {
            // The application Context is used so the shared instance does not keep the passed
            // Activity alive. registerApp runs only on this first creation.
            mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constant.WX_APP_ID, true);
            mWxApi.registerApp(Constant.WX_APP_ID);
        }
        return mWxApi;
    }

    /**
     * 微信登录（授权）请求，结果里带code
     */
    public static SendAuth.Req wxLoginReq() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WX_LOGIN_SCOPE;
        req.state = WX_LOGIN_STATE;
        return req;
    }

    /**
     * 用服务器下单返回的参数调起微信支付，然后打开支付结果页向服务器查询这笔订单。
     * 没装微信或调起失败时提示，并发出支付失败（关闭充值页的加载框）。
     *
     * @param orderId 订单号，交给支付结果页
     */
    public static void wxPay(Activity activity, WechatPayBean bean, String orderId) {
        IWXAPI api = getWxApi(activity);
        // Checked before the order data, so a device without WeChat shows the not-installed
        // message even when bean is null.
        if (!api.isWXAppInstalled()) {
            payFailed(R.string.you_not_install_wx);
            return;
        }
        if (bean == null) {
            payFailed(R.string.pay_failed);
            return;
        }
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.sign = bean.getSign();
        // extData carries the order id along with the request.
        req.extData = orderId;
        // true only means the SDK accepted the request, not that payment succeeded. The order is
        // checked afterwards on the result page.
        if (api.sendReq(req)) {
            PayResultActivity.startActivity(activity, orderId);
        } else {
            payFailed(R.string.pay_failed);
        }
    }

    /**
     * One failure path for all three failures in wxPay: the toast text comes from msgRes and the
     * result is always false.
     */
    private static void payFailed(int msgRes) {
        ToastUtil.showToast(GetResourceUtil.getString(msgRes));
        EventBus.getDefault().post(new BusPayResultBean(false));
    }

    /**
     * 微信网页授权接口的根地址（设置 wx_oauth_url）
     */
    private static String oauthBaseUrl() {
        // The three addresses below append their paths directly, so this base has to end with a
        // slash for them to join correctly.
        return GetResourceUtil.getString(R.string.wx_oauth_url);
    }

    /**
     * 通过code换取网页授权access_token
     */
    public static String getCodeToTokenUrl(String appId, String secret, String code) {
        // Parameters are placed in the order shown and joined without any encoding step.
        return oauthBaseUrl() + "oauth2/access_token?appid=" + appId + "&secret=" + secret
                + "&code=" + code + "&grant_type=authorization_code";
    }

    /**
     * 刷新或续期access_token
     */
    public static String refreshTokenUrl(String appId, String refreshToken) {
        // Joined on the same base and in the same way as the token address.
        return oauthBaseUrl() + "oauth2/refresh_token?appid=" + appId
                + "&grant_type=refresh_token&refresh_token=" + refreshToken;
    }

    /**
     * 获取用户个人信息
     */
    public static String getUserMsgUrl(String accessToken, String openId) {
        // Takes the token and openid from the refresh reply (WxRefreshToken).
        return oauthBaseUrl() + "userinfo?access_token=" + accessToken + "&openid=" + openId;
    }

    /**
     * code换取access_token的返回
     */
    public static class WXAccessTokenEntity {
        /**
         * Only refresh_token is read from the code-exchange reply. The underscore names follow the
         * reply's keys.
         */
        private String refresh_token;

        public String getRefresh_token() {
            return refresh_token;
        }
    }

    /**
     * 刷新access_token的返回
     */
    public static class WxRefreshToken {
        /**
         * access_token and openid together form the input of getUserMsgUrl.
         */
        private String access_token;
        private String openid;

        public String getAccess_token() {
            return access_token;
        }

        public String getOpenid() {
            return openid;
        }
    }

    /**
     * 微信用户信息，sex：1男 2女 0未知
     */
    public static class WXUserInfo {
        private String openid;
        private String nickname;
        /**
         * As an int, sex is 0 when absent, the same value as unknown.
         */
        private int sex;
        private String headimgurl;
        private String unionid;

        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getUnionid() {
            return unionid;
        }
    }
}
