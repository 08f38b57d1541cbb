/*
 * Wraps the Tencent IM SDK for one signed-in user. initialize sets up the SDK with connection and
 * user-status listeners and then logs in. joinGroup and quitGroup change group membership, and the
 * send methods post text or custom messages to a group or to one user. The public SDK operations
 * are posted to a Handler on the main looper, so their results reach the Callback interface
 * asynchronously. Incoming messages reach onNewMessages only after addMessageListener registers
 * this object, and their text elements are republished as BusRoomMsgBean events on the default
 * EventBus. unInitialize unregisters the listener, drops the handler and listener wrappers and
 * logs out, after which runOnHandlerThread posts nothing.
 */
package com.raltedex.xiuxiulive.utils.im;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bravoto.lib_base.utils.LogUtil;
import com.alrovo.lib_model.model.UserBean;
import com.raltedex.xiuxiulive.model.BusRoomMsgBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 腾讯IM消息管理
 */
public class IMMessageMgr implements TIMMessageListener {

    private static final String TAG = "IMMessageMgr";
    /**
     * Holds the application context rather than the one passed in, so an Activity is not kept
     * alive. unInitialize sets it to null.
     */
    private Context mContext;
    /**
     * Bound to the main looper. Once unInitialize sets it to null, runOnHandlerThread only logs
     * and drops its task.
     */
    private Handler mHandler;
    private TIMSdkConfig mTIMSdkConfig;
    /**
     * The connection and login wrappers are kept so that unInitialize can clear the callbacks they
     * hold.
     */
    private IMMessageConnCallback mIMConnListener;
    private IMMessageLoginCallback mIMLoginListener;
    /**
     * Static, so it is shared by every instance. It is set true by a login success or onConnected,
     * and false by onDisconnected or onWifiNeedAuth.
     */
    private static boolean mConnectSuccess = false;

    public IMMessageMgr(Context ctx) {
        mContext = ctx.getApplicationContext();
        mHandler = new Handler(mContext.getMainLooper());
    }

    public void addMessageListener() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public void removeMessageListener() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    /**
     * Checks the credentials right away: a null userID or userSig sends -1 to the callback and
     * nothing else runs. Otherwise, on the main looper, it builds the SDK and user configs,
     * initializes the SDK with appID and logs in. The callback gets onSuccess after login, -1 if
     * SDK init fails, or the login error code with a fixed login-failed message.
     */
    public void initialize(final String userID, final String userSig, final int appID, final Callback callback) {
        if (userID == null || userSig == null) {
            LogUtil.debugInfo(TAG, "参数错误，请检查 UserID， userSig 是否为空！");
            if (callback != null) {
                callback.onError(-1, "参数错误");
            }
            return;
        }

        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                // Start time for the connection log, which reports how long it took until
                // onConnected.
                long timestamp = System.currentTimeMillis();
                mIMConnListener = new IMMessageConnCallback(timestamp, callback);

                mTIMSdkConfig = new TIMSdkConfig(appID);
                TIMUserConfig userConfig = new TIMUserConfig();
                userConfig.setConnectionListener(mIMConnListener);
                userConfig.setUserStatusListener(new TIMUserStatusListener() {
                    /**
                     * 用户状态被踢的回调
                     */
                    @Override
                    public void onForceOffline() {
                        LogUtil.debugInfo(TAG, "onForceOffline");
                    }

                    /**
                     * 用户票据过期的回调
                     */
                    @Override
                    public void onUserSigExpired() {
                        LogUtil.debugInfo(TAG, "onUserSigExpired");
                    }
                });

                // init returns false on failure, and then no login is attempted.
                if (TIMManager.getInstance().init(mContext, mTIMSdkConfig)) {
                    login(userID, userSig, new Callback() {
                        @Override
                        public void onError(int code, String desc) {
                            String text = String.format("login failed: %s(%d)", desc, code);
                            LogUtil.debugInfo(TAG, text);

                            if (callback != null) {
                                callback.onError(code, "IM登录失败");
                            }
                        }

                        @Override
                        public void onSuccess(Object... values) {
                            LogUtil.debugInfo(TAG, "login success");
                            // Login success sets the shared flag as well as onConnected, so either
                            // event marks the connection usable.
                            mConnectSuccess = true;
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                    // The user config carrying the connection and status listeners is applied
                    // right after the login request is issued.
                    TIMManager.getInstance().setUserConfig(userConfig);
                } else {
                    // 初始化TIMSDK失败
                    LogUtil.debugInfo(TAG, "init failed");

                    if (callback != null) {
                        callback.onError(-1, "IM初始化失败");
                    }
                }
            }
        });
    }

