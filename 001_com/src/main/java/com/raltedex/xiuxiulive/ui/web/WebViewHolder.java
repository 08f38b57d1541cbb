package com.raltedex.xiuxiulive.ui.web;

import com.bravoto.lib_base.viewmodel.BaseViewModel;

/**
 * 网页界面的 ViewModel：网页自己加载内容，这里没有数据请求。
 */
public class WebViewHolder extends BaseViewModel {
}
