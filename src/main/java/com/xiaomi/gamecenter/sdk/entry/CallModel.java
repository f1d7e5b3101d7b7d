package com.xiaomi.gamecenter.sdk.entry;

import android.util.SparseArray;

import com.xiaomi.gamecenter.sdk.pay.PayResultCallback;

/**
 * Holds each pay's callback under an id, which the pay list receives in its intent.
 */
public class CallModel {
    private static final SparseArray<PayResultCallback> callbacks = new SparseArray<>();
    private static int nextId = 1;

    public static synchronized int add(PayResultCallback callback) {
        int id = nextId++;
        callbacks.put(id, callback);
        return id;
    }

    public static synchronized PayResultCallback get(int id) {
        return callbacks.get(id);
    }

    public static synchronized void remove(int id) {
        callbacks.remove(id);
    }
}
