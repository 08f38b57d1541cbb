/*
 * Forwards the app's general backend requests to a single Retrofit ICommonApi proxy, built once by
 * ServiceCreator and held by a lazily created singleton. Each public method takes a Retrofit
 * Callback, fills in any fixed arguments, and enqueues the call, so results reach the callback
 * asynchronously. The one exception is downloadResource(String), which runs synchronously. A few
 * methods do more than pass arguments through: they pick between two endpoints based on the
 * inputs, substitute the logged-in user's id, or build multipart bodies for comments with
 * pictures. No state is shared apart from the proxy, so methods can be called in any order once
 * getInstance has returned.
 */
package com.raltedex.xiuxiulive.data.net.network;

import android.text.TextUtils;

import com.alrovo.lib_model.model.AppUpdateBean;
import com.alrovo.lib_model.model.Base64ImageBean;
import com.alrovo.lib_model.model.BeautifulNumberBean;
import com.alrovo.lib_model.model.BuyStatusBean;
import com.alrovo.lib_model.model.GoldListBean;
import com.alrovo.lib_model.model.HomeUserBean;
import com.alrovo.lib_model.model.LocationBean;
import com.alrovo.lib_model.model.Resource;
import com.alrovo.lib_model.model.TotalResourceBean;
import com.alrovo.lib_model.model.VehicleBean;
import com.alrovo.lib_model.model.apidata.DataListBean;
import com.alrovo.lib_model.model.apidata.DataOneObjectBean;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.data.net.ServiceCreator;
import com.raltedex.xiuxiulive.data.net.api.ICommonApi;
import com.raltedex.xiuxiulive.model.AgreeBean;
import com.raltedex.xiuxiulive.model.BannerExBean;
import com.raltedex.xiuxiulive.model.ConfigExBean;
import com.raltedex.xiuxiulive.model.DataDynamicInfoBean;
import com.raltedex.xiuxiulive.model.DatalistExBean;
import com.raltedex.xiuxiulive.model.DeclareBean;
import com.raltedex.xiuxiulive.model.DynamicCommentExBean;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.model.HomeUserExBean;
import com.raltedex.xiuxiulive.model.InterestListBean;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.model.PersonalHomePageExBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Response;

public class CommonNetWork {
    /**
     * Holds the only instance; it is assigned once, inside getInstance, and then reused.
     */
    private static CommonNetWork mInstance;
    /**
     * The proxy is created once in the constructor and shared by every request method, so each
     * call goes through the same Retrofit configuration.
     */
    private final ICommonApi mCommonApi;

