/*
 * Stores one notice-disabled flag in its own private preferences file; once disableNotice runs
 * nothing here resets it, so showFloat keeps skipping the notice.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;

/**
 * Whether the player asked not to see the float's notice again.
 */
public class FloatSpUtils {
    private static final String SP_NAME = "mi_float_sp";
    private static final String KEY_NOTICE_DISABLED = "notice_disabled";

    public static void disableNotice(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_NOTICE_DISABLED, true).apply();
    }

    public static boolean isNoticeDisabled(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_NOTICE_DISABLED, false);
    }
}
