/*
 * Bottom share sheet for a dynamic post with four actions: send to a WeChat friend, post to WeChat
 * Moments, report, and download. The caller supplies a ShareBean for the link, title and
 * description, and a DynamicExBean that is handed back through DynamicShareListener.
 * startShareDynamicData builds, fills and shows the dialog in one call. Every one of the four
 * actions dismisses the dialog after it runs.
 */
package com.raltedex.xiuxiulive.ui.dialog;

import android.app.Activity;
import android.content.Context;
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
 * Description: <动态分享弹窗><br>
 */
public class DynamicShareDialog extends BaseDialog {

    /**
     * This bean is passed back to the listener; when it is null, the download, report and
     * share-complete callbacks are skipped.
     */
    private DynamicExBean mDynamicBean;
    /**
     * Supplies the shared link's URL, title and description; when it is null, share shows an error
     * toast instead of sending.
     */
    private ShareBean mShareBean;
    private DynamicShareListener mShareListner;

    public void setShareBean(ShareBean shareBean) {
        this.mShareBean = shareBean;
    }

    public void setDynamicBean(DynamicExBean dynamicBean) {
        this.mDynamicBean = dynamicBean;
    }

    /**
     * Both beans are set before show(), so they are already in place by the time any button can be
     * tapped.
     */
    public static void startShareDynamicData(Activity context, ShareBean shareBean, DynamicExBean dynamicBean) {
        DynamicShareDialog dialog = new DynamicShareDialog(context);
        dialog.setShareBean(shareBean);
        dialog.setDynamicBean(dynamicBean);
        dialog.show();
    }

    public DynamicShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        initWindow(1f, Gravity.BOTTOM);
        findViewById(R.id.dialog_dynamic_share_tv_friend).setOnClickListener(this);
        findViewById(R.id.dialog_dynamic_share_tv_friends_circle).setOnClickListener(this);
        findViewById(R.id.dialog_dynamic_share_tv_report).setOnClickListener(this);
        findViewById(R.id.dialog_dynamic_share_tv_download).setOnClickListener(this);
    }

    public void setShareListner(DynamicShareListener shareListner) {
        this.mShareListner = shareListner;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_dynamic_share_tv_download:
                if (mShareListner != null && mDynamicBean != null) {
                    mShareListner.onDownloadDynamic(mDynamicBean);
                }
                dismiss();
                break;
            case R.id.dialog_dynamic_share_tv_friend:
                // The scene constant picks the WeChat target: a chat session here, and the
                // timeline for the Moments button.
                share(SendMessageToWX.Req.WXSceneSession);//分享到好友
                dismiss();
                break;
            case R.id.dialog_dynamic_share_tv_friends_circle:
                share(SendMessageToWX.Req.WXSceneTimeline);//分享到朋友圈
                dismiss();
                break;
            case R.id.dialog_dynamic_share_tv_report:
                if (mShareListner != null && mDynamicBean != null) {
                    mShareListner.onReportDynamic(mDynamicBean);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 微信分享
     *
     * @param wxScene 分享到那有地方 WXSceneSession=好友,WXSceneTimeline=朋友圈...
     */
    private void share(int wxScene) {
        if (mShareBean == null) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.share_parameter_error));
            return;
        }
        // Builds a webpage message: the link object is wrapped in a WXMediaMessage, which gets a
        // title, a description and the app icon as its thumbnail, and is then placed in a send
        // request.
        IWXAPI api = WxUtil.getWxApi(getContext());
        WXWebpageObject webpage = new WXWebpageObject();
        //链接地址
        webpage.webpageUrl = mShareBean.getHtmlUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //标题
        msg.title = mShareBean.getTitle();
        //内容
        msg.description = mShareBean.getDescribe();
        //图片
        msg.setThumbImage(BitmapFactory.decodeResource(GetResourceUtil.getResources(), R.mipmap.app_icon));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id, which tells one
        // share request apart from the next.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = wxScene;
        api.sendReq(req);
        // onSharedComplete fires as soon as sendReq returns, without waiting for any reply from
        // WeChat. It is skipped when the ShareBean is null, because of the early return above.
        if(mShareListner!=null && mDynamicBean != null){
            mShareListner.onSharedComplete(mDynamicBean);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dynamic_share;
    }

    public interface DynamicShareListener {
        void onDownloadDynamic(DynamicExBean dynamicExBean);

        void onReportDynamic(DynamicExBean dynamicExBean);

        void onSharedComplete(DynamicExBean dynamicExBean);
    }
}