    /**
     * Posts even when already on the main thread, so the runnable always runs later and never
     * inline. With no handler the runnable is dropped, and its callbacks are never called.
     */
    public void runOnHandlerThread(Runnable r) {
        if (mHandler != null) {
            mHandler.post(r);
        } else {
            Log.e(TAG, "runOnHandlerThread -> Handler == null");
        }
    }

    /**
     * The callbacks held by both wrappers are cleared, so SDK results that arrive afterwards no
     * longer reach the caller. The logout request passes no callback, so its result is not
     * reported.
     */
    public void unInitialize() {
        LogUtil.debugInfo(TAG, "unInitialize removeMessageListener");
        removeMessageListener();
        mContext = null;
        mHandler = null;

        if (mTIMSdkConfig != null) {
            mTIMSdkConfig = null;
        }

        if (mIMConnListener != null) {
            mIMConnListener.clean();
            mIMConnListener = null;
        }

        if (mIMLoginListener != null) {
            mIMLoginListener.clean();
            mIMLoginListener = null;
        }

        logout(null);
    }

    /**
     * callback must not be null, because both branches call it without a check. The request
     * carries the fixed reason text "xiuxiulive android". Error code 10010 keeps its code but its
     * description is replaced with a room-dissolved message.
     */
    public void joinGroup(final String groupId, final Callback callback) {
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                TIMGroupManager.getInstance().applyJoinGroup(groupId, "xiuxiulive android", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        String text = String.format("加入群 {%s} 失败:%s(%d)", groupId, desc, code);
                        LogUtil.debugInfo(TAG, text);
                        if (code == 10010) {
                            desc = "房间已解散";
                        }
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess() {
                        String text = String.format("加入群 {%s} 成功", groupId);
                        LogUtil.debugInfo(TAG, text);
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * Error code 10010 means the group is already dissolved, and it is routed into this callback's
     * own onSuccess, so the caller sees a normal success. Other codes go to callback.onError.
     * callback must not be null.
     */
    public void quitGroup(final String groupId, final Callback callback) {
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        if (code == 10010) { // 群已解散，按退出成功处理
                            String text = String.format("群 {%s} 已经解散了", groupId);
                            LogUtil.debugInfo(TAG, text);
                            onSuccess();
                        } else {
                            String text = String.format("退出群 {%s} 失败： %s(%d)", groupId, desc, code);
                            LogUtil.debugInfo(TAG, text);
                            callback.onError(code, desc);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        String text = String.format("退出群 {%s} 成功", groupId);
                        LogUtil.debugInfo(TAG, text);
                        callback.onSuccess();
                    }
                });
            }

        });
    }

    /**
     * IM群发送文本消息（附带发送者信息的自定义消息）
     *
     * @param groupId
     * @param personalBean
     * @param text
     * @param callback
     */
    public void sendGroupTextMessage(@NonNull final String groupId, @NonNull final UserBean personalBean, @NonNull final String text, final Callback callback) {
        // The message holds two elements in this order: a custom element with UTF-8 JSON {type:
        // "CustomTextMsg", data: personalBean}, then a plain text element. On the receiving side,
        // readElement forwards only the text element. If building the message throws, the callback
        // gets -1 and nothing is sent.
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                TIMMessage msg = new TIMMessage();

                try {
                    CommonJson json = new CommonJson<>();
                    json.type = "CustomTextMsg";
                    json.data = personalBean;
                    String data = new Gson().toJson(json, new TypeToken<CommonJson<UserInfo>>() {
                    }.getType());

                    TIMCustomElem customElem = new TIMCustomElem();
                    customElem.setData(data.getBytes("UTF-8"));

                    TIMTextElem textElem = new TIMTextElem();
                    textElem.setText(text);

                    msg.addElement(customElem);
                    msg.addElement(textElem);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(-1, "发送群消息失败");
                    }
                    return;
                }

                // The conversation is looked up by group id and type Group. SDK errors and success
                // are passed straight to the optional callback.
                TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                        .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                if (callback != null) {
                                    callback.onError(code, desc);
                                }
                            }

                            @Override
                            public void onSuccess(TIMMessage msg) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
            }
        });
    }

    /**
     * IM群发送自定义消息
     *
     * @param groupId
     * @param content
     * @param callback
     */
    public void sendGroupCustomMessage(@NonNull final String groupId, @NonNull final String content, final Callback callback) {
        // Sends content as the raw UTF-8 bytes of a single custom element, with no JSON wrapper
        // added. readElement ignores custom elements, so an instance of this class receiving it
        // posts nothing.
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                TIMMessage msg = new TIMMessage();

                try {
                    TIMCustomElem customElem = new TIMCustomElem();
                    customElem.setData(content.getBytes("UTF-8"));
                    msg.addElement(customElem);

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(-1, "发送CC消息失败");
                    }
                    return;
                }

                TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                        .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                if (callback != null) {
                                    callback.onError(code, desc);
                                }
                            }

                            @Override
                            public void onSuccess(TIMMessage msg) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
            }
        });
    }

    /**
     * IM单聊发送文本消息
     *
     * @param toUserID
     * @param content
     * @param callback
     */
    public void sendC2CMessage(@NonNull final String toUserID, @NonNull final String content, final Callback callback) {
        // Sends content as one text element in a one-to-one (C2C) conversation with toUserID. A
        // receiver using readElement posts it to EventBus as-is.
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                TIMMessage msg = new TIMMessage();

                try {
                    TIMTextElem textElem = new TIMTextElem();
                    textElem.setText(content);
                    msg.addElement(textElem);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(-1, "发送CC消息失败");
                    }
                    return;
                }

                TIMManager.getInstance().getConversation(TIMConversationType.C2C, toUserID)
                        .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                if (callback != null) {
                                    callback.onError(code, desc);
                                }
                            }

                            @Override
                            public void onSuccess(TIMMessage msg) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
            }
        });
    }

    /**
     * A null id or signature reports -1 and skips the SDK call. Otherwise a new login wrapper
     * replaces the stored one, so unInitialize clears only the most recent login.
     */
    private void login(String userId, String userSig, Callback callback) {
        if (userId == null || userSig == null) {
            if (callback != null) {
                callback.onError(-1, "没有 UserId");
            }

            return;
        }

        Log.i(TAG, "start login: userId = " + userId);
        long timestamp = System.currentTimeMillis();
        mIMLoginListener = new IMMessageLoginCallback(timestamp, callback);
        TIMManager.getInstance().login(userId, userSig, mIMLoginListener);
    }

    /**
     * Fetches all members of the group, keeps the user ids of the first maxSize in the order the
     * SDK returns them, and asks for their profiles; cb receives that profile list or the first
     * error. For example, with 30 members and maxSize 10, only the first 10 ids are requested, and
     * a maxSize of 0 or less requests an empty list.
     */
    public void getGroupMembers(
            final String groupId, final int maxSize,
            final TIMValueCallBack<List<TIMUserProfile>> cb) {
        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int i, String s) {
                        if (cb != null) {
                            cb.onError(i, s);
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        ArrayList<String> userProfileList = new ArrayList<String>();
                        int index = 0;
                        for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                            if (index >= maxSize) {
                                break;
                            }
                            userProfileList.add(info.getUser());
                            ++index;
                        }

                        TIMFriendshipManager.getInstance().getUsersProfile(userProfileList, false, cb);
                    }
                });
            }
        });
    }

    // 登出
    private void logout(final Callback callback) {
        TIMManager.getInstance().logout(null);
    }

    /**
     * Does nothing when both values are null. Otherwise only the non-null fields go into the map,
     * under the IM profile tag keys. The result is only logged, and success is also logged at
     * error level.
     */
    public void setSelfProfile(final String nickName, final String faceURL) {
        if (nickName == null && faceURL == null) {
            return;
        }

        runOnHandlerThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> profileMap = new HashMap<>();
                if (nickName != null) {
                    profileMap.put("Tag_Profile_IM_Nick", nickName);
                }
                if (faceURL != null) {
                    profileMap.put("Tag_Profile_IM_Image", faceURL);
                }

                TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "modifySelfProfile failed: " + code + " desc" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "modifySelfProfile success");
                    }
                });
            }
        });
    }

    /**
     * Wraps the text in a BusRoomMsgBean and posts it on the default EventBus from whatever thread
     * delivered the IM message.
     */
    private void postMessage(String message) {
        BusRoomMsgBean event = new BusRoomMsgBean();
        event.message = message;
        EventBus.getDefault().post(event);
    }

    // 只有文本消息会通过EventBus转发出去
    private void readElement(TIMMessage msg) {
        // A null message is skipped. The conversation-type switch has only a default branch, so
        // group, C2C and system conversations are all handled the same way.
        if (msg == null) {
            return;
        }
        switch (msg.getConversation().getType()) {
            default:
                msg.getConversation().getPeer();

                // Elements are read in order, and each text element posts its own event, so a
                // message with two text elements produces two events. The other element types are
                // cast and then ignored.
                long eleCnt = msg.getElementCount();
                for (int i = 0; i < eleCnt; ++i) {
                    TIMElem elem = msg.getElement(i);
                    if (elem == null) {
                        continue;
                    }
                    TIMElemType type = elem.getType();
                    switch (type) {
                        case Text:
                            TIMTextElem textElem = (TIMTextElem) elem;
                            String text = textElem.getText();
                            LogUtil.debugInfo("yyb", "onNewMessages text:" + text);
                            postMessage(text);
                            break;
                        case Image:
                            TIMImageElem imageElem = (TIMImageElem) elem;
                            break;
                        case Sound:
                            TIMSoundElem soundElem = (TIMSoundElem) elem;
                            break;
                        case File:
                            TIMFileElem fileElem = (TIMFileElem) elem;
                            break;
                        case Video:
                            TIMVideoElem videoElem = (TIMVideoElem) elem;
                            break;
                        case Custom:
                            TIMCustomElem customElem = (TIMCustomElem) elem;
                            break;
                        case GroupSystem:
                            TIMGroupSystemElem e = (TIMGroupSystemElem) elem;
                            String gId = e.getGroupId();
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage msg : list) {
            readElement(msg);
        }
        return false;
    }

    private static final class UserInfo {
        String nickName;
        String headPic;
    }

    /**
     * The envelope serialized by sendGroupTextMessage: a type tag plus the sender data.
     */
    private static class CommonJson<T> {
        String type;  // 类型
        T data;
    }

    public interface MessageListener {
        void onTextMessage(String message);
    }

    /**
     * Connection listener created per initialize call. It logs the time since that call: a start
     * at 1000 ms and a connection at 3500 ms prints 2.50 secs. It also updates the shared
     * connection flag.
     */
    private class IMMessageConnCallback implements TIMConnListener {
        private long initializeStartTS = 0;
        private Callback callback;

        public IMMessageConnCallback(long timestamp, Callback callback) {
            initializeStartTS = timestamp;
            this.callback = callback;
        }

        /**
         * After clean the start time is 0, so a later connection log would print seconds since the
         * epoch.
         */
        public void clean() {
            initializeStartTS = 0;
            callback = null;
        }

        @Override
        public void onConnected() {
            double elapsed = (System.currentTimeMillis() - initializeStartTS) / 1000.0;
            String text = String.format("connect success，initialize() time cost %.2f secs", elapsed);
            LogUtil.debugInfo(TAG, text);

            mConnectSuccess = true;
        }

        @Override
        public void onDisconnected(int code, String desc) {
            String text = String.format("disconnect: %s(%d)", desc, code);
            LogUtil.debugInfo(TAG, text);
            mConnectSuccess = false;
        }

        @Override
        public void onWifiNeedAuth(String name) {
            String text = String.format("onWifiNeedAuth(): %s", name);
            LogUtil.debugInfo(TAG, text);
            mConnectSuccess = false;
        }
    }

    // 登录结果回调
    private class IMMessageLoginCallback implements TIMCallBack {
        /**
         * In initialize, the callback held here is the wrapper that sets mConnectSuccess and
         * reports to the original caller.
         */
        private long loginStartTS;
        private Callback callback;

        public IMMessageLoginCallback(long timestamp, Callback callback) {
            loginStartTS = timestamp;
            this.callback = callback;
        }

        public void clean() {
            loginStartTS = 0;
            callback = null;
        }

        @Override
        public void onError(int code, String desc) {
            if (callback != null) {
                callback.onError(code, desc);
            }
        }

        @Override
        public void onSuccess() {
            // Logs the elapsed seconds since login was requested with two decimals; 1234 ms prints
            // 1.23.
            String text = String.format("login success, time cost %.2f secs", (System.currentTimeMillis() - loginStartTS) / 1000.0);
            LogUtil.debugInfo(TAG, text);

            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    public interface IMMessageListener {
        void onGroupCustomMessage(String jsonMsg);

        void onGroupTextMessage(String json);

        void onDebugLog(String msg);

        void onConnected();

        void onDisconnected();

        void onForceOffline();

        void onGroupDestroyed(String groupId);

        void onGroupMemberEnter(String roomId, ArrayList<TIMUserProfile> profileList);

        void onGroupMemberExit(String roomId, ArrayList<TIMUserProfile> profileList);

        void onPusherChanged();
    }

    /**
     * errCode is either an SDK code or -1 for a local failure. Every onSuccess call in this class
     * passes no arguments.
     */
    public interface Callback {
        void onError(int errCode, String errMsg);

        void onSuccess(Object... args);
    }
}
