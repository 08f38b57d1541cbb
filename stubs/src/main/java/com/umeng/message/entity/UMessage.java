// Stand-in for the Umeng push message (com.umeng.message.entity); no push arrives on this host.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
