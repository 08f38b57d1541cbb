/*
 * Mutable holder with a single public user id string and no logic.
 */
package com.alrovo.lib_model.model.busdata;

public class BusHomeAttentionUserBean {
    public String mUserId;
}
