/*
 * A bottom sheet that shares a web page to WeChat, either to a chat or to the timeline. The caller
 * sets a ShareBean, and optionally a DynamicExBean with a ShareListener, before showing it. share
 * builds a web-page message from the bean, uses the app icon as the thumbnail, and hands it to the
 * IWXAPI from WxUtil.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;

import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.ShareBean;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.DynamicExBean;
import com.raltedex.xiuxiulive.ui.BaseDialog;
import com.raltedex.xiuxiulive.utils.GetResourceUtil;
import com.raltedex.xiuxiulive.utils.WxUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 分享
 */

public class ShareDialog extends BaseDialog {
    private ShareBean mShareBean;
    private DynamicExBean mDynamicBean;
    private ShareListener mShareListner;
    /**
     * Shortcut for a plain share; no dynamic bean or listener is set, so no completion callback
     * fires.
     */
    public static void startShareData(Activity activity, ShareBean commonBean) {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setShareBean(commonBean);
        dialog.show();
    }
    public void setShareBean(ShareBean mShareBean) {
        this.mShareBean = mShareBean;
    }

    public void setDynamicBean(DynamicExBean bean){
        this.mDynamicBean = bean;

    }

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initView() {
        initWindow(1f, Gravity.BOTTOM);
        findViewById(R.id.dialog_share_tv_friend).setOnClickListener(this);
        findViewById(R.id.dialog_share_tv_friends_circle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_share_tv_friend:
                share(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.dialog_share_tv_friends_circle:
                share(SendMessageToWX.Req.WXSceneTimeline);
                break;
        }
    }

    private void share(int type) {
        // Without a bean, a tap only shows an error toast and the dialog stays open.
        if (mShareBean == null) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.share_parameter_error));
            return;
        }

        IWXAPI api = WxUtil.getWxApi(getContext());
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = mShareBean.getHtmlUrl();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = mShareBean.getTitle();
        msg.description = mShareBean.getDescribe();
        Bitmap thumb = BitmapFactory.decodeResource(GetResourceUtil.getResources(), R.mipmap.app_icon);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;
        api.sendReq(req);

        // The listener is called as soon as the request is handed to the API, with no wait for
        // WeChat's result, and only when both the listener and the dynamic bean were set.
        if(mShareListner != null && mDynamicBean != null){
            mShareListner.onSharedComplete(mDynamicBean);
        }
    }

    public void setShareListner(ShareListener mShareListner) {
        this.mShareListner = mShareListner;
    }

    public interface ShareListener{
        void onSharedComplete(DynamicExBean bean);
    }

}
