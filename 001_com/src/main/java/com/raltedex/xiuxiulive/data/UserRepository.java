/*
 * Process-wide singleton that exposes each user, relationship, profile and payment request as a
 * LiveData of Resource. Every method follows the same steps. It creates a fresh MutableLiveData
 * and sets it to loading on the calling thread. It then queues the matching UserNetWork call on
 * the ExecutorsUtil.networkIO executor, with a LiveDataResponseCall that wraps that LiveData and
 * receives the result, and returns the LiveData at once. Because each call gets its own LiveData,
 * observers of one request never see another request's result. Arguments are forwarded unchanged;
 * no method validates or transforms them.
 */
package com.raltedex.xiuxiulive.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.bravoto.lib_base.utils.ExecutorsUtil;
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
import com.raltedex.xiuxiulive.data.net.LiveDataResponseCall;
import com.raltedex.xiuxiulive.data.net.network.UserNetWork;
import com.raltedex.xiuxiulive.model.PersonalExBean;

import java.io.File;
import java.util.List;

public class UserRepository {
    /**
     * Created lazily by getInstance. The repository holds no other state, so every caller shares
     * one stateless instance.
     */
    private static UserRepository mInstance;

    private UserRepository() {
    }

    /**
     * The outer null test skips the lock once the instance exists. The inner test, run under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static UserRepository getInstance() {
        if (mInstance == null) {
            synchronized (UserRepository.class) {
                if (mInstance == null) {
                    mInstance = new UserRepository();
                }
            }
        }
        return mInstance;
    }

    public LiveData<Resource<DataListBean<MyVehicleBean>>> getMyVehicle() {
        MutableLiveData<Resource<DataListBean<MyVehicleBean>>> liveData = new MutableLiveData<>();
        // setValue is LiveData's synchronous setter and must run on the main thread, so every
        // method here must be called from the main thread. The final result arrives later through
        // the LiveDataResponseCall.
        liveData.setValue(Resource.loading(null));
        // Running the request on the networkIO executor lets the caller return immediately. The
        // LiveData it gets back already holds the loading state.
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().getMyVehicle(new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * Returns the same DataListBean wrapper as getMyVehicle, here holding MyBeautifulNumberBean
     * entries.
     */
    public LiveData<Resource<DataListBean<MyBeautifulNumberBean>>> getBeautifulNumber() {
        MutableLiveData<Resource<DataListBean<MyBeautifulNumberBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().getMyBeautifulNumber(new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * Takes the number as a String and reports only a BuyStatusBean status, not a refreshed list
     * of numbers.
     */
    public LiveData<Resource<BuyStatusBean>> startUseBeautifulNumber(String number) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().startUseBeautifulNumber(number, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * startUseVehicle and disabledVehicle take the same vehicleId and return the same status type.
     * They differ only in which UserNetWork method is called.
     */
    public LiveData<Resource<BuyStatusBean>> startUseVehicle(String vehicleId) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().startUseVehicle(vehicleId, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    public LiveData<Resource<BuyStatusBean>> disabledVehicle(String vehicleId) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().disabledVehicle(vehicleId, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * page is forwarded as given, with no bounds check here. Its numbering is whatever UserNetWork
     * expects.
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getMyFansData(int page) {
        MutableLiveData<Resource<DataListBean<HomeUserBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().getMyFansData(page, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * Same paging contract as getMyFansData, returning the same HomeUserBean list type.
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getMyAttentionData(int page) {
        MutableLiveData<Resource<DataListBean<HomeUserBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().getMyAttentionData(page, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * Keyed by anchorId instead of a page number, yet returns the same HomeUserBean list type as
     * the fan and follow lists.
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getMyGuardData(String anchorId) {
        MutableLiveData<Resource<DataListBean<HomeUserBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().getMyGuardData(anchorId, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * modifyTime is passed as an opaque String and is neither parsed nor checked here.
     */
    public LiveData<Resource<DataListBean<UserBean>>> getBlackList(String modifyTime) {
        MutableLiveData<Resource<DataListBean<UserBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().getBlackList(modifyTime, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * Both arguments are Strings forwarded in order, so swapping userIdStr and loadType would
     * still compile.
     */
    public LiveData<Resource<BuyStatusBean>> cancelPullBlack(String userIdStr, String loadType) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().cancelPullBlack(userIdStr, loadType, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * Unlike the other methods, the result is the app-local PersonalExBean rather than a lib_model
     * bean.
     */
    public LiveData<Resource<PersonalExBean>> getMyUserMsg() {
        MutableLiveData<Resource<PersonalExBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().getMyUserMsg(new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * The lambda captures the File and it is read later on the network thread. The file must
     * therefore still exist when the upload runs, not only when this method is called.
     */
    public LiveData<Resource<UploadHeadImgStatusBean>> uploadHeadImg(File headImg) {
        MutableLiveData<Resource<UploadHeadImgStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().uploadHeadImg(headImg, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * The caller's list is handed to the network thread as the same reference, since no copy is
     * made here. The result lists the uploaded show images as showListBean entries.
     */
    public LiveData<Resource<DataListBean<PersonalHomePageBean.showListBean>>> uploadShowImg(List<File> showImg) {
        MutableLiveData<Resource<DataListBean<PersonalHomePageBean.showListBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().uploadShowImg(showImg, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * Nickname and sign go in one request, and a null for either is forwarded as is.
     */
    public LiveData<Resource<BuyStatusBean>> updateMyMsg(String nickName, String sign) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().updateMyMsg(nickName, sign, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * Image variant of issueDynamic. Java picks the overload by argument types: a List of Files
     * here, versus the String video path below.
     */
    public LiveData<Resource<BuyStatusBean>> issueDynamic(String content, List<File> imgs) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().issueDynamic(content, imgs, new LiveDataResponseCall(liveData));
        });
        return liveData;
    }

    /**
     * Video variant. The width and height arrive as Strings and go on as text, with no numeric
     * check.
     */
    public LiveData<Resource<BuyStatusBean>> issueDynamic(String content, String videoPath, String videoWidth, String videoHeight) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().issueDynamic(content, videoPath, videoWidth, videoHeight, new LiveDataResponseCall(liveData));
        });
        return liveData;
    }

    /**
     * Five Strings and the image list are forwarded in exactly this order. The compiler cannot
     * catch a mix-up among the String arguments.
     */
    public LiveData<Resource<BuyStatusBean>> anchorAuthentication(String name, String sfzNum, String phone, String yhkNum, String address, List<File> imgList) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().anchorAuthentication(name, sfzNum, phone, yhkNum, address, imgList, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * showId names the show image to delete; the reply is only a status.
     */
    public LiveData<Resource<BuyStatusBean>> delShowImg(String showId) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().delShowImg(showId, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * pullBlackUser is the counterpart of cancelPullBlack but takes a single target id and no
     * loadType.
     */
    public LiveData<Resource<BuyStatusBean>> pullBlackUser(String touserid) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().pullBlackUser(touserid, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * reportUser sends only an id. reportAnchor below also forwards a type string.
     */
    public LiveData<Resource<BuyStatusBean>> reportUser(String anchorId) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().reportUser(anchorId, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    public LiveData<Resource<BuyStatusBean>> reportAnchor(String anchorId, String type) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().reportAnchor(anchorId, type, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * attentionUser and cancelAttentionUser each take one id and return the same status type.
     */
    public LiveData<Resource<BuyStatusBean>> attentionUser(String fansId) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().attentionUser(fansId, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    public LiveData<Resource<BuyStatusBean>> cancelAttentionUser(String touserid) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().cancelAttentionUser(touserid, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * Only requests logout and reports the server status. Nothing local is cleared in this method.
     */
    public LiveData<Resource<BuyStatusBean>> loginOut() {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().loginOut(new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * payMoney is a String forwarded untouched, with no amount parsing or formatting here.
     */
    public LiveData<Resource<SubmitOrderBean>> submitPayOrder(String cid, String payMoney) {
        MutableLiveData<Resource<SubmitOrderBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().submitPayOrder(cid, payMoney, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * aliPay and llPay return SubmitOrderBean like submitPayOrder. wechatPay instead returns a
     * WechatPayBean wrapped in a DataOneObjectBean.
     */
    public LiveData<Resource<SubmitOrderBean>> aliPay(String orderNo) {
        MutableLiveData<Resource<SubmitOrderBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().aliPay(orderNo, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    public LiveData<Resource<DataOneObjectBean<WechatPayBean>>> wechatPay(String orderNo) {
        MutableLiveData<Resource<DataOneObjectBean<WechatPayBean>>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().wechatPay(orderNo, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    public LiveData<Resource<SubmitOrderBean>> llPay(String orderNo) {
        MutableLiveData<Resource<SubmitOrderBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().llPay(orderNo, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * The public name differs from the UserNetWork method it calls, which is payResultCheck.
     */
    public LiveData<Resource<SubmitOrderBean>> checkPayResult(String orderNo) {
        MutableLiveData<Resource<SubmitOrderBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().payResultCheck(orderNo, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * Takes no input, yet reuses SubmitOrderBean as its result type.
     */
    public LiveData<Resource<SubmitOrderBean>> checkBalance() {
        MutableLiveData<Resource<SubmitOrderBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().checkBalance(new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }

    /**
     * The three Strings are forwarded in the order accountId, bondImage, backImage.
     */
    public LiveData<Resource<BuyStatusBean>> useBage(String accountId,String bondImage,String backImage) {
        MutableLiveData<Resource<BuyStatusBean>> liveData = new MutableLiveData<>();
        liveData.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            UserNetWork.getInstance().useBage(accountId, bondImage, backImage, new LiveDataResponseCall<>(liveData));
        });
        return liveData;
    }
}