    /**
     * The constructor is private, so getInstance is the only way to obtain the object and the
     * proxy is built only once.
     */
    private CommonNetWork() {
        mCommonApi = ServiceCreator.getInstance().create(ICommonApi.class);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check, made while holding the class lock, stops two threads that both saw null from each
     * constructing an instance.
     */
    public static CommonNetWork getInstance() {
        if (mInstance == null) {
            synchronized (CommonNetWork.class) {
                if (mInstance == null) {
                    mInstance = new CommonNetWork();
                }
            }
        }
        return mInstance;
    }

    /**
     * Passes the credentials and equipment id straight through; on success the callback receives
     * the logged-in user's data as a PersonalExBean.
     */
    public void login(String userName, String password, String equipmentId,
            Callback<Resource<PersonalExBean>> callback) {
        mCommonApi.login(userName, password, equipmentId).enqueue(callback);
    }

    /**
     * 首页轮播BANNER
     *
     */
    public void getHomeBannerData(Callback<Resource<DataListBean<BannerExBean>>> callback) {
        mCommonApi.getHomeBannerData().enqueue(callback);
    }

    /**
     * 首页启动图
     *
     */
    public void getLauncherAdData(Callback<Resource<DataListBean<BannerExBean>>> callback) {
        mCommonApi.getLauncherAdData().enqueue(callback);
    }

    /**
     * 首页推荐数据
     *
     */
    public void getHomeCommendData(Callback<Resource<DataListBean<HomeUserExBean>>> callback) {
        // Calls the API method getHomeCommentData. It takes no page argument, so the whole list
        // comes back in one response.
        mCommonApi.getHomeCommentData().enqueue(callback);
    }

    /**
     * 首页热门数据
     *
     */
    public void getHomeAnchorData(int page,
            Callback<Resource<DataListBean<HomeUserExBean>>> callback) {
        // The hot, live and hall home lists all use the same getHomeData endpoint. They differ
        // only in the two string arguments: "hot"/"show" here, "anchor-tag"/"any" for the live
        // list, and "anchor-tag"/"show" for the hall list.
        mCommonApi.getHomeData("hot", "show", page).enqueue(callback);
    }

    public void getHomeLiveAnchorData(int page,
            Callback<Resource<DataListBean<HomeUserExBean>>> callback) {
        // Same endpoint as the hall list below; only the second argument differs ("any" here,
        // "show" there).
        mCommonApi.getHomeData("anchor-tag", "any", page).enqueue(callback);
    }

    public void getHomeHallAnchorData(int page,
            Callback<Resource<DataListBean<HomeUserExBean>>> callback) {
        mCommonApi.getHomeData("anchor-tag", "show", page).enqueue(callback);
    }

    /**
     * 首页关注主播
     *
     */
    public void getHomeAttentionData(Callback<Resource<DataListBean<HomeUserBean>>> callback) {
        mCommonApi.getHomeAttentionData().enqueue(callback);
    }

    /**
     * 动态 所有动态
     *
     */
    public void getHomeDynamicData(int page,
            Callback<Resource<DatalistExBean<DynamicExBean>>> callback) {
        // Uses the same getDynamicData endpoint as getDynamicList and getHomeAttentionDynamicData,
        // but with an empty type instead of a caller-supplied one or "love".
        mCommonApi.getDynamicData("", page).enqueue(callback);
    }

    /**
     * 动态列表
     *
     */
    public void getDynamicList(String type, int page,
            Callback<Resource<DatalistExBean<DynamicExBean>>> callback) {
        // The caller chooses the type string, which lets this one method cover feeds that the
        // fixed-type wrappers do not.
        mCommonApi.getDynamicData(type, page).enqueue(callback);
    }

    /**
     * 动态评论列表
     *
     */
    public void getDynamicComment(String dynamicId, int page,
            Callback<Resource<DataListBean<DynamicCommentExBean>>> callback) {
        mCommonApi.getDynamicComment(dynamicId, page).enqueue(callback);
    }

    /**
     * 评论列表
     *
     */
    public void getCommentComment(String commentId, int page,
            Callback<Resource<DataListBean<DynamicCommentExBean>>> callback) {
        // Always sends "1" as the second argument, so callers cannot vary it.
        mCommonApi.getCommentComment(commentId, "1", page).enqueue(callback);
    }

    /**
     * 评论动态
     *
     */
    public void commentDynamic(String photoId, String userId, String toUserId, String text,
            Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.commentDynamic(photoId, userId, toUserId, text).enqueue(callback);
    }

    /**
     * 评论动态
     *
     */
    public void commentDynamicByVideo(String photoId, String userId, String toUserId, String text,
            String videoUrl, Callback<Resource<BuyStatusBean>> callback) {
        // Same as commentDynamic, plus a video URL; the video itself is not uploaded here, only
        // its URL is sent.
        mCommonApi.commentDynamicByVideo(photoId, userId, toUserId, text, videoUrl)
                .enqueue(callback);
    }

    /**
     * 评论动态
     *
     */
    public void commentDynamicByPic(String photoId, String userId, String toUserId, String text,
            List<File> files,
            Callback<Resource<BuyStatusBean>> callback) {
        // parts stays null when files is null or empty, and that null array is passed to the API
        // as is. Otherwise it has one part per file.
        MultipartBody.Part[] parts = null;
        if (files != null && !files.isEmpty()) {
            parts = new MultipartBody.Part[files.size()];
            for (int i = 0; i < files.size(); i++) {
                // Each file is wrapped as its own body. The name given to createFormData carries
                // the list index: with two files the parts are "photolist0" and "photolist1", each
                // using File.getName() as its filename.
                final RequestBody filesBody = RequestBody
                        .create(MediaType.parse("multipart/form-data"), files.get(i));
                parts[i] = MultipartBody.Part
                        .createFormData("photolist" + i, files.get(i).getName(), filesBody);
            }
        }

        // The text fields go into a plain string map with the service name App.Live.Adddynamicsay.
        // UploadAddPartUtil.addCommonParts then turns this map into RequestBody values so it can
        // be sent next to the file parts.
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "App.Live.Adddynamicsay");
        map.put("photoid", photoId);
        map.put("photouserid", userId);
        map.put("touser", toUserId);
        map.put("cont", text);
        HashMap<String, RequestBody> map1 = UploadAddPartUtil.addCommonParts(map);
        mCommonApi.commentDynamicByPic(map1, parts).enqueue(callback);
    }

