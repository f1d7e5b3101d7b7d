/*
 * Opens the float menu beside the float view. It resets several handler messages, marks the float
 * as menu-open and reads its position, then computes a left and top margin that keep the menu
 * beside the float and inside the screen. It adds the mask and the menu to the manager's root
 * view, sets menuShowing and reports the show. Any exception is printed and skips the remaining
 * steps.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class FloatMenuShower implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatView floatView;
    final MiFloatManager manager;
    final View menuView;

    FloatMenuShower(MiFloatManager manager, MiFloatView floatView, View menuView) {
        this.manager = manager;
        this.floatView = floatView;
        this.menuView = menuView;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Pending 1000, 1012 and 1001 are dropped and 1000 is sent at once, so none of the
            // earlier delayed messages of these kinds fire while the menu opens.
            this.manager.mHandler.removeMessages(1000);
            this.manager.mHandler.removeMessages(1012);
            this.manager.mHandler.removeMessages(1001);
            this.manager.mHandler.sendEmptyMessage(1000);
            int menuWidth = FloatMenuHelper.getInstance().getMenuWidth();
            int menuHeight = FloatMenuHelper.getInstance().getMenuHeight();
            this.floatView.onMenuOpened();
            // syncLocation runs before getFloatX and getFloatY, so the coordinates read next
            // reflect the view's current place.
            this.floatView.syncLocation();
            int l = this.floatView.getFloatX();
            int t = this.floatView.getFloatY();
            int floatWidth = this.floatView.getFloatWidth();
            int floatHeight = this.floatView.getFloatHeight();
            int width = this.manager.screenSize.width;
            int height = this.manager.screenSize.height;
            // Open the menu beside the float: to its left on the right half, right after it otherwise
            l = (l + (floatWidth / 2) >= width / 2 || this.floatView.isOnRight()) ? (width - floatWidth) - menuWidth : floatWidth;
            // Keep the menu's bottom inside the screen
            if (height > t + menuHeight) {
                // The height variable is reused as the top margin. For example, with a screen
                // height of 1920 and a menuHeight of 800, t = 500 fits (1920 > 1300), so the top
                // is 500. t = 1500 does not fit, so the top becomes 1120.
                height = t;
            } else {
                height -= menuHeight;
            }
            // The menu is detached first, since addView fails on a view that already has a parent.
            ViewUtils.removeFromParent(this.menuView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            // Example with a width of 1080, a floatWidth of 100 and a menuWidth of 600: a float at
            // x 800 gives 850 >= 540, so l is 1080 - 100 - 600 = 380. At x 0 and not on the right,
            // 50 < 540 gives l = 100.
            params.leftMargin = l;
            params.topMargin = height;
            Logger.d(MiFloatManager.TAG, "show float menu x = " + l + "" + height);
            // The mask is added before the menu, so the menu sits above it in the root view.
            this.manager.mRootView.addView(this.manager.maskView);
            this.manager.mRootView.addView(this.menuView, params);
            this.manager.menuShowing = true;
            MiFloatManager.mFloatView.onMenuOpened();
            MiFloatDataReport.reportMenuShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
