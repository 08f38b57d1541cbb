/*
 * Shows a payment page in a WebView and routes each link the page navigates to. URLs containing
 * "alipay" go to the Alipay SDK's PayTask interceptor, and any other URL is handed to an outside
 * app through a view intent, after which this screen closes. The BaseActivity hooks drive the
 * setup: getIntentData reads the URL and flag, initView binds the views, and initData configures
 * the WebView and then loads the page using the views bound in initView. The H5PayCallback turns
 * the SDK result code into a toast and finishes the activity.
 */
package com.raltedex.xiuxiulive.ui.self;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.bravoto.customview.ToolBar;
import com.bravoto.lib_base.utils.LogUtil;
import com.bravoto.lib_base.utils.ToastUtil;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;
import com.raltedex.xiuxiulive.ui.web.WebViewHolder;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付网页：支付宝链接交给支付宝SDK拦截处理，其他链接交给外部应用（如微信）打开。
 */
public class PayWebActivity extends BaseActivity {

    private static final String TAG = "PayWebActivity";

    private ToolBar mToolBar;
    private WebView mWebView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private WebSettings mWebSettings;

    private String mUrl;
    private boolean mIsWechatPay;

    private PayTask mPayTask;//支付宝支付

    /**
     * The extra keys "url" and "isWechatPay" must match the ones getIntentData reads back.
     */
    public static void startActivity(Activity context, String url, boolean isWechatPay) {
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isWechatPay", isWechatPay);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("url");
            // A caller that omits the flag gets true, which sends the page down the Referer-header
            // path in initData.
            mIsWechatPay = getIntent().getBooleanExtra("isWechatPay", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolBar = findViewById(R.id.activity_web_bar);
        mWebView = findViewById(R.id.activity_web_web);
        mSwipeRefreshLayout = findViewById(R.id.activity_web_swp);

        mToolBar.setOnLeftClickListener(this::onBackPressed);
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(WebViewHolder.class);
        initWebView();
        // The flag path sends a fixed Referer header with the request. The other path loads mUrl
        // as a link if it starts with "http", which also matches "https", and otherwise renders
        // mUrl itself as HTML markup.
        if (mIsWechatPay) {
            Map<String, String> map = new HashMap<>();
            map.put("Referer", "http://wap.merchant.example");
            mWebView.loadUrl(mUrl, map);
        } else {
            if (mUrl.startsWith("http"))
                mWebView.loadUrl(mUrl);
            else {
                mWebView.loadData(mUrl, "text/html", "UTF-8");
            }
        }
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);//设置与JS交互的权限
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹窗
        mWebSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        mWebSettings.setUseWideViewPort(true);//支持viewport
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);//支持缩放
        mWebSettings.setBuiltInZoomControls(true);//设置内置缩放控件
        mWebSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setAllowFileAccess(true);

        // 设置编码
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // The mixed-content setting only exists from API 21. ALWAYS_ALLOW lets an HTTPS page also
        // load HTTP resources.
        if (Build.VERSION.SDK_INT >= 21){
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.debugInfo(TAG, "onProgressChanged:" + newProgress);
            // The indicator is cleared only when the layout is enabled and spinning. initView
            // disables the layout, so this branch does nothing on this screen.
            if (newProgress == 100) {// 网页加载完毕，关闭下拉刷新
                if (mSwipeRefreshLayout.isEnabled() && mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Shows the page's title in the toolbar; setTitle ignores null or empty titles.
            setTitle(title);
        }

    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        // 当点击webview中的a链接时，会调用该方法
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.debugInfo(TAG, "shouldOverrideUrlLoading:" + url);
            // The substring is matched anywhere in the URL, including the query. The PayTask is
            // created on the first such link and reused for later ones. The result comes back
            // asynchronously through mH5PayCallback.
            if (url.contains("alipay")) {
                // 结果码：9000订单支付成功 8000订单正在处理中
                if(mPayTask==null){
                    mPayTask =new PayTask(PayWebActivity.this);
                }
                mPayTask.payInterceptorWithUrl(url, true, mH5PayCallback);
            } else {
                // If no installed app can handle the URL, startActivity throws. In that case the
                // catch shows the not-installed toast and the screen stays open on the current
                // page.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    ToastUtil.showToast(GetResourceUtil.getString(R.string.you_not_install_wx));
                    e.printStackTrace();
                }

            }
            // 如果是返回true，不会执行系统的默认操作了
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.debugInfo(TAG, "onPageStarted:" + url);
            // Each page start overwrites mUrl, so after the first load it holds the most recently
            // started URL rather than the one passed in.
            mUrl = url;
            if (mSwipeRefreshLayout.isEnabled())
                mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.debugInfo(TAG, "onPageFinished:" + url);
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieStr = cookieManager.getCookie(url);

            // 只记录是否有cookie，不输出cookie内容
            LogUtil.debugInfo(TAG, "Cookies present = " + (cookieStr != null));
        }

    };

    /**
     * A null or empty result code returns early with no toast and leaves the screen open. Every
     * non-empty code shows a toast and finishes, and any code other than the two listed is
     * reported as a failure.
     */
    private H5PayCallback mH5PayCallback = model -> {
        String code = model.getResultCode();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        switch (code) {
            case "9000":
                ToastUtil.showToast(GetResourceUtil.getString(R.string.pay_success));
                break;
            case "8000":
                ToastUtil.showToast(GetResourceUtil.getString(R.string.in_process));
                break;
            default:
                ToastUtil.showToast(GetResourceUtil.getString(R.string.pay_failed));
                break;
        }
        finish();
    };

    private boolean isAlipayAvilible() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        if (null != packageInfoList) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String packageName = packageInfoList.get(i).packageName;
                if (packageName.equals("com.eg.android.AlipayGphone")) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            mToolBar.setTitleContent(title);
    }


    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and closes the activity only when no
        // history is left. The toolbar's left button uses the same path.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Replaces the current page with an empty document before the WebView is destroyed, and
        // both steps run before the base class tears down the activity.
        mWebView.loadData("", "text/html", "UTF-8");
        mWebView.destroy();
        super.onDestroy();
    }

}