    /**
     * 评论评论的回复
     *
     */
    public void commentToComment(String photoId, String userId, String toUserId, String text,
            String commentId,
            Callback<Resource<BuyStatusBean>> callback) {
        // Like commentDynamic, but also passes the id of the comment being replied to.
        mCommonApi.commentToComment(photoId, userId, toUserId, text, commentId).enqueue(callback);
    }

    public void commentToCommentByVideo(String photoId, String userId, String toUserId,
            String text, String commentId, String videoUrl,
            Callback<Resource<BuyStatusBean>> callback) {
        // Reply variant that sends a video URL, mirroring commentDynamicByVideo with the extra
        // comment id.
        mCommonApi.commentToCommentByVideo(photoId, userId, toUserId, text, commentId, videoUrl)
                .enqueue(callback);
    }

    /**
     * 评论评论的回复
     *
     */
    public void commentToCommentByPic(String photoId, String userId, String toUserId, String text,
            String commentId, List<File> files,
            Callback<Resource<BuyStatusBean>> callback) {
        // Builds the file parts exactly as commentDynamicByPic does: null for no files, otherwise
        // "photolist" plus the index for each file.
        MultipartBody.Part[] parts = null;
        if (files != null && !files.isEmpty()) {
            parts = new MultipartBody.Part[files.size()];
            for (int i = 0; i < files.size(); i++) {
                final RequestBody filesBody = RequestBody
                        .create(MediaType.parse("multipart/form-data"), files.get(i));
                parts[i] = MultipartBody.Part
                        .createFormData("photolist" + i, files.get(i).getName(), filesBody);
            }
        }

        // The service name is the same as in commentDynamicByPic. The extra "livephotoid" entry,
        // which carries commentId, is the only difference in the text fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "App.Live.Adddynamicsay");
        map.put("photoid", photoId);
        map.put("photouserid", userId);
        map.put("touser", toUserId);
        map.put("cont", text);
        map.put("livephotoid", commentId);
        HashMap<String, RequestBody> map1 = UploadAddPartUtil.addCommonParts(map);
        mCommonApi.commentToCommentByPic(map1, parts).enqueue(callback);
    }

    /**
     * 动态 关注
     *
     */
    public void getHomeAttentionDynamicData(int page,
            Callback<Resource<DatalistExBean<DynamicExBean>>> callback) {
        // Attention feed: the same dynamic-list endpoint with the fixed type "love".
        mCommonApi.getDynamicData("love", page).enqueue(callback);
    }

    /**
     * 商城 ---座驾
     *
     */
    public void getStoreVehicleData(Callback<Resource<DataListBean<VehicleBean>>> callback) {
        // Sends the fixed arguments 50 and 1, so callers cannot page through vehicles.
        mCommonApi.getStoreVehicle(50, 1).enqueue(callback);
    }

    /**
     * 商城 ---靓号
     *
     */
    public void getStoreBeautifulNumberData(
            Callback<Resource<DataListBean<BeautifulNumberBean>>> callback) {
        // Uses the same fixed 50 and 1 as the vehicle list.
        mCommonApi.getStoreBeautifulNumber(50, 1).enqueue(callback);
    }

    /**
     * 商城 ---购买座驾
     *
     */
    public void buyVehicle(int vid, String os_type, String version,
            Callback<Resource<BuyStatusBean>> callback) {
        // Forwards the vehicle id along with the caller's OS type and version strings.
        mCommonApi.buyVehicle(vid, os_type, version).enqueue(callback);
    }

    /**
     * 商城 ---购买靓号
     *
     */
    public void buyBeautifulNumber(int vid, String os_type, String version,
            Callback<Resource<BuyStatusBean>> callback) {
        // Takes the same arguments as buyVehicle but goes to the beautiful-number purchase
        // endpoint.
        mCommonApi.buyBeautifulNumber(vid, os_type, version).enqueue(callback);
    }

