package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the player why the pay is limited; the listener hears whether the player confirmed or
 * cancelled.
 */
public class PayLimitNoticeDialog {

    public interface OnNoticeListener {
        void onConfirm();

        void onCancel();
    }

    public static AlertDialog show(Context context, String code, String message, OnNoticeListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("Pay limit (" + code + ")")
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
                .setCancelable(false)
                .show();
    }
}
