/*
 * Thin static wrappers over android.util.Log: the two-argument d and e pass the caller's tag
 * through, while the one-argument e always logs under the fixed TAG.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "MiGameSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
