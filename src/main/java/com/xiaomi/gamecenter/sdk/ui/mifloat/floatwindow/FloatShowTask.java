/*
 * Re-shows the shared floating view at a given position. It detaches the view, cancels pending
 * handler messages 1003, 1001 and 1012, and resets the view's state. It then adds the view to the
 * root view, places it, refreshes the float state and marks the manager as showing. The position
 * comes from the MiFloatPosition passed at construction.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class FloatShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatManager manager;
    final MiFloatPosition position;

    FloatShowTask(MiFloatManager miFloatManager, MiFloatPosition miFloatPosition) {
        this.manager = miFloatManager;
        this.position = miFloatPosition;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            ViewUtils.removeFromParent(MiFloatManager.mFloatView);
            // Clearing these queued messages first means none of them is delivered after the view
            // is shown again.
            this.manager.mHandler.removeMessages(1003);
            this.manager.mHandler.removeMessages(1001);
            this.manager.mHandler.removeMessages(1012);
            // restore, VISIBLE and clearAnimation reset any hidden or animated state the view had
            // before it is added again.
            MiFloatManager.mFloatView.restore();
            MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
            MiFloatManager.mFloatView.clearAnimation();
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("game_main").curpageEventName("mifloat_logic").curpageEventId("100").build());
            if (this.manager.mRootView.getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("game_main").curpageEventName("mifloat_logic").curpageEventId("104").build());
            }
            this.manager.mRootView.addView(MiFloatManager.mFloatView);
            // setPosition runs only after addView, once the view is attached to mRootView.
            MiFloatManager.mFloatView.setPosition(this.position.getX(), this.position.getY());
            this.manager.refreshFloatState();
            Logger.d(MiFloatManager.TAG, "showFloat" + this.position);
            // mShowing is set only after the view is attached and positioned.
            this.manager.mShowing = true;
            MiFloatDataReport.reportShow();
        }
    }
}
