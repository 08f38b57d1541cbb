/*
 * Holder whose constructor sets one public success flag, which stays writable afterwards.
 */
package com.alrovo.lib_model.model.busdata;

public class BusPayResultBean {
    public boolean isSuccess;

    public BusPayResultBean(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
