/*
 * Persists the float's x and y margins and a hide-confirmed flag in a private SharedPreferences
 * file; apply writes to disk asynchronously, but later reads in the process see the values.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the float's last position and whether the player confirmed hiding it.
 */
public class FloatPositionStore {
    private static final String SP_NAME = "mi_float_position";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        sp(context).edit().putInt("x", position.getX()).putInt("y", position.getY()).apply();
    }

    /**
     * The saved position, or null before the first save.
     */
    public static MiFloatPosition getPosition(Context context) {
        // Only the x key marks a saved position; y is always written in the same edit.
        if (!sp(context).contains("x")) {
            return null;
        }
        MiFloatPosition position = new MiFloatPosition();
        position.setX(sp(context).getInt("x", 0));
        position.setY(sp(context).getInt("y", 0));
        return position;
    }

    public static boolean isHideConfirmed(Context context) {
        return sp(context).getBoolean("hide_confirmed", false);
    }

    /**
     * One-way: nothing here sets the flag back to false.
     */
    public static void setHideConfirmed(Context context) {
        sp(context).edit().putBoolean("hide_confirmed", true).apply();
    }
}