    /**
     * 动态点赞
     *
     */
    public void praiseDynamic(String photoId, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.praiseDynamic(photoId).enqueue(callback);
    }

    /**
     * 动态删除
     *
     */
    public void delDynamic(String photo_id, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.delDynamic(photo_id).enqueue(callback);
    }

    /**
     * 动态举报
     *
     */
    public void reportDynamic(String photoId, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.reportDynamic(photoId).enqueue(callback);
    }

    /**
     * 动态拉黑
     *
     */
    public void blackDynamic(String photoId, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.blackDynamic(photoId).enqueue(callback);
    }

    /**
     * 直播主播 贡献榜（钱排行榜（体现））
     *
     */
    public void getRichRankList(String showId, String liveUid, int page,
            Callback<Resource<DataListBean<HomeUserBean>>> callback) {
        // TextUtils.isEmpty is true for both null and "". Without a showId the request goes to
        // getRichRankList with only liveUid and page. With a showId it goes to the
        // fan-contribution endpoint, which also takes showId.
        if (TextUtils.isEmpty(showId)) {
            mCommonApi.getRichRankList(liveUid, page).enqueue(callback);
        } else {
            mCommonApi.getFansContributionRankList(showId, liveUid, page).enqueue(callback);
        }
    }

    /**
     * 礼物贡献榜
     *
     */
    public void geAnchorRankList(String type,
            Callback<Resource<DataListBean<HomeUserBean>>> callback) {
        // The type comes from the caller, while 30 is always sent as the second argument.
        mCommonApi.getAnchorRankList(type, 30).enqueue(callback);
    }

    /**
     * 个人数据
     *
     */
    public void getPersonalHomepageMsg(String userId,
            Callback<Resource<DataOneObjectBean<PersonalHomePageExBean>>> callback) {
        // isEmpty runs first, so equals is never called on a null userId. A null, empty, or own id
        // sends "1" with the logged-in user's id from App.getUserBean(). For example, a null
        // userId becomes getPersonalUserMsg("1", ownId). Any other id sends "0" with that id.
        if (TextUtils.isEmpty(userId) || userId.equals(App.getUserBean().getUserId())) {
            mCommonApi.getPersonalUserMsg("1", App.getUserBean().getUserId()).enqueue(callback);
        } else {
            mCommonApi.getPersonalUserMsg("0", userId).enqueue(callback);
        }
    }

    /**
     * 获取粉丝列表
     *
     */
    public void getFansList(String userId, int page,
            Callback<Resource<DataListBean<HomeUserBean>>> callback) {
        // The API takes its arguments in the opposite order: page first, then userId.
        mCommonApi.getFansData(page, userId).enqueue(callback);
    }

    /**
     * 获取关注列表
     *
     */
    public void getAttentionList(String userId, int page,
            Callback<Resource<DataListBean<HomeUserBean>>> callback) {
        // Also swaps the order to page first, then userId, as getFansList does.
        mCommonApi.getAttentionData(page, userId).enqueue(callback);
    }

    /**
     * 获取验证码（发送一条验证码短信）
     *
     */
    public void getMsgCode(String mobile, int type,
            Callback<Resource<BuyStatusBean>> callback) {
        // Passes the mobile number and the integer type unchanged; the callback reports only a
        // status.
        mCommonApi.getMsgCode(mobile, type).enqueue(callback);
    }

    /**
     * 注册
     *
     */
    public void phoneRegister(String mobile, String code, String password, String nickname,
            String sex,
            String inviteCode, String verification_code,
            Callback<Resource<PersonalExBean>> callback) {
        // Forwards all seven registration fields in the order the API expects. Both code and
        // verification_code are passed, as separate arguments.
        mCommonApi.register(mobile, code, password, nickname, sex, inviteCode, verification_code)
                .enqueue(callback);
    }

    /**
     * 找回密码
     *
     */
    public void findPsw(String mobile, String code, String password,
            Callback<Resource<BuyStatusBean>> callback) {
        // Sends the phone number, the SMS code and the new password; the result is a status
        // object.
        mCommonApi.findPsw(mobile, code, password).enqueue(callback);
    }

