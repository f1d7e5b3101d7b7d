/*
 * Closes the pay list activity after a real-name verification step by passing a stored message to
 * the pay callback. Success and failure run the same steps, so the verification outcome does not
 * change what the caller receives.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.pay.PayResultCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListErrorListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final PayListActivity activity;
    final PayResultCallback payCallback;
    final String message;

    PayListErrorListener(PayListActivity activity, PayResultCallback payCallback, String message) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        // A supported PatchProxy redirect replaces the whole body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With a null callback nothing happens at all: no message is sent and the activity stays
        // open.
        if (this.payCallback != null) {
            this.payCallback.onMessage(this.message);
            this.activity.finish();
            // Passing 0 for both animation resources finishes the activity without a transition
            // animation.
            this.activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Left empty, so a progress-close request from the verification flow has no effect here.
     */
    @Override
    public void closeProgress() {
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same steps as onSuccess, including the null check that leaves the activity open when
        // there is no callback.
        if (this.payCallback != null) {
            this.payCallback.onMessage(this.message);
            this.activity.finish();
            this.activity.overridePendingTransition(0, 0);
        }
    }
}
