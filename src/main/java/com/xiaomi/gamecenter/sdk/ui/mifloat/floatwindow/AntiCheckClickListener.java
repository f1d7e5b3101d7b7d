/*
 * Starts the anti check when the notice view is clicked. It calls MiFloatManager.runAntiCheck with
 * the current MiAntiSDK anti info and a new AntiCheckCallback wrapping this listener, which lets
 * the callback later reach the host's manager, the stored view and the checkbox.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AntiCheckClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NoticeViewCreator host;
    final View view;
    final CheckBox checkBox;

    AntiCheckClickListener(NoticeViewCreator host, View view, CheckBox checkBox) {
        this.host = host;
        this.view = view;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1245, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The onClick view argument is not used; the callback relies on the view field. Each click
        // builds a new callback and starts its own check.
        MiFloatManager.runAntiCheck(this.host.manager, MiAntiSDK.getAntiInfo(), new AntiCheckCallback(this));
    }
}
