/*
 * Each server operation here becomes a call that returns LiveData. Each such method creates a new
 * MutableLiveData and marks it loading, then hands the request to the networkIO executor. There, a
 * LiveDataResponseCall bound to that same LiveData is passed to the matching CommonNetWork method.
 * Callers get the LiveData back at once and observe it for the later result. Nothing is cached, so
 * every call sends its own request and yields an independent stream. The two resource-download
 * overloads are the exception: they run synchronously on the caller's thread, write the response
 * body to a file and can report progress through an optional listener.
 */
package com.raltedex.xiuxiulive.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.bravoto.lib_base.utils.ExecutorsUtil;
import com.bravoto.lib_base.utils.LogUtil;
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
import com.raltedex.xiuxiulive.data.net.LiveDataResponseCall;
import com.raltedex.xiuxiulive.data.net.OnDownFileListener;
import com.raltedex.xiuxiulive.data.net.network.CommonNetWork;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CommonRepository {

    /**
     * Created on the first getInstance call. The class has no other fields, so this instance
     * carries no state from one request to the next.
     */
    private static CommonRepository mInstance;

    /**
     * Private so that getInstance is the only way to obtain the object from outside the class.
     */
    private CommonRepository() {
    }

    public static CommonRepository getInstance() {
        // The unsynchronized check lets calls made after creation skip the lock. The second check
        // inside the lock stops two threads that both saw null from each constructing an instance.
        if (mInstance == null) {
            synchronized (CommonRepository.class) {
                if (mInstance == null) {
                    mInstance = new CommonRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取启动页广告
     */
    public LiveData<Resource<DataListBean<BannerExBean>>> getLauncherAdData() {
        // The same steps repeat in every LiveData method below. setValue runs on the calling
        // thread, and LiveData requires setValue to be called on the main thread, so these methods
        // must be called from the main thread. Observers see the loading state before any network
        // work starts.
        MutableLiveData<Resource<DataListBean<BannerExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        // The request moves off the calling thread and the method returns without waiting. The
        // callback built inside the task is what later delivers the response.
        ExecutorsUtil.networkIO.execute(() -> {
            // The callback wraps the same data object that is returned to the caller, so whatever
            // it writes is what observers of the returned LiveData receive.
            LiveDataResponseCall<DataListBean<BannerExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getLauncherAdData(callback);
        });
        return data;
    }

    /**
     * 获取首页动态视频图片列表
     */
    public LiveData<Resource<DatalistExBean<DynamicExBean>>> getHomeDynamicList(int p) {
        // p is forwarded unchanged. The repository keeps no page count of its own, so the caller
        // decides each value.
        MutableLiveData<Resource<DatalistExBean<DynamicExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DatalistExBean<DynamicExBean>> callback = new LiveDataResponseCall<>(data);
            // The CommonNetWork method is named getHomeDynamicData, not getHomeDynamicList; search
            // by that name when tracing the request.
            CommonNetWork.getInstance().getHomeDynamicData(p, callback);

        });
        return data;
    }

    /**
     * 首页获取关注的用户发布的动态
     */
    public LiveData<Resource<DatalistExBean<DynamicExBean>>> getHomeAttentionDynamicList(int p) {
        // Same shape and DatalistExBean wrapper as getHomeDynamicList, but routed to
        // getHomeAttentionDynamicData.
        MutableLiveData<Resource<DatalistExBean<DynamicExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DatalistExBean<DynamicExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getHomeAttentionDynamicData(p, callback);
        });
        return data;
    }

    /**
     * 获取主播推荐数据
     */
    public LiveData<Resource<DataListBean<HomeUserExBean>>> getHomeHotRecommend() {
        // Takes no arguments, so every call issues the same request; results are not shared
        // between calls.
        MutableLiveData<Resource<DataListBean<HomeUserExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<HomeUserExBean>> callback = new LiveDataResponseCall<>(data);
            // Delegates to getHomeCommendData, whose name differs from this method's.
            CommonNetWork.getInstance().getHomeCommendData(callback);

        });
        return data;
    }

    /**
     * 获取首页Banner
     */
    public LiveData<Resource<DataListBean<BannerExBean>>> getHomeHotBanner() {
        // Same DataListBean<BannerExBean> result type as getLauncherAdData, but a different
        // network call, getHomeBannerData.
        MutableLiveData<Resource<DataListBean<BannerExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<BannerExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getHomeBannerData(callback);
        });
        return data;
    }

    /**
     * 获取主播列表
     */
    public LiveData<Resource<DataListBean<HomeUserExBean>>> getHomeHot(int p) {
        // Items are HomeUserExBean, unlike getHomeAttentionData below, which yields plain
        // HomeUserBean items.
        MutableLiveData<Resource<DataListBean<HomeUserExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<HomeUserExBean>> callback = new LiveDataResponseCall<>(data);
            // Delegates to getHomeAnchorData with p unchanged.
            CommonNetWork.getInstance().getHomeAnchorData(p, callback);
        });
        return data;
    }

    /**
     * 获取关注列表
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getHomeAttentionData() {
        // No arguments here, unlike getAttentionList, which takes a domainName and p.
        MutableLiveData<Resource<DataListBean<HomeUserBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<HomeUserBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getHomeAttentionData(callback);
        });

        return data;

    }

    /**
     * 获取富豪排行
     */

    public LiveData<Resource<DataListBean<HomeUserBean>>> getRichRankList(String type, String gainform,
                                                                          int p) {
        // The three arguments reach CommonNetWork in the order they are received: type, gainform,
        // p.
        MutableLiveData<Resource<DataListBean<HomeUserBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<HomeUserBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getRichRankList(type, gainform, p, callback);
        });
        return data;
    }

    /**
     * 获取主播排行
     */

    public LiveData<Resource<DataListBean<HomeUserBean>>> getAnchorRickList(String gainform) {
        // Only gainform is forwarded; there is no type or page argument, unlike getRichRankList.
        MutableLiveData<Resource<DataListBean<HomeUserBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<HomeUserBean>> callback = new LiveDataResponseCall<>(data);
            // The CommonNetWork method is spelled geAnchorRankList; use that exact name when
            // tracing the call.
            CommonNetWork.getInstance().geAnchorRankList(gainform, callback);
        });
        return data;
    }

    /**
     * 获取直播列表
     */
    public LiveData<Resource<DataListBean<HomeUserExBean>>> getHomeLiveData(int p) {
        // Calls getHomeLiveAnchorData. Items are HomeUserExBean, the same type that getHomeHot and
        // getHomeHallData produce.
        MutableLiveData<Resource<DataListBean<HomeUserExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<HomeUserExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getHomeLiveAnchorData(p, callback);
        });
        return data;
    }

    /**
     * 获取大厅主播列表
     */
    public LiveData<Resource<DataListBean<HomeUserExBean>>> getHomeHallData(int p) {
        // Differs from getHomeLiveData only in the CommonNetWork method it calls,
        // getHomeHallAnchorData.
        MutableLiveData<Resource<DataListBean<HomeUserExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<HomeUserExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getHomeHallAnchorData(p, callback);
        });
        return data;
    }


    /**
     * 获取动态列表
     */
    public LiveData<Resource<DatalistExBean<DynamicExBean>>> getDynamicList(String domainName, int p) {
        // Both domainName and p are captured by the lambda and forwarded in that order.
        MutableLiveData<Resource<DatalistExBean<DynamicExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DatalistExBean<DynamicExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getDynamicList(domainName, p, callback);
        });
        return data;
    }

    /**
     * 获取用户详细信息
     */
    public LiveData<Resource<DataOneObjectBean<PersonalHomePageExBean>>> getPersonalHomepageUserMsg(String domainName) {
        // The result is a single object wrapped in DataOneObjectBean rather than a list.
        MutableLiveData<Resource<DataOneObjectBean<PersonalHomePageExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataOneObjectBean<PersonalHomePageExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getPersonalHomepageMsg(domainName, callback);
        });
        return data;
    }

    /**
     * 获取关注列表
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getAttentionList(String domainName, int p) {
        // domainName and p are forwarded in that order to getAttentionList.
        MutableLiveData<Resource<DataListBean<HomeUserBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<HomeUserBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getAttentionList(domainName, p, callback);
        });
        return data;
    }

    /**
     * 获取粉丝列表
     */
    public LiveData<Resource<DataListBean<HomeUserBean>>> getFansList(String domainName, int p) {
        // Same arguments and result type as getAttentionList; only the network call, getFansList,
        // differs.
        MutableLiveData<Resource<DataListBean<HomeUserBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<HomeUserBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getFansList(domainName, p, callback);
        });
        return data;
    }


    /**
     * 获取短信验证码
     */
    public LiveData<Resource<BuyStatusBean>> getMsgCode(String phone,int type) {
        // type is passed straight through between phone and the callback; its meaning is decided
        // by CommonNetWork, not here.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getMsgCode(phone,type ,callback);
        });
        return data;
    }

    /**
     * 手机注册
     */

    public LiveData<Resource<PersonalExBean>> phoneRegister(String phone, String code,
                                                            String pass, String passCof,
                                                            String username, String inviteCode,
                                                            String base64Image) {
        // All seven form values are forwarded in parameter order. No field is checked or trimmed
        // in this method.
        MutableLiveData<Resource<PersonalExBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<PersonalExBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().phoneRegister(phone, code, pass, passCof, username, inviteCode, base64Image, callback);
        });
        return data;
    }


    /**
     * 找回密码
     */

    public LiveData<Resource<BuyStatusBean>> findPsw(String phone, String code, String txtPassword) {
        // txtPassword goes to findPsw as the third argument, after phone and code. Nothing is
        // checked here.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().findPsw(phone, code, txtPassword, callback);
        });
        return data;
    }

    /**
     * 配置信息
     */

    public LiveData<Resource<DataOneObjectBean<ConfigExBean>>> getConfigMsg() {
        // The result is a single ConfigExBean inside DataOneObjectBean.
        MutableLiveData<Resource<DataOneObjectBean<ConfigExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataOneObjectBean<ConfigExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getConfigMsg(callback);
        });
        return data;
    }


    /**
     * 获取金额列表
     */
    public LiveData<Resource<GoldListBean>> getGoldList() {
        // GoldListBean is used directly as the result type, without a DataListBean wrapper.
        MutableLiveData<Resource<GoldListBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<GoldListBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getGoldList(callback);
        });
        return data;
    }


    /**
     * 检测资源版本
     */
    public LiveData<Resource<TotalResourceBean>> checkResourceVersion() {
        MutableLiveData<Resource<TotalResourceBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<TotalResourceBean> callback = new LiveDataResponseCall<>(data);
            // The first argument is the fixed string "android", so callers cannot choose another
            // value through this method.
            CommonNetWork.getInstance().checkResourceVersion("android", callback);
        });
        return data;
    }

    /**
     * 获取图形验证码
     */
    public LiveData<Resource<Base64ImageBean>> getImgVerification(String phone) {
        // phone is the only input passed to getImgVerification.
        MutableLiveData<Resource<Base64ImageBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<Base64ImageBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getImgVerification(phone, callback);
        });
        return data;
    }

    /**
     * Forwards phone, pass and base64Image in that order to CommonNetWork.login. The result is the
     * same PersonalExBean type that phoneRegister produces.
     */
    public LiveData<Resource<PersonalExBean>> login(String phone, String pass, String base64Image) {
        MutableLiveData<Resource<PersonalExBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<PersonalExBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().login(phone, pass, base64Image, callback);
        });
        return data;
    }

    /**
     * 获取H5页面地址
     */

    public LiveData<Resource<WebUrlExBean>> getH5Url() {
        // Takes no arguments; each call fetches WebUrlExBean afresh.
        MutableLiveData<Resource<WebUrlExBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<WebUrlExBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getH5Url(callback);
        });
        return data;
    }


    /**
     * 获取商城载具列表
     */
    public LiveData<Resource<DataListBean<VehicleBean>>> getStoreVehicleList() {

        // Delegates to getStoreVehicleData; items are VehicleBean.
        MutableLiveData<Resource<DataListBean<VehicleBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<VehicleBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getStoreVehicleData(callback);
        });
        return data;
    }

    /**
     * 获取商城靓号列表
     */
    public LiveData<Resource<DataListBean<BeautifulNumberBean>>> getStoreBeautifulNumberList() {

        // Delegates to getStoreBeautifulNumberData; items are BeautifulNumberBean.
        MutableLiveData<Resource<DataListBean<BeautifulNumberBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<BeautifulNumberBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getStoreBeautifulNumberData(callback);
        });
        return data;
    }


    /**
     * 获取app更新数据
     */
    public LiveData<Resource<AppUpdateBean>> getAppUpdateMsg(String version) {
        // version is forwarded as given; no comparison with any other version is made in this
        // method.
        MutableLiveData<Resource<AppUpdateBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<AppUpdateBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getAppUpdateMsg(version, callback);
        });
        return data;
    }

    /**
     * 获取省列表信息
     */
    public LiveData<Resource<DataListBean<LocationBean>>> getProvinceList() {
        // Takes no arguments, whereas getCityList takes a provinceId for the level below.
        MutableLiveData<Resource<DataListBean<LocationBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<LocationBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getProvinceList(callback);
        });
        return data;
    }

    /**
     * 获取市列表信息
     */
    public LiveData<Resource<DataListBean<LocationBean>>> getCityList(String provinceId) {
        // provinceId is passed unchanged as a String.
        MutableLiveData<Resource<DataListBean<LocationBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<LocationBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getCityList(provinceId, callback);
        });
        return data;
    }

    /**
     * 获取第一次打开App的声明 公告
     */

    public LiveData<Resource<DeclareBean>> getDeclare(String object) {

        MutableLiveData<Resource<DeclareBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DeclareBean> callback = new LiveDataResponseCall<>(data);
            // The CommonNetWork method is spelled getDelare and receives object unchanged.
            CommonNetWork.getInstance().getDelare(object, callback);
        });
        return data;
    }


    /**
     * 第一次打开声明同意
     */

    public LiveData<Resource<AgreeBean>> agreeDeclare(String idString) {
        // idString is forwarded unchanged to agreeDeclare.
        MutableLiveData<Resource<AgreeBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<AgreeBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().agreeDeclare(idString, callback);
        });
        return data;
    }


    /**
     * 验证码修改绑定
     */

    public LiveData<Resource<BuyStatusBean>> bindPhone(String phone, String code) {

        // phone and code go to bindPhone in that order.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().bindPhone(phone, code, callback);
        });
        return data;

    }

    /**
     * 验证原手机
     */

    public LiveData<Resource<BuyStatusBean>> checkOldPhone(String phone, String code) {

        // Same arguments and result type as bindPhone and checkNewPhone; only the CommonNetWork
        // method differs.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().checkOldPhone(phone, code, callback);
        });
        return data;

    }

    /**
     * 验证新手机
     */

    public LiveData<Resource<BuyStatusBean>> checkNewPhone(String phone, String code) {
        // Calls checkNewPhone. The repository imposes no order between this call and
        // checkOldPhone, so any required sequence is up to the caller.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().checkNewPhone(phone, code, callback);
        });
        return data;

    }

    /**
     * 同步下载数据
     */

    public File syschronizationDownloadResource(String url, String destFile, OnDownFileListener listener) {

        // Blocks the calling thread until the whole body is written, so call it off the main
        // thread. Returns null when the response is not successful, the body is null, an
        // exception is thrown before the File is created, or the copy fails. A failure in close()
        // is printed and the same File is still returned.
        File file = null;
        // Declared before the try so the body stays in scope while the file is written.
        ResponseBody body = null;

        try {
            // downloadResource is called directly on this thread and returns a retrofit Response,
            // unlike the callback-based calls above.
            Response<ResponseBody> response = CommonNetWork.getInstance().downloadResource(url);
            // A status outside the 2xx range ends the method before any file is touched, so an
            // existing destination file is left as it was.
            if (!response.isSuccessful())
                return null;
            body = response.body();
            if (body == null)
                return null;

            // From here on, the return value is this File unless the copy below fails.
            file = new File(destFile);
            LogUtil.debugInfo("CommonRepository", "writeResponseBodyToDisk file=" + file.getPath());
            // An existing file at destFile is deleted before writing. From here on, a failed copy
            // leaves no old copy at that path.
            if (file.exists())
                file.delete();
            // Missing parent directories are created so that FileOutputStream can open the path.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            // Both streams start as null so that the finally block closes only the ones that were
            // actually opened.
            InputStream inputStream = null;
            OutputStream outputStream = null;


            try {
                // Copies in 4096-byte chunks. For example, for a 10000-byte body whose reads fill
                // the buffer, onProgress receives 4096, then 8192, then 10000.
                byte[] fileReader = new byte[4096];
                // OkHttp's contentLength returns -1 when the length is unknown, and that value is
                // passed as is to onTotalProgress and the log.
                long fileSize = body.contentLength();
                if (listener != null)
                    listener.onTotalProgress(fileSize);
                // Counts the bytes actually written, independent of fileSize.
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    // read may return fewer than 4096 bytes, and only that many are written; -1
                    // marks the end of the stream.
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;

                    // One debug line is logged per chunk, so a large file produces many log lines.
                    LogUtil.debugInfo("CommonRepository", "file download: " + fileSizeDownloaded + " of " + fileSize);
                    // onProgress receives the running total, not the size of this chunk.
                    if (listener != null)
                        listener.onProgress(fileSizeDownloaded);
                }
                // Flushes buffered output before the finally block closes the stream.
                outputStream.flush();
            } catch (IOException e) {
                // Copy failures, including FileNotFoundException when the file cannot be opened,
                // are printed, the partial file is removed and null is returned.
                e.printStackTrace();
                file.delete();
                file = null;
            } finally {
                // Closing happens whether the copy succeeded or failed.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            // Exceptions do not escape this method; callers learn of a failure only through the
            // return value.
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Same download with no listener, so no progress callbacks are made; it also blocks the
     * calling thread.
     */
    public File syschronizationDownloadResource(String url, String destFile) {

        return syschronizationDownloadResource(url, destFile, null);
    }

    /**
     * The five account fields, including sex as an int, are forwarded to bindWechat in parameter
     * order.
     */
    public LiveData<Resource<BuyStatusBean>> bindWx(String openId, String unionid,
                                                    String nickname, int sex, String head_img) {
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().bindWechat(openId, unionid, nickname, sex, head_img, callback);
        });
        return data;

    }

    public LiveData<Resource<PersonalExBean>> wxApi(String openId, String unionid,
                                                    String nickname, int sex, String head_img, String origin) {
        // Same fields as bindWx plus origin, passed to wechatLogin. The result is PersonalExBean,
        // the type that login and phoneRegister yield, rather than BuyStatusBean.
        MutableLiveData<Resource<PersonalExBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));

        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<PersonalExBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().wechatLogin(openId, unionid, nickname, sex, head_img, origin, callback);
        });
        return data;
    }

    /**
     * 增加观看次数
     */

    public LiveData<Resource<BuyStatusBean>> addWatchNum(String idStr) {
        // idStr is forwarded unchanged. Calling twice sends two requests, since nothing here
        // suppresses repeats.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().addWatchNum(idStr, callback);
        });
        return data;

    }

    /**
     * 购买靓号
     */

    public LiveData<Resource<BuyStatusBean>> buyBeautifulNumber(int id, String password, String type) {
        // id is an int and password a plain String; both are forwarded with type, in that order,
        // to buyBeautifulNumber.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().buyBeautifulNumber(id, password, type, callback);
        });
        return data;
    }

    /**
     * 购买载具
     */

    public LiveData<Resource<BuyStatusBean>> buyVehicle(int id, String password, String type) {
        // Same arguments as buyBeautifulNumber, but calls buyVehicle.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().buyVehicle(id, password, type, callback);
        });
        return data;

    }

    /**
     * 动态点赞
     */
    public LiveData<Resource<BuyStatusBean>> dynamicGiveup(String dynamicId) {
        // Each like or dislike action and its cancel counterpart is a separate request. This class
        // keeps no record of the current state, so the caller must choose the right method.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().dynamicGiveup(dynamicId, callback);
        });
        return data;

    }

    /**
     * 动态点踩
     */
    public LiveData<Resource<BuyStatusBean>> dynamicGivedown(String dynamicId) {
        // Calls dynamicGivedown; dynamicGivedownClose is the matching call for undoing it.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().dynamicGivedown(dynamicId, callback);
        });
        return data;

    }

    /**
     * 取消动态点赞
     */

    public LiveData<Resource<BuyStatusBean>> dynamicGiveupClose(String dynamicId) {
        // Calls dynamicGiveupClose with dynamicId unchanged.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().dynamicGiveupClose(dynamicId, callback);
        });
        return data;
    }

    /**
     * 取消动态点踩
     */
    public LiveData<Resource<BuyStatusBean>> dynamicGivedownClose(String dynamicId) {
        // Calls dynamicGivedownClose with dynamicId unchanged.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().dynamicGivedownClose(dynamicId, callback);
        });
        return data;

    }

    /**
     * 评论点赞
     */

    public LiveData<Resource<BuyStatusBean>> commentGiveup(String dynamicId) {
        // The parameter is named dynamicId yet goes to commentGiveup, the comment-level
        // counterpart of dynamicGiveup.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().commentGiveup(dynamicId, callback);
        });
        return data;

    }

    /**
     * 评论点踩
     */

    public LiveData<Resource<BuyStatusBean>> commentGivedown(String dynamicId) {
        // Calls commentGivedown with the same dynamicId-named argument.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().commentGivedown(dynamicId, callback);
        });
        return data;


    }

    /**
     * 取消评论点赞
     */

    public LiveData<Resource<BuyStatusBean>> commentGiveupClose(String dynamicId) {
        // Calls commentGiveupClose, the undo counterpart of commentGiveup.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().commentGiveupClose(dynamicId, callback);
        });
        return data;
    }

    /**
     * 取消评论点踩
     */

    public LiveData<Resource<BuyStatusBean>> commentGivedownClose(String dynamicId) {
        // Calls commentGivedownClose, the undo counterpart of commentGivedown.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().commentGivedownClose(dynamicId, callback);
        });
        return data;


    }


    /**
     * 增加分享数量
     */

    public LiveData<Resource<BuyStatusBean>> shareNumUp(String dynamicId) {
        // Calls shareNumUp; each call sends its own request.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().shareNumUp(dynamicId, callback);
        });
        return data;

    }

    /**
     * 点赞
     */
    public LiveData<Resource<BuyStatusBean>> praiseDynamic(String dynamicId) {
        // A separate request from dynamicGiveup; this one calls praiseDynamic.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().praiseDynamic(dynamicId, callback);
        });
        return data;

    }

    /**
     * 收藏动态
     */

    public LiveData<Resource<BuyStatusBean>> dynamicCollect(String lookId) {
        // The identifier is named lookId here and is forwarded unchanged to dynamicCollect.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().dynamicCollect(lookId, callback);
        });
        return data;
    }

    /**
     * 获取动态信息
     */

    public LiveData<Resource<DataDynamicInfoBean<DynamicExBean>>> getDynamicInfo(String cId) {
        // The result uses DataDynamicInfoBean, a wrapper distinct from the list wrappers used by
        // the feed methods.
        MutableLiveData<Resource<DataDynamicInfoBean<DynamicExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataDynamicInfoBean<DynamicExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getDynamicInfo(cId, callback);
        });
        return data;
    }


    /**
     * 获取动态详情页的评论列表
     */

    public LiveData<Resource<DataListBean<DynamicCommentExBean>>> getDynamicComment(String dynamicId, int page) {
        // page is an int forwarded with dynamicId to getDynamicComment.
        MutableLiveData<Resource<DataListBean<DynamicCommentExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<DynamicCommentExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getDynamicComment(dynamicId, page, callback);
        });
        return data;
    }

    /**
     * 评论的评论列表
     */

    public LiveData<Resource<DataListBean<DynamicCommentExBean>>> getCommentComment(String commentId, int page) {
        // Same result type as getDynamicComment, but keyed by commentId instead of dynamicId.
        MutableLiveData<Resource<DataListBean<DynamicCommentExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<DynamicCommentExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().getCommentComment(commentId, page, callback);
        });
        return data;
    }

    /**
     * 动态举报
     */
    public LiveData<Resource<BuyStatusBean>> reportDynamic(String dynamicId) {
        // Calls reportDynamic with dynamicId only; no other detail is sent from this method.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().reportDynamic(dynamicId, callback);
        });
        return data;
    }

    /**
     * 动态拉黑
     */

    public LiveData<Resource<BuyStatusBean>> blackDynamic(String dynamicId) {
        // Calls blackDynamic with dynamicId unchanged.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().blackDynamic(dynamicId, callback);
        });
        return data;
    }

    /**
     * 删除动态
     */

    public LiveData<Resource<BuyStatusBean>> delDynamic(String dyanmicId) {
        // The parameter is spelled dyanmicId and is forwarded unchanged to delDynamic.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().delDynamic(dyanmicId, callback);
        });
        return data;
    }


    /**
     * 评论动态
     */

    public LiveData<Resource<BuyStatusBean>> commentDynamic(String dynamicId, String userId,
                                                            String content, String atUserId) {
        // The four strings go to commentDynamic in parameter order.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().commentDynamic(dynamicId, userId, content, atUserId, callback);
        });
        return data;
    }

    /**
     * 带图片评论动态
     */
    public LiveData<Resource<BuyStatusBean>> commentDynamicByPic(String dynamicId, String userId,
                                                                 String content, String atUserId,
                                                                 List<File> parts) {
        // The lambda captures a reference to parts and reads it on the network thread. Changes the
        // caller makes to the list after this call can therefore be seen by the request.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().commentDynamicByPic(dynamicId, userId, content, atUserId, parts, callback);
        });
        return data;

    }

    /**
     * 带视频评论动态
     */
    public LiveData<Resource<BuyStatusBean>> commentDynamicByVideo(String dynamicId, String userId,
                                                                   String content, String atUserId,
                                                                   String videoImg) {
        // videoImg is a String forwarded after atUserId; unlike the picture variant, no File list
        // is passed.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().commentDynamicByVideo(dynamicId, userId, content, atUserId, videoImg, callback);
        });
        return data;

    }

    /**
     * 评论评论
     */
    public LiveData<Resource<BuyStatusBean>> commentToComment(String dynamicId, String commentId,
                                                              String userId, String content,
                                                              String atUserId) {
        // commentId comes second, between dynamicId and userId, in both this signature and the
        // forwarded call.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().commentToComment(dynamicId, commentId, userId, content, atUserId, callback);
        });
        return data;
    }

    /**
     * 带视频评论评论
     */
    public LiveData<Resource<BuyStatusBean>> commentToCommentByVideo(String dynamicId, String commentId,
                                                                     String userId, String content,
                                                                     String atUserId, String videoImg) {
        // Like commentToComment, with videoImg appended as the last argument before the callback.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().commentToCommentByVideo(dynamicId, commentId, userId, content, atUserId, videoImg, callback);
        });
        return data;

    }

    /**
     * 带图片评论评论
     */

    public LiveData<Resource<BuyStatusBean>> commentToCommentByPic(String dynamicId, String commentId,
                                                                   String userId, String content,
                                                                   String atUserId, List<File> parts) {
        // Like commentToComment, with the parts list appended. As in commentDynamicByPic, the list
        // is read later on the network thread.
        MutableLiveData<Resource<BuyStatusBean>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<BuyStatusBean> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().commentToCommentByPic(dynamicId, commentId, userId, content, atUserId, parts, callback);
        });
        return data;

    }

    /**
     * 用户收藏的列表
     */

    public LiveData<Resource<DataListBean<DynamicExBean>>> userCollect(String pageNum) {
        // pageNum is a String here, unlike the int page arguments elsewhere, and is forwarded as
        // given.
        MutableLiveData<Resource<DataListBean<DynamicExBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<DataListBean<DynamicExBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().userCollect(pageNum, callback);
        });
        return data;
    }

    //  兴趣列表
    public LiveData<Resource<ArrayList<InterestListBean>>> interestslist() {
        // The result is a bare ArrayList of InterestListBean with no DataListBean wrapper.
        MutableLiveData<Resource<ArrayList<InterestListBean>>> data = new MutableLiveData<>();
        data.setValue(Resource.loading(null));
        ExecutorsUtil.networkIO.execute(() -> {
            LiveDataResponseCall<ArrayList<InterestListBean>> callback = new LiveDataResponseCall<>(data);
            CommonNetWork.getInstance().interestslist(callback);
        });
        return data;
    }
}
