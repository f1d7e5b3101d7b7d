package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class UiUtils {
    // The toast on screen, replaced by the next one
    static Toast toast;

    public static void showToast(Context context, String message, int duration) {
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message, duration));
    }
}
