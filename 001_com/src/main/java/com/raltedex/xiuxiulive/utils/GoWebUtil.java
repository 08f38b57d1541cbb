/*
 * Opens a web page set by the server in WebActivity. Each public method names which page of the
 * stored WebUrl config to use, and goWeb looks it up and appends an optional suffix to its
 * address.
 */
package com.raltedex.xiuxiulive.utils;

import android.app.Activity;
import android.arch.core.util.Function;
import android.text.TextUtils;

import com.alrovo.lib_model.model.WebUrlBean;
import com.raltedex.xiuxiulive.model.WebUrlExBean;
import com.raltedex.xiuxiulive.ui.web.WebActivity;

/**
 * 打开服务器下发的H5页面（App.Resources.H5url，LauncherActivity存在配置"WebUrl"中）。
 * 配置或对应页面缺失时什么都不打开。
 */
public class GoWebUtil {

    /**
     * 帮助中心 / 联系我们
     */
    public static void goHelpCenter(Activity activity) {
        goWeb(activity, WebUrlExBean::getHelpCenter, "");
    }

    /**
     * 我的直播
     */
    public static void goMyLive(Activity activity) {
        goWeb(activity, WebUrlExBean::getMyLive, "");
    }

    /**
     * 充值协议
     */
    public static void goPayAgreement(Activity activity) {
        goWeb(activity, WebUrlExBean::getPayAgreement, "");
    }

    /**
     * 服务条款
     */
    public static void goServiceAndTerms(Activity activity) {
        goWeb(activity, WebUrlExBean::getServiceAndTerms, "");
    }

    /**
     * 隐私政策
     */
    public static void goPrivacyAgreement(Activity activity) {
        goWeb(activity, WebUrlExBean::getPrivacyAgreement, "");
    }

    /**
     * 开通守护：主播id直接拼在守护页地址后面
     *
     * @param anchorId 被守护的主播id
     */
    public static void goBuyGuard(Activity activity, String anchorId) {
        // A null id becomes an empty suffix, so the text "null" is never appended; with id 42,
        // address U opens as U42.
        goWeb(activity, WebUrlExBean::getBuyGuard, anchorId == null ? "" : anchorId);
    }

    /**
     * 开通贵族
     */
    public static void goBuyNobility(Activity activity) {
        goWeb(activity, WebUrlExBean::getBuyNobility, "");
    }

    /**
     * page selects one WebBean from the parsed config, e.g. WebUrlExBean::getMyLive; suffix is
     * appended as it is.
     */
    private static void goWeb(Activity activity, Function<WebUrlExBean, WebUrlBean.WebBean> page, String suffix) {
        // The config is read and parsed again on every call, so a newly stored WebUrl is used at
        // the next call.
        WebUrlExBean bean = WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
        WebUrlBean.WebBean webBean = bean == null ? null : page.apply(bean);
        // A null activity, an unreadable config, a missing page or an empty address all end the
        // call without opening anything.
        if (activity == null || webBean == null || TextUtils.isEmpty(webBean.getUrl())) {
            return;
        }
        WebActivity.startActivity(activity, webBean.getUrl() + suffix);
    }
}
