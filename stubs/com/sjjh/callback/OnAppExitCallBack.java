package com.sjjh.callback;

/**
 * STAND-IN: a callback of the JuHe SDK stand-in (see JuHeSdk).
 */
public interface OnAppExitCallBack {
    void GameExit();
    void ChannelSDKExit();
}
