// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): a message: its elements and the
// conversation it was sent in.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> mElements = new ArrayList<>();
    private TIMConversation mConversation;

    /** Returns 0 on success and 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        mElements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return mElements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < mElements.size() ? mElements.get(i) : null;
    }

    public TIMConversation getConversation() {
        return mConversation;
    }

    void setConversation(TIMConversation conversation) {
        mConversation = conversation;
    }
}
