/*
 * Attaches the shared floating view (the static MiFloatManager.mFloatView) to the manager's root
 * view once the floating-window permission is granted, recording page-view events either way. The
 * permission check uses the root view's context, so mRootView must be set before the task runs.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPermissionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class FloatPermissionCheckTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatManager manager;

    FloatPermissionCheckTask(MiFloatManager miFloatManager) {
        this.manager = miFloatManager;
    }

    @Override
    public void run() {
        // When the patch proxy reports the call as supported, the whole body is skipped.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).isSupported) {
            if (FloatPermissionUtils.hasPermission(this.manager.mRootView.getContext())) {
                // Detaching first matters because ViewGroup.addView throws if the view still has a
                // parent.
                ViewUtils.removeFromParent(MiFloatManager.mFloatView);
                if (this.manager.mRootView.getContext() instanceof NativeActivity) {
                    DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("game_main").curpageEventName("mifloat_logic").curpageEventId("104").build());
                }
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("game_main").curpageEventName("mifloat_logic").curpageEventId("100").build());
                this.manager.mRootView.addView(MiFloatManager.mFloatView);
                return;
            }
            // Without permission the view is not attached and only event 101 is recorded.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("game_main").curpageEventName("mifloat_logic").curpageEventId("101").build());
        }
    }
}
