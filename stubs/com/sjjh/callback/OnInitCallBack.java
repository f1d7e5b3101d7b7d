package com.sjjh.callback;

import org.json.JSONObject;

/**
 * STAND-IN: a callback of the JuHe SDK stand-in (see JuHeSdk).
 */
public interface OnInitCallBack {
    void onInitSuccess(JSONObject jsonObject);
    void onInitFailed(String errorCode, String errorMsg, String errorExt);
}