    /**
     * 获取配置信息
     *
     */
    public void getConfigMsg(Callback<Resource<DataOneObjectBean<ConfigExBean>>> callback) {
        // Takes no arguments; the configuration arrives as a single object wrapped in
        // DataOneObjectBean.
        mCommonApi.getConfigMsg().enqueue(callback);
    }

    /**
     * 获取充值数据
     *
     */
    public void getGoldList(Callback<Resource<GoldListBean>> callback) {
        // Always sends "android" and "1.0" rather than the app's own platform and version values.
        mCommonApi.getGoldList("android", "1.0").enqueue(callback);
    }

    /**
     * 检查资源更新
     *
     */
    public void checkResourceVersion(String livePhotoId,
            Callback<Resource<TotalResourceBean>> callback) {
        // Passes livePhotoId to the resource-version check; the reply is a TotalResourceBean.
        mCommonApi.checkResourceVersion(livePhotoId).enqueue(callback);
    }

    /**
     * 获取图片验证码
     *
     */
    public void getImgVerification(String phone,
            Callback<Resource<Base64ImageBean>> callback) {
        // The image arrives as a Base64ImageBean, keyed by the phone number.
        mCommonApi.getImgVerification(phone).enqueue(callback);
    }

    /**
     * 下载
     *
     */
    public void downloadResource(String url, Callback<ResponseBody> callback) {
        // The callback gets the raw ResponseBody rather than a Resource wrapper, so the caller has
        // to read and close the stream itself.
        mCommonApi.downloadResource(url).enqueue(callback);
    }

    /**
     * 下载
     *
     */
    public void downloadVedio(String url, Callback<ResponseBody> callback) {
        // Uses the same downloadResource endpoint as downloadResource; the two methods differ only
        // in name.
        mCommonApi.downloadResource(url).enqueue(callback);
    }

    /**
     * Runs the request synchronously on the calling thread with execute(). It throws IOException
     * if the network fails. An HTTP error status still returns a Response, so callers should check
     * isSuccessful() before reading the body.
     */
    public Response<ResponseBody> downloadResource(String url) throws IOException {
        return mCommonApi.downloadResource(url).execute();
    }

    /**
     * 微信登录
     *
     */
    public void wechatLogin(String weixin_id, String union_id, String nickname, int sex,
            String show_url, String equipmentId, Callback<Resource<PersonalExBean>> callback) {
        // Inserts the fixed flag "1" between the profile URL and the equipment id.
        mCommonApi.wechatLogin(weixin_id, union_id, nickname, sex, show_url, "1", equipmentId)
                .enqueue(callback);
    }

    /**
     * 绑定微信
     */
    public void bindWechat(String weixin_id, String union_id, String nickname, int sex,
            String headPortrait, Callback<Resource<BuyStatusBean>> callback) {
        // Prepends the fixed value "0" to the WeChat account fields.
        mCommonApi.bindWechat("0", weixin_id, union_id, nickname, sex, headPortrait)
                .enqueue(callback);
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String tel, String code, Callback<Resource<BuyStatusBean>> callback) {
        // Prepends the fixed value "1" to the phone number and code.
        mCommonApi.bindPhone("1", tel, code).enqueue(callback);
    }

    /**
     * 原手机验证
     */
    public void checkOldPhone(String phoneNumber, String code,
            Callback<Resource<BuyStatusBean>> callback) {
        // Sends the current number with its code; checkNewPhone is the matching call for the
        // replacement number.
        mCommonApi.checkOldPhone(phoneNumber, code).enqueue(callback);
    }

    /**
     * 新手机验证
     */
    public void checkNewPhone(String phoneNumber, String code,
            Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.checkNewPhone(phoneNumber, code).enqueue(callback);
    }

    /**
     * 获取H5链接
     */
    public void getH5Url(Callback<Resource<WebUrlExBean>> callback) {
        // Takes no arguments; the reply holds the web URLs as a WebUrlExBean.
        mCommonApi.getH5Url().enqueue(callback);
    }

    /**
     * 检查整包更新
     */
    public void getAppUpdateMsg(String os_type, Callback<Resource<AppUpdateBean>> callback) {
        // The caller supplies os_type here, unlike getGoldList, which hard-codes it.
        mCommonApi.getAppUpdateMsg(os_type).enqueue(callback);
    }

