package com.sjjh.callback;

/**
 * STAND-IN: a callback of the JuHe SDK stand-in (see JuHeSdk).
 */
public interface OnLogoutCallBack {
    void onLogoutSuccess(String msg);
    void onLogoutFailed(String msg);
}
