/*
 * Moves the float view to the coordinates it already reports, which re-applies its current
 * position whenever the runnable is posted.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatPositionUpdater implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatView floatView;

    FloatPositionUpdater(MiFloatView floatView) {
        this.floatView = floatView;
    }

    
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The coordinates are read when the runnable runs, not when it was built, so the latest
        // stored position is used.
        this.floatView.moveTo(this.floatView.getFloatX(), this.floatView.getFloatY());
    }
}
