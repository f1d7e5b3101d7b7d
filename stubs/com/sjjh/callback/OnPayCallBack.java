package com.sjjh.callback;

/**
 * STAND-IN: a callback of the JuHe SDK stand-in (see JuHeSdk).
 */
public interface OnPayCallBack {
    void onPaySuccess(String msg);
    void onPayFailed(String errorCode, String errorMsg, String msg);
}
