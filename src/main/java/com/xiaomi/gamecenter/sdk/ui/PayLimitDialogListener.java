/*
 * Handles the two buttons of a pay-limit notice dialog for the activity held by a
 * PayResultHandler. Confirming retries the payment for one specific code only, and cancelling ends
 * the flow through finishAfterRealNameCheck.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitDialogListener implements PayLimitNoticeDialog.OnNoticeListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final PayListActivity.PayResultHandler activityCallback;
    final String code;

    PayLimitDialogListener(PayListActivity.PayResultHandler activityCallback, String code) {
        this.activityCallback = activityCallback;
        this.code = code;
    }

    @Override
    public void onConfirm() {
        // When the PatchProxy redirect reports the call as supported, the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The constant-first equals makes a null code skip the retry, and any other code makes
        // confirm do nothing.
        if ("4010".equals(this.code)) {
            PayListActivity.retryPay(this.activityCallback.activity);
        }
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancel ignores the code and hands 3106 with an empty string to the finish path.
        PayListActivity.finishAfterRealNameCheck(this.activityCallback.activity, 3106, "");
    }
}