    /**
     * 省份列表
     */
    public void getProvinceList(Callback<Resource<DataListBean<LocationBean>>> callback) {
        mCommonApi.getProvinceList().enqueue(callback);
    }

    /**
     * 城市列表
     */
    public void getCityList(String provinceId,
            Callback<Resource<DataListBean<LocationBean>>> callback) {
        // Lists the cities of one province, given the province id from a LocationBean in the
        // province list.
        mCommonApi.getCityList(provinceId).enqueue(callback);
    }

    /**
     * 获取主播申明
     */
    public void getDelare(String uid, Callback<Resource<DeclareBean>> callback) {
        mCommonApi.getDelare(uid).enqueue(callback);
    }

    /**
     * 同意主播申明
     */
    public void agreeDeclare(String uid, Callback<Resource<AgreeBean>> callback) {
        // Takes the same uid as getDelare; the reply is an AgreeBean, not a plain status.
        mCommonApi.agreeDeclare(uid).enqueue(callback);
    }

    /**
     * 直播间增加曝光
     */
    public void addWatchNum(String zbuid, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.addWatchNum(zbuid).enqueue(callback);
    }

    /**
     * 动态点赞 + 1
     */
    public void dynamicGiveup(String photoid, Callback<Resource<BuyStatusBean>> callback) {
        // Each dynamic and comment like method maps one-to-one to an API call of the same name,
        // with up/down pairs and separate Close variants.
        mCommonApi.dynamicGiveup(photoid).enqueue(callback);
    }

    /**
     * 动态点赞 - 1
     */
    public void dynamicGivedown(String photoid, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.dynamicGivedown(photoid).enqueue(callback);
    }

    /**
     * 动态点赞 + 1 (关闭页面之后)
     */
    public void dynamicGiveupClose(String photoid, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.dynamicGiveupClose(photoid).enqueue(callback);
    }

    /**
     * 动态点赞 - 1 (关闭页面之后)
     */
    public void dynamicGivedownClose(String photoid, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.dynamicGivedownClose(photoid).enqueue(callback);
    }

    /**
     * 评论点赞 + 1
     */
    public void commentGiveup(String commentid, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.commentGiveup(commentid).enqueue(callback);
    }

    /**
     * 评论点赞 - 1
     */
    public void commentGivedown(String commentid, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.commentGivedown(commentid).enqueue(callback);
    }

    /**
     * 评论点赞 + 1 (关闭页面之后)
     */
    public void commentGiveupClose(String commentid, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.commentGiveupClose(commentid).enqueue(callback);
    }

    /**
     * 评论点赞 - 1 (关闭页面之后)
     */
    public void commentGivedownClose(String commentid, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.commentGivedownClose(commentid).enqueue(callback);
    }

    /**
     * 动态分享数 + 1
     */
    public void shareNumUp(String photoId, Callback<Resource<BuyStatusBean>> callback) {
        // Forwards only the dynamic id; no share target is sent.
        mCommonApi.shareNumUp(photoId).enqueue(callback);
    }

    /**
     * 动态收藏
     */
    public void dynamicCollect(String photoid, Callback<Resource<BuyStatusBean>> callback) {
        mCommonApi.dynamicCollect(photoid).enqueue(callback);
    }

    /**
     * 动态详情
     */
    public void getDynamicInfo(String photoid,
            Callback<Resource<DataDynamicInfoBean<DynamicExBean>>> callback) {
        // The reply wraps a single DynamicExBean in DataDynamicInfoBean.
        mCommonApi.getDynamicInfo(photoid).enqueue(callback);
    }

    /**
     * 我所收藏的动态
     */
    public void userCollect(String userId,
            Callback<Resource<DataListBean<DynamicExBean>>> callback) {
        // Takes no page argument, so the whole collection list comes back in one response.
        mCommonApi.userCollect(userId).enqueue(callback);
    }

    /**
     * 获取标签列表
     */
    public void interestslist(Callback<Resource<ArrayList<InterestListBean>>> callback) {
        // The list arrives as a bare ArrayList rather than inside a DataListBean like the other
        // list calls.
        mCommonApi.interestslist().enqueue(callback);
    }
}
