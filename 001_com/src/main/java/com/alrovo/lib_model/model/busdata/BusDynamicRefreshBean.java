/*
 * Empty marker type: it holds no fields, so only its class carries meaning.
 */
package com.alrovo.lib_model.model.busdata;

public class BusDynamicRefreshBean {
}
