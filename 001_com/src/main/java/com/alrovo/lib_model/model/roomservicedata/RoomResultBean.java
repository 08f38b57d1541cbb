package com.alrovo.lib_model.model.roomservicedata;

/**
 * Answer of the live-room service merge_stream call: both code and result.code are 0 when the
 * streams were mixed (or the mix was cancelled).
 */
public class RoomResultBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int code;

        public int getCode() {
            return code;
        }
    }
}
