/*
 * Closes the float menu. It detaches the mask and menu views, clears the manager's menu reference
 * and menuShowing flag, and optionally restores the float with a scheduled hide. When the manager
 * is still showing, it also tells the shared float view the menu closed. Exceptions are logged and
 * not thrown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class FloatMenuDismisser implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatManager manager;
    final boolean restoreFloat;

    FloatMenuDismisser(MiFloatManager manager, boolean restoreFloat) {
        this.manager = manager;
        this.restoreFloat = restoreFloat;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ViewUtils.removeFromParent(this.manager.maskView);
            ViewUtils.removeFromParent(this.manager.mMenuView);
            // Cleared only after removeFromParent has used the reference.
            this.manager.mMenuView = null;
            this.manager.menuShowing = false;
            // With restoreFloat false, the float is left as it is.
            if (this.restoreFloat) {
                MiFloatManager.restoreAndScheduleHide(this.manager);
            }
            // onMenuClosed is skipped when the manager is no longer showing the float.
            if (this.manager.mShowing) {
                MiFloatManager.mFloatView.onMenuClosed();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.TAG, "dismissFloatMenu error" + Logger.getStackTraceString(e));
        }
    }
}
