// Stand-in for the Tencent IM SDK (TIM legacy API, com.tencent.imsdk): new-message listener.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
