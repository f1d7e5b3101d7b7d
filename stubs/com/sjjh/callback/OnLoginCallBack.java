package com.sjjh.callback;

import com.sjjh.utils.JuHeUserInfo;

/**
 * STAND-IN: a callback of the JuHe SDK stand-in (see JuHeSdk).
 */
public interface OnLoginCallBack {
    void onLoginSuccess(JuHeUserInfo juHeUserInfo);
    void onLoginFailed(String errorCode, String errorMsg, String errorExt);
    void onLogoutSuccess(String msg);
}
