/*
 * Forwards a click on the float view to its floatListener. The click is ignored while the view is
 * marked as moving or its status is NOTHING_CAN_DO.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatViewClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatView floatView;

    FloatViewClickListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.TAG, "mFloatRootView onclick " + this.floatView.floatListener);
        // moving is set by the touch listener during a drag, so a drag that ends on the view is
        // not reported as a click here.
        if (!this.floatView.moving) {
            if (this.floatView.status == MiFloatView.STATUS.NOTHING_CAN_DO) {
                return;
            }
            // With no listener set, the click is only logged.
            if (this.floatView.floatListener != null) {
                this.floatView.floatListener.onClick();
            }
        }
    }
}
