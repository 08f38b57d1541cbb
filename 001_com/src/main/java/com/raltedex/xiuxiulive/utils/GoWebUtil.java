package com.raltedex.xiuxiulive.utils;

import android.app.Activity;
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
        WebUrlExBean bean = getWebUrlBean();
        if (bean != null) {
            goWeb(activity, bean.getHelpCenter(), "");
        }
    }

    /**
     * 我的直播
     */
    public static void goMyLive(Activity activity) {
        WebUrlExBean bean = getWebUrlBean();
        if (bean != null) {
            goWeb(activity, bean.getMyLive(), "");
        }
    }

    /**
     * 充值协议
     */
    public static void goPayAgreement(Activity activity) {
        WebUrlExBean bean = getWebUrlBean();
        if (bean != null) {
            goWeb(activity, bean.getPayAgreement(), "");
        }
    }

    /**
     * 服务条款
     */
    public static void goServiceAndTerms(Activity activity) {
        WebUrlExBean bean = getWebUrlBean();
        if (bean != null) {
            goWeb(activity, bean.getServiceAndTerms(), "");
        }
    }

    /**
     * 隐私政策
     */
    public static void goPrivacyAgreement(Activity activity) {
        WebUrlExBean bean = getWebUrlBean();
        if (bean != null) {
            goWeb(activity, bean.getPrivacyAgreement(), "");
        }
    }

    /**
     * 开通守护：主播id直接拼在守护页地址后面
     *
     * @param anchorId 被守护的主播id
     */
    public static void goBuyGuard(Activity activity, String anchorId) {
        WebUrlExBean bean = getWebUrlBean();
        if (bean != null) {
            goWeb(activity, bean.getBuyGuard(), anchorId == null ? "" : anchorId);
        }
    }

    /**
     * 开通贵族
     */
    public static void goBuyNobility(Activity activity) {
        WebUrlExBean bean = getWebUrlBean();
        if (bean != null) {
            goWeb(activity, bean.getBuyNobility(), "");
        }
    }

    private static WebUrlExBean getWebUrlBean() {
        return WebUrlExBean.getWebUrlBean(SpUtil.getConfigString("WebUrl"));
    }

    private static void goWeb(Activity activity, WebUrlBean.WebBean webBean, String suffix) {
        if (activity == null || webBean == null || TextUtils.isEmpty(webBean.getUrl())) {
            return;
        }
        WebActivity.startActivity(activity, webBean.getUrl() + suffix);
    }
}
