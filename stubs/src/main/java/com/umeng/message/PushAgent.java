// Stand-in for the Umeng push agent (com.umeng.message): register succeeds on the main thread with a device token
// made once for this install (kept in the app's preferences); the click handler it is given is kept, and
// clickNotification is the push service's part: a message that arrived is tapped. No notification is shown, so
// the notification settings are not kept.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent mInstance;

    private Context mContext;
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PushAgent();
        }
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences pre = mContext.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String deviceToken = pre.getString("device_token", null);
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
            pre.edit().putString("device_token", deviceToken).apply();
        }
        final String token = deviceToken;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(token);
            }
        });
    }

    /** A message that arrived is tapped: its custom action goes to the handler's dealWithCustomAction. */
    public void clickNotification(UMessage msg) {
        if (mClickHandler != null) {
            mClickHandler.dealWithCustomAction(mContext, msg);
        }
    }
}
