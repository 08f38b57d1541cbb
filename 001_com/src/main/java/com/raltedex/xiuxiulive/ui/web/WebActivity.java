/*
 * Shows a URL passed in the intent inside a WebView, under a toolbar whose title follows the page
 * title. Launch extras give the URL and whether pull-to-refresh is enabled. A pull reloads the
 * page, and the spinner stops when a page finishes loading. Links open inside the same WebView,
 * and back steps through the page history before leaving the screen.
 */
package com.raltedex.xiuxiulive.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravoto.customview.ToolBar;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.ui.BaseActivity;

/**
 * 应用内网页：服务器下发的页面（启动广告、横幅、协议、帮助等），标题取网页标题。
 */
public class WebActivity extends BaseActivity<WebViewHolder> {

    private ToolBar mToolBar;
    private WebView mWebView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mUrl;
    private boolean mCanRefresh;

    public static void startActivity(Activity activity, String url) {
        startActivity(activity, true, url);
    }

    /**
     * @param canRefresh 是否可以下拉刷新
     */
    public static void startActivity(Activity activity, boolean canRefresh, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("canRefresh", canRefresh);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        mUrl = getIntent().getStringExtra("url");
        // A missing extra defaults to refreshable, the same as the two-argument startActivity.
        mCanRefresh = getIntent().getBooleanExtra("canRefresh", true);
    }

    @Override
    protected void initView() {
        super.initView();
        mToolBar = findViewById(R.id.activity_web_bar);
        mWebView = findViewById(R.id.activity_web_web);
        mSwipeRefreshLayout = findViewById(R.id.activity_web_swp);
        // The toolbar's back arrow goes through onBackPressed, so it also walks back through the
        // web history first.
        mToolBar.setOnLeftClickListener(this::onBackPressed);
        mSwipeRefreshLayout.setEnabled(mCanRefresh);
        // reload() restarts the current page, and onPageFinished then clears the refreshing
        // spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mWebView.reload());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The ViewModel fills the base class's mViewModel field; it carries no data for this
        // screen.
        mViewModel = ViewModelProviders.of(this).get(WebViewHolder.class);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage let pages run scripts and use local storage. Wide viewport
        // together with overview mode zooms out so the page's layout width fits the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps every navigation in this WebView rather than
                // handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs for reloads as well as followed links, so it also ends the spinner
                // started by a pull.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mToolBar.setTitleContent(title);
            }
        });
        // With no url extra, the WebView stays blank.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; it must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
