/*
 * Mutable holder with one public String field, code, and no constructor logic.
 */
package com.alrovo.lib_model.model.busdata;

public class BusWechatLoginBean {
    public String code;
}
