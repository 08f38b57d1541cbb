/*
 * Mutable holder of an item id, a list position and a handler type, with five int constants, -1
 * and 1 to 4, naming the handler types and none defined for 0.
 */
package com.alrovo.lib_model.model.busdata;

public class BusDynamicHandlerBean {
    public static final int HANDLER_DEL = -1;
    public static final int HANDLER_CANCEL_PRAISE = 1;
    public static final int HANDLER_PRAISE = 2;
    public static final int HANDLER_ATTENTION = 3;
    public static final int HANDLER_CANCEL_ATTENTION = 4;
    public String dynamicId;
    public int handlerType;
    public int listIndex;
}
