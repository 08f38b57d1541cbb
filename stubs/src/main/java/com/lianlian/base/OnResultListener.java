// Stand-in for the LianLian Pay SDK's result listener (com.lianlian.base).
package com.lianlian.base;

import org.json.JSONObject;

public interface OnResultListener {
    void onResult(JSONObject result);
}
