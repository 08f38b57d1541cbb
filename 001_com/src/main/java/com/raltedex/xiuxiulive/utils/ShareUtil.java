/*
 * Shares a web link to WeChat through the open SDK. The bean's URL, title and description fill a
 * WXMediaMessage, and the app icon is attached as the thumbnail. type is passed through as the
 * request's scene, such as a chat or the timeline. A null bean shows an error toast and sends
 * nothing.
 */
package com.raltedex.xiuxiulive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravoto.lib_base.utils.ToastUtil;
import com.alrovo.lib_model.model.ShareBean;
import com.raltedex.xiuxiulive.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ShareUtil {

    public static void share(final Context context, int type, ShareBean bean) {

        if (bean == null) {
            ToastUtil.showToast(GetResourceUtil.getString(R.string.share_parameter_error));
            return;
        }
        IWXAPI iwxapi = WxUtil.getWxApi(context);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bean.getHtmlUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = bean.getTitle();
        msg.description = bean.getDescribe();
        Bitmap thumb = BitmapFactory.decodeResource(GetResourceUtil.getResources(), R.mipmap.app_icon);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds, so two shares started in the
        // same millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;
        // The boolean that sendReq returns is ignored.
        iwxapi.sendReq(req);
    }

}
