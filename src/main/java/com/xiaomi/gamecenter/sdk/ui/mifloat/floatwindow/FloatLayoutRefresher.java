/*
 * Re-attaches the manager's floatLayout to its root view with layout params the size of the
 * screen. It then refreshes the layout with the manager's hide-area state and reschedules handler
 * message 1008 to arrive 500 ms later.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatLayoutRefresher implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatManager manager;

    FloatLayoutRefresher(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removal comes first because addView throws if the view still has a parent; the getParent
        // check below only logs in that case.
        this.manager.mRootView.removeView(this.manager.floatLayout);
        // Sized from screenSize as it is when the runnable runs, so each refresh picks up the
        // current width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.manager.screenSize.width, this.manager.screenSize.height);
        if (this.manager.floatLayout.getParent() != null) {
            Logger.e(MiFloatManager.TAG, "");
        }
        this.manager.mRootView.addView(this.manager.floatLayout, params);
        this.manager.floatLayout.update(this.manager.isInHideArea());
        // Clearing any pending 1008 first means several quick refreshes leave a single delayed
        // message, timed from the last refresh.
        this.manager.mHandler.removeMessages(1008);
        this.manager.mHandler.sendEmptyMessageDelayed(1008, 500);
    }
}
