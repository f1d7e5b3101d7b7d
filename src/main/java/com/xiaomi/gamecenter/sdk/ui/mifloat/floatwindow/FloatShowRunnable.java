/*
 * Creates and shows the float through the MiFloatManager singleton, taking only the context from
 * the manager it was built with. Any Throwable, including Errors, is logged and not rethrown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatShowRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatManager manager;

    FloatShowRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Both calls share one try, so a failure in createFloat also skips showFloat.
            MiFloatManager.getInstance().createFloat(this.manager.mContext);
            MiFloatManager.getInstance().showFloat();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.TAG, "show float in uithread error" + Logger.getStackTraceString(e));
        }
    }
}
