/*
 * Bean with one heat string, bound by Gson to the key "heat" because no annotation renames it.
 */
package com.alrovo.lib_model.model.roomdata;

public class HeatChangeBean {
    private String heat;

    public String getHeat() {
        return heat;
    }
}
