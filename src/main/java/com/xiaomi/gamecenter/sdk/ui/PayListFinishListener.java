/*
 * Ends the pay list flow after real-name verification. It drops the activity's CallModel entry,
 * reports the stored request code with an empty string to the pay callback, and closes the
 * activity without animation. onSuccess and onFailure are identical, so a caller cannot tell the
 * two outcomes apart from this listener.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayResultCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListFinishListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final PayListActivity activity;
    final PayResultCallback payCallback;
    final int requestCode;

    PayListFinishListener(PayListActivity activity, PayResultCallback payCallback, int requestCode) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The entry keyed by the activity's callModelId is removed first, so it is gone before the
        // callback sees the result.
        CallModel.remove(this.activity.callModelId);
        // A null callback only skips the report; the activity still finishes below.
        if (this.payCallback != null) {
            this.payCallback.onResult(this.requestCode, "");
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }

    /**
     * Empty, so progress-close requests do nothing here.
     */
    @Override
    public void closeProgress() {
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same order as onSuccess: remove the entry, report, then finish.
        CallModel.remove(this.activity.callModelId);
        if (this.payCallback != null) {
            this.payCallback.onResult(this.requestCode, "");
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
