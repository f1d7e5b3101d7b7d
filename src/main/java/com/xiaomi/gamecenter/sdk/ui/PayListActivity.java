package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.MiPayService;
import com.xiaomi.gamecenter.sdk.pay.PayResultCallback;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;
import com.xiaomi.gamecenter.sdk.verifyid.RealNameVerifyService;

/**
 * Runs one pay for the callback registered in CallModel under the intent's callModelId. A pay
 * limit answer ("40xx") opens the pay-limit notice; any other answer ends the pay list after the
 * real-name check.
 */
public class PayListActivity extends Activity {
    public static final String TAG = "PayListActivity";
    public static final String EXTRA_CALL_MODEL_ID = "callModelId";

    public int callModelId;
    PayResultCallback payCallback;
    private final PayResultHandler payResultHandler = new PayResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callModelId = getIntent().getIntExtra(EXTRA_CALL_MODEL_ID, -1);
        payCallback = CallModel.get(callModelId);
        if (payCallback == null) {
            Logger.e(TAG, "no callback for callModelId " + callModelId);
            finish();
            return;
        }
        startPay();
    }

    void startPay() {
        String[] answer = MiPayService.pay(this, callModelId);
        payResultHandler.handle(answer[0], answer[1]);
    }

    public static class PayResultHandler {
        public final PayListActivity activity;

        PayResultHandler(PayListActivity activity) {
            this.activity = activity;
        }

        void handle(String code, String message) {
            Logger.d(TAG, "pay answer " + code + " " + message);
            if (code.startsWith("40")) {
                PayLimitNoticeDialog.show(activity, code, message, new PayLimitDialogListener(this, code));
            } else {
                finishAfterRealNameCheck(activity, Integer.parseInt(code), "0".equals(code) ? "" : message);
            }
        }
    }

    // Confirming the notice for 4010 (real name needed): the player verified, so the pay runs again
    public static void retryPay(PayListActivity activity) {
        activity.startPay();
    }

    // Ends the pay list after the real-name check: with the code, or with the error message
    public static void finishAfterRealNameCheck(PayListActivity activity, int code, String message) {
        OnRealNameVerifyProcessListener listener = TextUtils.isEmpty(message)
                ? new PayListFinishListener(activity, activity.payCallback, code)
                : new PayListErrorListener(activity, activity.payCallback, message);
        RealNameVerifyService.verify(activity, listener);
    }
}
