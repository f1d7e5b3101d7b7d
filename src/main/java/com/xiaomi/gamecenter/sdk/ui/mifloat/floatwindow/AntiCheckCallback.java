/*
 * Finishes the notice flow once the anti check passes. It re-enables the shared float view and
 * sets it to NORMAL, then refreshes and shows the float through the manager and removes the notice
 * views. If the checkbox is ticked, it also turns the notice off through FloatSpUtils. It reaches
 * the manager, the notice view and the checkbox through the AntiCheckClickListener that created
 * it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSpUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class AntiCheckCallback implements MiFloatManager.AntiCheckListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AntiCheckClickListener clickListener;

    AntiCheckCallback(AntiCheckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCheckPassed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // mFloatView is static on MiFloatManager, so this acts on the single shared float.
        MiFloatManager.mFloatView.setEnabled(true);
        MiFloatManager.mFloatView.setClickable(true);
        MiFloatManager.mFloatView.status = MiFloatView.STATUS.NORMAL;
        MiFloatManager.refreshAndShowFloat(this.clickListener.host.manager);
        // Both the manager's noticeView and the view held by the click listener are detached.
        ViewUtils.removeFromParent(this.clickListener.host.manager.noticeView);
        ViewUtils.removeFromParent(this.clickListener.view);
        // The checkbox is read when the check passes, not when the button was clicked.
        if (this.clickListener.checkBox.isChecked()) {
            FloatSpUtils.disableNotice(this.clickListener.host.manager.mContext);
        }
    }
}
