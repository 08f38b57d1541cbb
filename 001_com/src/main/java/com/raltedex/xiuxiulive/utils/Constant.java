/*
 * Collects the app's shared string constants in an interface, so each field is implicitly public,
 * static and final and is read without an instance. They cover the SP_ key names, server success
 * codes, gender codes, signing keys, resource and cache paths, resource archive names and their
 * password, third-party app identifiers, share text and the file provider authority.
 */
package com.raltedex.xiuxiulive.utils;

public interface Constant {
    /**
     * Values from SP_CONFIG through SP_USER_CONFIG name storage groups, while the SP_KEY_ values
     * name entries; a key is looked up by this exact string, so renaming a value loses what was
     * saved under the old one.
     */
    String SP_CONFIG = "config";
    String SP_SAVE = "saveChange";
    String SP_RESOURCE_CONFIG = "resourceConfig";
    String SP_USER_MSG = "userMsg";
    String SP_USER_CONFIG = "userConfig";
    String SP_KEY_SYS_RESOURCE = "sysResource";
    String SP_KEY_NOBILITY = "nobilityResource";
    String SP_KEY_GOODS = "goodsResource";
    String SP_KEY_FANS = "fansResource";
    String SP_KEY_GUARD = "guardResource";
    String SP_KEY_ADMIN = "adminResource";
    String SP_KEY_ADMIN_JINYAN = "adminJinyan";//管理设置权限界面禁言主播控制的标志
    String SP_KEY_OSS_NAME = "ossName";
    String SP_KEY_OSS_ID = "ossId";
    String SP_KEY_OSS_KEY = "ossKey";
    String SP_KEY_OSS_DOMAIN = "ossDomain";
    String SP_KEY_GRADE = "gradeResource";
    String SP_KEY_SERVICE_PHONE = "servicePhone";
    String SP_NEW_VERSION_CONSUMPTION = "newVersionConsumption";
    String SP_KEY_USER_DEVICE_TOKEN = "userDeviceToken";
    String SP_APK_ID = "apkId";
    String SP_KEY_USER_MSG = "userKeyMsg";
    String SP_KEY_WEB_URL = "WebUrl";
    String SP_KEY_OPEN_NOTIFICATION = "openNotification";
    String SP_KEY_ROOM_TEXT = "roomTextSize";
    String SP_CHAT_ROOM_ADDRESS = "chatRoomAddress";//聊天室ip和端口
    String SP_KEY_SHOW_DOWNLOAD = "showDownload";//是否显示下载提示
    String SP_KEY_TX_IM = "isTXcloud";//本地保存腾讯IM初始化是否已执行


    /**
     * 请求成功时的状态码
     */
    String RET_CODE_SUCCESS = "0000";
    String RET_CODE_WY_DEAL_SUCCESS = "LE0000";//网易交易接口请求成功时状态码
    String RET_CODE_WY_WEP_SUCCESS = "LE0002";//网易网约接口请求成功时状态码
    String RET_CODE_WY_APP_SUCCESS = "LE0003";//网易网约接口请求应用成功时状态码


    /**
     * Gender is carried as the string "0" or "1", so compare with equals on these constants rather
     * than parsing to a number.
     */
    String GENDER_GIRL = "0";
    String GENDER_BOY = "1";

    /**
     * 网络请求的签名秘钥
     */
    String NET_SIGN_KEY = "YOUR_NET_SIGN_KEY";

    String HTTP_SIGN_KEY = "YOUR_HTTP_SIGN_KEY";


    String WEB_CACHE_PATH_RESOURCE = "web";
    /**
     * Starts with a slash so it can be appended directly to a directory path, unlike
     * WEB_CACHE_PATH_RESOURCE, which has none.
     */
    String FILE_PATH_RESOURCE = "/resource";

    String H5_PATH_SEARCH = "search";//搜索跳转路径

    /**
     * 资源压缩包密码
     */
    String ZIP_PSW = "YOUR_ZIP_PASSWORD";
    /**
     * Archive names are matched literally, so each must equal the file name the resource bundle is
     * stored under.
     */
    String FILE_GIFT_NAME = "gift.zip";
    String FILE_NOBILITY_NAME = "guizhu.zip";
    String FILE_GRADE_NAME = "level.zip";
    String FILE_GUARD_NAME = "guard.zip";
    String FILE_FANS_NAME = "fav.zip";
    String FILE_ADMIN_NAME = "admin.zip";

    // bugly ,参数: 1.appid;2.appKey.
    String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    String BUGLY_APP_KEY = "YOUR_BUGLY_APP_KEY";

    // WX
    String WX_APP_ID = "YOUR_WX_APP_ID";
    String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    //阿里播放视频文件路径
    String ALIYUN_FILE_DIR = "static_data/uploaddata/photo/";

    String SHARE_TITLE = "嗅嗅 - 开启一万种可能";
    String SHARE_DESCRIBE = "嗅嗅 - 开启一万种可能 更多精彩等你发现";

    /**
     * Built from the app package plus ".fileprovider"; kept here so the same authority string is
     * used wherever it is referenced.
     */
    String FILE_PROVIDER = "com.raltedex.xiuxiulive.fileprovider";

}
