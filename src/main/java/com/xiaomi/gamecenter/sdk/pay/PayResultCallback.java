package com.xiaomi.gamecenter.sdk.pay;

/**
 * The game's callback for one pay: a result code, or a message when the pay ends in an error.
 */
public interface PayResultCallback {
    void onMessage(String message);

    void onResult(int code, String message);
}
