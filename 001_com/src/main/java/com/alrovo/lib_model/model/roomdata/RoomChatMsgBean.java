package com.alrovo.lib_model.model.roomdata;

/**
 * "b" room message: a chat line. It carries the same keys as a fly-screen message; the chat view
 * may rewrite the text (gift count merging), which setMsg keeps apart from the parsed "sendmsg".
 */
public class RoomChatMsgBean extends FlyScreenMsgBean {

    /**
     * The text as rewritten by the client; null until setMsg is called. Transient, so Gson neither
     * reads nor writes it.
     */
    private transient String mMsg;

    @Override
    public String getMsg() {
        return mMsg != null ? mMsg : super.getMsg();
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }
}
