package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class FloatPermissionUtils {

    /**
     * A float inside an activity's own views needs no permission; elsewhere it needs the
     * draw-over-other-apps permission.
     */
    public static boolean hasPermission(Context context) {
        return context instanceof Activity || Settings.canDrawOverlays(context);
    }
}
