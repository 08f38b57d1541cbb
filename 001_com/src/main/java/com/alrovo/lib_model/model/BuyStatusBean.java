package com.alrovo.lib_model.model;

/**
 * Result of an operation: status "1" means it was applied, msg is the text to show.
 */
public class BuyStatusBean {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
