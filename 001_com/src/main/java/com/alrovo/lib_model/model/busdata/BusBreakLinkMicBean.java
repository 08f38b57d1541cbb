package com.alrovo.lib_model.model.busdata;

/**
 * 挂断当前的连麦
 */
public class BusBreakLinkMicBean {
}
