/*
 * Builds the notice that MiFloatManager.showFloat lays over a disabled float: a dimmed full-screen
 * background and a centred white panel with text, a check box and two buttons. Both views are
 * stored on the manager so hideFloatView can remove them and showFloat can see that a notice is
 * already attached. The click listeners receive the background view, and the Verify listener also
 * gets the check box.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The notice shown over a disabled float: a check box and two buttons that enable the float again,
 * one after the anti-addiction check and one at once.
 */
public class NoticeViewCreator {
    final MiFloatManager manager;

    NoticeViewCreator(MiFloatManager manager) {
        this.manager = manager;
    }

    /**
     * Adds the dimmed background and the notice to the manager's root view.
     */
    void show(Context context) {
        View background = new View(context);
        background.setBackgroundColor(0x99000000);
        LinearLayout notice = new LinearLayout(context);
        notice.setOrientation(LinearLayout.VERTICAL);
        notice.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText("The float is disabled until you are verified.");
        text.setTextColor(Color.BLACK);
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText("Don't show again");
        checkBox.setTextColor(Color.BLACK);
        Button check = new Button(context);
        check.setText("Verify");
        check.setOnClickListener(new AntiCheckClickListener(this, background, checkBox));
        Button enable = new Button(context);
        enable.setText("Enable");
        enable.setOnClickListener(new FloatEnableClickListener(this, background));
        notice.addView(text);
        notice.addView(checkBox);
        notice.addView(check);
        notice.addView(enable);
        // Stored before attaching; showFloat skips a new notice while noticeView has a parent.
        manager.noticeView = notice;
        manager.noticeBackground = background;
        // The background is added first so the panel draws above it; mRootView must already exist
        // from createFloat.
        manager.mRootView.addView(background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        manager.mRootView.addView(notice, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
