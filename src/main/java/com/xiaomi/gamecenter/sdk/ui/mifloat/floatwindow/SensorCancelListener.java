/*
 * Handles the sensor dialog's cancel button. It records the refusal as sensorOK false in the
 * private "sensor_key" preferences, stops sensor updates to the manager's shared listener, and
 * closes the dialog. It then notifies the optional result listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class SensorCancelListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatManager manager;
    final Dialog dialog;
    final MiFloatManager.OnDialogResultListener listener;

    SensorCancelListener(MiFloatManager miFloatManager, Dialog dialog, MiFloatManager.OnDialogResultListener listener) {
        this.manager = miFloatManager;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            SharedPreferences.Editor edit = this.manager.mContext.getSharedPreferences("sensor_key", Context.MODE_PRIVATE).edit();
            edit.putBoolean("sensorOK", false);
            // apply writes asynchronously, so the value may not be on disk yet when onResult runs.
            edit.apply();
            this.manager.mSensorManager.unregisterListener(this.manager.mSensorListener);
            this.dialog.dismiss();
            // The listener may be null; the dialog is dismissed before this check either way.
            if (this.listener != null) {
                this.listener.onResult();
            }
        }
    }
}
