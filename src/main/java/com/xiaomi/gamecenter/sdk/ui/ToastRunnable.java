/*
 * Shows a toast with the given context, text and duration. It first cancels whatever toast is
 * stored in the shared UiUtils.toast field, then stores and shows the new one.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ToastRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    
    final Context context;
    final String message;
    final int duration;

    ToastRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Replace any toast still on screen with the new one
            if (UiUtils.toast != null) {
                UiUtils.toast.cancel();
            }
            // The new toast is stored before show so the next run can cancel it; the duration goes
            // straight to Toast.makeText, for example Toast.LENGTH_SHORT.
            UiUtils.toast = Toast.makeText(this.context, this.message, this.duration);
            UiUtils.toast.show();
        } catch (Exception e) {
            // A failure, such as makeText on a thread without a Looper, is printed and swallowed,
            // and UiUtils.toast keeps its previous value.
            e.printStackTrace();
        }
    }
}
