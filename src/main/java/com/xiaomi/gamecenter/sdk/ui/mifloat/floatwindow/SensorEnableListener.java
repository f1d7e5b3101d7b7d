package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

/**
 * Accepts the sensor prompt. It closes the dialog, registers the accelerometer listener, stores
 * sensorOK=true and notifies the listener if one was given.
 */
public class SensorEnableListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatManager manager;
    final Dialog dialog;
    final MiFloatManager.OnDialogResultListener listener;

    SensorEnableListener(MiFloatManager miFloatManager, Dialog dialog, MiFloatManager.OnDialogResultListener listener) {
        this.manager = miFloatManager;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            this.dialog.dismiss();
            // A null result skips registration, but sensorOK is still stored as true below.
            this.manager.mSensorManager = (SensorManager) this.manager.mContext.getSystemService(Context.SENSOR_SERVICE);
            if (this.manager.mSensorManager != null) {
                // Only the first accelerometer in the list is used.
                List<Sensor> sensorList = this.manager.mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                String str = "mSensorManager.registerListener ";
                // The listener is registered only while building the log message for a non-empty sensor list
                if (sensorList != null) {
                    str = sensorList.size() != 0 ? str + this.manager.mSensorManager.registerListener(this.manager.mSensorListener, sensorList.get(0), SensorManager.SENSOR_DELAY_UI) : "sensors list is empty";
                } else {
                    str = "sensors is null";
                }
                Logger.e(str);
            }
            // This runs whether or not a listener was registered.
            SharedPreferences.Editor edit = this.manager.mContext.getSharedPreferences("sensor_key", Context.MODE_PRIVATE).edit();
            edit.putBoolean("sensorOK", true);
            edit.apply();
            if (this.listener != null) {
                this.listener.onResult();
            }
        }
    }
}
