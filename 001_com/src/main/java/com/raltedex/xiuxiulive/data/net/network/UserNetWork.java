/*
 * Gives the app one place to call the user-account endpoints of IUserApi. These cover vehicles,
 * special numbers, follow lists, blocking, reports, profile uploads and payments. The single
 * instance takes its IUserApi from ServiceCreator once, in the private constructor, and each
 * method that sends a request enqueues it so the caller's Callback runs when the response arrives.
 * Upload methods build their multipart file parts themselves and pass the "service" name and text
 * fields through UploadAddPartUtil.addCommonParts, which adds the shared signed fields. The Alipay
 * and WeChat payment methods read a return URL from the "WebUrl" config and send nothing when it
 * has no payReturn entry.
 */
package com.raltedex.xiuxiulive.data.net.network;

import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.MyBeautifulNumberBean;
import com.alrovo.lib_model.model.MyVehicleBean;
import com.alrovo.lib_model.model.PersonalHomePageBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.SubmitOrderBean;
import com.alrovo.lib_model.model.UploadHeadImgStatusBean;
import com.alrovo.lib_model.model.UserBean;
import com.alrovo.lib_model.model.WechatPayBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.data.net.ServiceCreator;
import com.raltedex.xiuxiulive.data.net.api.IUserApi;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.utils.SpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;

public class UserNetWork {

    private static UserNetWork mInstance;
    /**
     * Created once in the private constructor from ServiceCreator's Retrofit and shared by every
     * call.
     */
    private final IUserApi mUserApi;

