package com.xiaomi.gamecenter.sdk;

/**
 * Told how the real-name check ended.
 */
public interface OnRealNameVerifyProcessListener {
    void onSuccess();

    void closeProgress();

    void onFailure();
}
