/*
 * When clicked, restores the shared float view without any check. It makes the view enabled and
 * clickable and sets it to NORMAL, restores it through restoreAndScheduleHide, then detaches the
 * manager's notice view and the view given at construction.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class FloatEnableClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeViewCreator host;
    final View view;

    FloatEnableClickListener(NoticeViewCreator host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1244, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.mFloatView.setEnabled(true);
        MiFloatManager.mFloatView.setClickable(true);
        // NORMAL lets the touch and click listeners act again, since both return early on
        // NOTHING_CAN_DO and the touch listener also on DISABLE.
        MiFloatManager.mFloatView.status = MiFloatView.STATUS.NORMAL;
        MiFloatManager.restoreAndScheduleHide(this.host.manager);
        ViewUtils.removeFromParent(this.host.manager.noticeView);
        // Detaches the stored view, not the clicked view passed to onClick.
        ViewUtils.removeFromParent(this.view);
    }
}