    private UserNetWork() {
        mUserApi = ServiceCreator.getInstance().create(IUserApi.class);
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner one keeps two racing threads from both building it.
     */
    public static UserNetWork getInstance() {
        if (mInstance == null) {
            synchronized (UserNetWork.class) {
                if (mInstance == null) {
                    mInstance = new UserNetWork();
                }
            }
        }
        return mInstance;
    }

    public void getMyVehicle(Callback<Resource<DataListBean<MyVehicleBean>>> callback) {
        mUserApi.getMyVehicle().enqueue(callback);
    }

    public void startUseVehicle(String vehicleId, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.startUseVehicle(vehicleId).enqueue(callback);
    }

    public void disabledVehicle(String vehicleId, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.disabledVehicle(vehicleId).enqueue(callback);
    }

    public void getMyBeautifulNumber(Callback<Resource<DataListBean<MyBeautifulNumberBean>>> callback) {
        mUserApi.getMyBeautifulNumber().enqueue(callback);
    }

    public void startUseBeautifulNumber(String numberId, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.startUseBeautifulNumber(numberId).enqueue(callback);
    }

    public void getMyAttentionData(int p, Callback<Resource<DataListBean<HomeUserBean>>> callback) {
        mUserApi.getMyAttentionData(p).enqueue(callback);
    }

    public void getMyFansData(int p, Callback<Resource<DataListBean<HomeUserBean>>> callback) {
        mUserApi.getMyFansData(p).enqueue(callback);
    }

    public void getMyGuardData(String p, Callback<Resource<DataListBean<HomeUserBean>>> callback) {
        mUserApi.getMyGuardData(p).enqueue(callback);
    }

    public void getBlackList(String p, Callback<Resource<DataListBean<UserBean>>> callback) {
        // The first argument is fixed at 1; the caller's p goes second.
        mUserApi.getBlackList(1, p).enqueue(callback);
    }

    /**
     * Here the token is passed in by the caller, next to p.
     */
    public void cancelPullBlack(String p, String token, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.cancelPullBlack(p, token).enqueue(callback);
    }

    public void getMyUserMsg(Callback<Resource<PersonalExBean>> callback) {
        mUserApi.getMyUserMsg().enqueue(callback);
    }

    public void uploadHeadImg(File image, Callback<Resource<UploadHeadImgStatusBean>> callback) {
        // The whole file is the part's body, sent under form field "avatar" with the file's own
        // name.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), image);
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", image.getName(), requestBody);
        // Only "service" goes in; addCommonParts signs it with the common fields but does not send
        // it as a part.
        HashMap<String, String> params = new HashMap<>();
        params.put("service", "App.User.Uploadtou");
        mUserApi.uploadHeadImg(UploadAddPartUtil.addCommonParts(params), part).enqueue(callback);
    }

    public void uploadShowImg(List<File> files, Callback<Resource<DataListBean<PersonalHomePageBean.showListBean>>> callback) {
        // Stays null when files is null or empty, and that null array is handed to the API as is.
        MultipartBody.Part[] parts = null;
        if (files != null && !files.isEmpty()) {
            parts = new MultipartBody.Part[files.size()];
            for (int i = 0; i < files.size(); i++) {
                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("multipart/form-data"), files.get(i));
                // Parts are named by list position, so two files become "cover0" and "cover1".
                MultipartBody.Part part = MultipartBody.Part.createFormData("cover" + i, files.get(i).getName(), requestBody);
                parts[i] = part;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("service", "App.User.Uploadcover");
        mUserApi.uploadShowImg(UploadAddPartUtil.addCommonParts(params), parts).enqueue(callback);
    }

    public void issueDynamic(String content, List<File> files, Callback<Resource<BuyStatusBean>> callback) {
        MultipartBody.Part[] parts = null;
        if (files != null && !files.isEmpty()) {
            parts = new MultipartBody.Part[files.size()];
            for (int i = 0; i < files.size(); i++) {
                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("multipart/form-data"), files.get(i));
                // Same naming by position: "photolist0", "photolist1", and so on.
                MultipartBody.Part part = MultipartBody.Part.createFormData("photolist" + i, files.get(i).getName(), requestBody);
                parts[i] = part;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("service", "App.Live.Addlivephoto");
        // A null or empty content is dropped by addCommonParts and left out of the signature.
        params.put("cont", content);
        mUserApi.issueDynamic(UploadAddPartUtil.addCommonParts(params), parts).enqueue(callback);
    }

    /**
     * This overload sends its text fields straight through IUserApi, with no multipart parts and
     * no call to UploadAddPartUtil.
     */
    public void issueDynamic(String content, String img, String video, String id, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.issueDynamic(content, img, video, id).enqueue(callback);
    }

    public void anchorAuthentication(String name, String idCard, String aliPayNumber, String phone, String code, List<File> files, Callback<Resource<BuyStatusBean>> callback) {
        MultipartBody.Part[] parts = null;
        if (files != null && !files.isEmpty()) {
            parts = new MultipartBody.Part[files.size()];
            for (int i = 0; i < files.size(); i++) {
                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("multipart/form-data"), files.get(i));
                // Images here are named by position: "sfz0", "sfz1", and so on.
                MultipartBody.Part part = MultipartBody.Part.createFormData("sfz" + i, files.get(i).getName(), requestBody);
                parts[i] = part;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("service", "App.User.Anchor");
        // Each of these fields is sent and signed only if it is non-empty, so a missing phone or
        // code is left out without any error.
        params.put("truename", name);
        params.put("idcard", idCard);
        params.put("phone", phone);
        params.put("yzm", code);
        params.put("alipay", aliPayNumber);

        mUserApi.anchorAuthentication(UploadAddPartUtil.addCommonParts(params), parts).enqueue(callback);
    }

    public void updateMyMsg(String field, String value, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.updateMyMsg(field, value).enqueue(callback);
    }

    public void delShowImg(String url, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.delShowImg(url).enqueue(callback);
    }

    public void pullBlackUser(String user_id, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.pullBlackUser(user_id).enqueue(callback);
    }

    public void reportUser(String user_id, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.reportUser(user_id).enqueue(callback);
    }

    public void reportAnchor(String user_id, String reason, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.reportAnchor(user_id, reason).enqueue(callback);
    }

    public void attentionUser(String user_id, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.attentionUser(user_id).enqueue(callback);
    }

    public void cancelAttentionUser(String user_id, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.cancelAttentionUser(user_id).enqueue(callback);
    }

    public void loginOut(Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.loginOut().enqueue(callback);
    }

    public void submitPayOrder(String goodsId, String videoId, Callback<Resource<SubmitOrderBean>> callback) {
        // The order number joins goodsId and videoId with underscores and a trailing "_0": "12"
        // and "34" give "12_34_0", sent with the fixed values "amusement" and "1".
        String orderNumber = goodsId + "_" + videoId + "_0";
        mUserApi.submitOrder("amusement", orderNumber, "1").enqueue(callback);
    }

    public void aliPay(String orderNumber, Callback<Resource<SubmitOrderBean>> callback) {
        // The return URL comes from the "WebUrl" string in config, parsed again on every call.
        WebUrlExBean bean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
        // With no payReturn entry nothing is enqueued, so the callback is never called.
        if (bean.getPayReturn() != null) {
            mUserApi.pay(orderNumber, "alipay",
                    "android", "1",
                    bean.getPayReturn().getUrl()).enqueue(callback);
        }

    }

    public void wechatPay(String orderNumber, Callback<Resource<DataOneObjectBean<WechatPayBean>>> callback) {
        WebUrlExBean bean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
        // Same rule as aliPay: without payReturn there is no request and no callback.
        if (bean.getPayReturn() != null) {
            mUserApi.wechatPay(orderNumber, "wxpay",
                    "android", "1",
                    bean.getPayReturn().getUrl()).enqueue(callback);
        }
    }

    public void llPay(String orderNumber, Callback<Resource<SubmitOrderBean>> callback) {
        // Needs no return URL, so it always sends, with the fixed values "llpay" and
        // "App-Android".
        mUserApi.llpay(orderNumber, "llpay", "App-Android").enqueue(callback);
    }

    public void payResultCheck(String orderNumber, Callback<Resource<SubmitOrderBean>> callback) {
        mUserApi.checkPayResult(orderNumber).enqueue(callback);
    }

    public void checkBalance(Callback<Resource<SubmitOrderBean>> callback) {
        mUserApi.checkBalance().enqueue(callback);
    }

    public void useBage(String user_id, String liveUid, String action, Callback<Resource<BuyStatusBean>> callback) {
        mUserApi.useBage(user_id, liveUid, action).enqueue(callback);
    }
}
