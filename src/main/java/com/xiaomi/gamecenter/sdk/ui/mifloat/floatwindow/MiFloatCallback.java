/*
 * Turns touch events from the floating view into MiFloatManager actions. Dragging closes the menu
 * and shows the hide area, and touching an edge-hidden view slides it back out. A click toggles
 * the menu, and releasing inside the hide area either hides the view or asks for confirmation
 * first. Every method works on the manager's handler queue and the static mFloatView. Each cancels
 * or queues messages such as 1001 and 1003 so queued work is not delivered while the user
 * interacts, and onSettled re-arms 1003 three seconds after the view comes to rest.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionStore;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class MiFloatCallback implements OnFloatViewListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatManager manager;

    MiFloatCallback(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    @Override
    public void onMove() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            // The menu is closed as soon as a drag starts, and the null check covers a menu that
            // was never created.
            if (this.manager.mMenuView != null && this.manager.mMenuView.isShown()) {
                this.manager.hideMenu();
            }
            this.manager.showHideArea();
            this.manager.refreshFloatState();
            MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
            this.manager.mHandler.removeMessages(1003);
            this.manager.mHandler.removeMessages(1001);
            MiFloatManager.mFloatView.restore();
        }
    }

    @Override
    public void onTouchDown() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            this.manager.mHandler.removeMessages(1001);
            // Only the two edge-hidden states are handled; in any other status a touch only
            // cancels message 1001.
            if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
                MiFloatManager.mFloatView.restore();
                MiFloatManager.mFloatView.showFromLeft();
            } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
                MiFloatManager.mFloatView.restore();
                MiFloatManager.mFloatView.showFromRight();
            }
        }
    }

    @Override
    public void onClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            this.manager.dismissHideArea();
            // DISABLE is handled like NORMAL, so a disabled view can still open the menu.
            if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
                this.manager.mHandler.removeMessages(1003);
                this.manager.mHandler.removeMessages(1001);
                // A click toggles the menu
                if (this.manager.mMenuView != null) {
                    if (this.manager.mMenuView.isShown()) {
                        this.manager.hideMenu();
                        return;
                    }
                    this.manager.showMenu();
                    return;
                }
                // With no menu view yet, showMenu is called directly.
                this.manager.showMenu();
            } else {
                // Any other status, for example LEFT_HIDE or RIGHT_HIDE, instead drops pending
                // 1002 and posts 1011 at once.
                this.manager.mHandler.removeMessages(1002);
                this.manager.mHandler.sendEmptyMessage(1011);
            }
        }
    }

    @Override
    public void onRelease() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            Logger.d(MiFloatManager.TAG, "onRelease");
            this.manager.refreshFloatState();
            this.manager.dismissHideArea();
            boolean inHideArea = this.manager.isInHideArea();
            // A release outside the hide area leaves the view where it settled.
            if (inHideArea) {
                if (FloatPositionStore.isHideConfirmed(this.manager.mContext)) {
                    this.manager.hideFloatView();
                } else {
                    // Until the dialog is answered the view takes no clicks, and its status
                    // NOTHING_CAN_DO matches none of the click or touch branches above.
                    MiFloatManager.mFloatView.setClickable(false);
                    MiFloatManager.mFloatView.setEnabled(false);
                    MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                    this.manager.showHideConfirmDialog();
                }
            }
        }
    }

    @Override
    public void onSettled() {
        // While the menu is open no 1003 is queued. Removing before sending keeps a single pending
        // 1003, so each settle restarts the 3000 ms delay.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported && (this.manager.mMenuView == null || !this.manager.mMenuView.isShown())) {
            this.manager.mHandler.removeMessages(1003);
            this.manager.mHandler.sendEmptyMessageDelayed(1003, 3000);
        }
    }

    @Override
    public void savePosition(int x, int y) {
        if (!PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            Logger.d(MiFloatManager.TAG, "savePosition " + x + "," + y);
            // Example: savePosition(0, 420) stores a position with x 0 and y 420 through
            // FloatPositionStore.
            MiFloatPosition miFloatPosition = new MiFloatPosition();
            miFloatPosition.setX(x);
            miFloatPosition.setY(y);
            FloatPositionStore.savePosition(this.manager.mContext, miFloatPosition);
        }
    }
}
