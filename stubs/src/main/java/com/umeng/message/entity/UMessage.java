// Stand-in for the Umeng push message (com.umeng.message.entity): a message whose custom action is custom, as
// PushAgent.clickNotification hands it to the click handler.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
