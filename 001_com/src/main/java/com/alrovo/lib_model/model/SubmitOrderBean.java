package com.alrovo.lib_model.model;

/**
 * Result of the order and pay calls: status "200" means done, data is the order id, the pay
 * string or the balance, depending on the call.
 */
public class SubmitOrderBean {

    private String status;
    private String msg;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
