// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): a conversation. sendMessage
// has no server to reach, so it hands the message back to the callback once the user is logged in.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType mType;
    private final String mPeer;

    TIMConversation(TIMConversationType type, String peer) {
        mType = type;
        mPeer = peer;
    }

    public TIMConversationType getType() {
        return mType;
    }

    public String getPeer() {
        return mPeer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager manager = TIMManager.getInstance();
        manager.post(() -> {
            if (manager.getLoginUser() == null) {
                if (callback != null) callback.onError(TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (msg == null || msg.getElementCount() == 0) {
                if (callback != null) callback.onError(TIMManager.ERR_INVALID_PARAMETERS, "invalid parameters");
                return;
            }
            msg.setConversation(this);
            if (callback != null) callback.onSuccess(msg);
        });
    }
}
