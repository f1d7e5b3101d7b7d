/*
 * Singleton giving fixed menu dimensions of 160 by 48 dp converted with the system display
 * density, e.g. 480 by 144 px at density 3.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

/**
 * Size of the float menu, in pixels.
 */
public class FloatMenuHelper {
    private static final FloatMenuHelper INSTANCE = new FloatMenuHelper();

    public static FloatMenuHelper getInstance() {
        return INSTANCE;
    }

    public int getMenuWidth() {
        return (int) (160 * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getMenuHeight() {
        return (int) (48 * Resources.getSystem().getDisplayMetrics().density);
    }
}
