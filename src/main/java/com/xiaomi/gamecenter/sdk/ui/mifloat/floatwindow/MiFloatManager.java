/*
 * Manages a single float button laid over an activity's content view. createFloat builds a root
 * FrameLayout and the float, mask and hide-area views, and showFloat then posts tasks that attach
 * the float at its stored position. View changes are posted to mHandler on the main looper, whose
 * messages also drive the timed edge hiding, the hide-area highlight and tap-to-restore. The
 * static mFloatView and the singleton are shared with MiFloatView and the static helpers below.
 * showFloat, showMenu and isInHideArea dereference views that createFloat assigns, so it has to
 * run first. A player who is not real-named gets a disabled float with a notice over it, and
 * ShakeListener shows a hidden float again on a hard shake.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.xiaomi.gamecenter.sdk.R;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionStore;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSpUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/**
 * The channel float window on the game's activity: shows the float, its menu, the hide area, the
 * notice and the dialogs, all on the UI thread through mHandler.
 */
public class MiFloatManager {
    public static final String TAG = "MiFloatManager";

    /**
     * Static, so the static helpers below use the same float as the instance; the handler drops
     * every message while it is still null.
     */
    public static MiFloatView mFloatView;
    private static MiFloatManager instance;

    public Context mContext;
    public FrameLayout mRootView;
    public View mMenuView;
    /**
     * Cleared by hideFloatView; the shake listener, the 1003 edge hide and showFloat's reattach
     * branch all read it.
     */
    public boolean mShowing;
    public boolean menuShowing;
    public View maskView;
    public View noticeView;
    public View noticeBackground;
    public HideAreaLayout floatLayout;
    /**
     * Root-view size in pixels, seeded from the display metrics and corrected by the layout
     * listener; clamping, side snapping and hide-area geometry all read it.
     */
    public final ScreenSize screenSize = new ScreenSize();
    public SensorManager mSensorManager;
    public final SensorEventListener mSensorListener = new ShakeListener();

    /**
     * Bound to the main looper, so work posted from any thread touches views on the UI thread.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mFloatView == null) {
                return;
            }
            switch (msg.what) {
                case 1000: // the menu opened: the float stays out in full
                    mHandler.removeMessages(1003);
                    mFloatView.restore();
                    break;
                case 1003: // settled for 3 s: hide half at the edge
                    // Checked again on delivery, because during the 3 s delay the float may have
                    // been hidden or the menu opened.
                    if (mShowing && !menuShowing) {
                        mFloatView.hideToEdge();
                    }
                    break;
                case 1008: // refresh the hide area's highlight
                    // The hide area may have been dismissed after this message was queued, so it
                    // is updated only while attached.
                    if (floatLayout.getParent() != null) {
                        floatLayout.update(isInHideArea());
                    }
                    break;
                case 1011: // a tap on a float hidden at the edge brings it back
                    if (mFloatView.status == MiFloatView.STATUS.LEFT_HIDE || mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
                        mFloatView.restore();
                        mFloatView.showFromLeft();
                    }
                    break;
            }
        }
    };

    public interface AntiCheckListener {
        void onCheckPassed();
    }

    public interface OnDialogResultListener {
        void onResult();
    }

    public static class ScreenSize {
        public int width;
        public int height;
    }

    /**
     * The hide area: a target at the bottom of the screen that lights up while the float is over it.
     */
    public static class HideAreaLayout extends FrameLayout {
        /**
         * Its layout params are set in createFloat to a third of the width and a sixth of the
         * height at bottom centre; isInHideArea uses the same fractions.
         */
        final TextView target;

        HideAreaLayout(Context context) {
            super(context);
            target = new TextView(context);
            target.setText("Drop here to hide");
            target.setTextColor(Color.WHITE);
            target.setGravity(Gravity.CENTER);
            addView(target);
            update(false);
        }

        public void update(boolean inHideArea) {
            target.setBackgroundColor(inHideArea ? 0xCCD32F2F : 0x99424242);
        }
    }

    /**
     * Synchronized, so concurrent first calls still create only one manager; MiFloatView also goes
     * through here to read screenSize.
     */
    public static synchronized MiFloatManager getInstance() {
        if (instance == null) {
            instance = new MiFloatManager();
        }
        return instance;
    }

    /**
     * Shows the float on the activity, from the UI thread.
     */
    public void show(Context context) {
        mContext = context;
        mHandler.post(new FloatShowRunnable(this));
    }

    /**
     * Builds the float and its views in a root view of its own laid over the activity's content,
     * once per activity.
     */
    public void createFloat(Context context) {
        mContext = context;
        FrameLayout content = ((Activity) context).findViewById(android.R.id.content);
        // Already built inside this activity's content, so nothing is rebuilt.
        if (mFloatView != null && mRootView.getParent() == content) {
            return;
        }
        // A float left from another activity is detached and reset before new views are built.
        if (mFloatView != null) {
            hideFloatView();
        }
        mRootView = new FrameLayout(context);
        content.addView(mRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        screenSize.width = context.getResources().getDisplayMetrics().widthPixels;
        screenSize.height = context.getResources().getDisplayMetrics().heightPixels;
        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Zero-width passes and unchanged sizes are ignored. For example, turning a
                // 1080x2340 root into 2340x1080 stores the new size and posts a
                // FloatPositionUpdater for the float.
                if (r - l > 0 && (r - l != screenSize.width || b - t != screenSize.height)) {
                    screenSize.width = r - l;
                    screenSize.height = b - t;
                    mFloatView.post(new FloatPositionUpdater(mFloatView));
                }
            }
        });
        mFloatView = new MiFloatView(context);
        mFloatView.floatListener = new MiFloatCallback(this);
        maskView = new View(context);
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
        floatLayout = new HideAreaLayout(context);
        // For a 1080x2340 screen the target is 360 by 390 px, sized from screenSize as it is at
        // creation.
        floatLayout.target.setLayoutParams(new FrameLayout.LayoutParams(screenSize.width / 3, screenSize.height / 6, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Shows the float at its saved position; a float that is showing but lost its parent is only
     * attached again.
     */
    public void showFloat() {
        // The float is meant to be showing but has lost its parent, so only the permission-check
        // task is posted; the position lookup and the notice are skipped.
        if (mShowing && mFloatView.getParent() == null) {
            mHandler.post(new FloatPermissionCheckTask(this));
            return;
        }
        MiFloatPosition position = FloatPositionStore.getPosition(mContext);
        // Before the first save, x keeps MiFloatPosition's 0 and y is a third of the height, e.g.
        // 780 for a 2340 px screen.
        if (position == null) {
            position = new MiFloatPosition();
            position.setY(screenSize.height / 3);
        }
        mHandler.post(new FloatShowTask(this, position));
        AddictionRealNameInfo antiInfo = MiAntiSDK.getAntiInfo();
        // A null anti info counts as not real-named; the last test stops a second notice from
        // stacking on one that is already attached.
        if ((antiInfo == null || !antiInfo.isRealname()) && !FloatSpUtils.isNoticeDisabled(mContext)
                && (noticeView == null || noticeView.getParent() == null)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The float is disabled before the notice is built, so refreshFloatState shows
                    // the disabled icon and taps are ignored.
                    mFloatView.setEnabled(false);
                    mFloatView.setClickable(false);
                    mFloatView.status = MiFloatView.STATUS.DISABLE;
                    refreshFloatState();
                    new NoticeViewCreator(MiFloatManager.this).show(mContext);
                }
            });
        }
    }

    public void showMenu() {
        if (mMenuView == null) {
            TextView menu = new TextView(mContext);
            menu.setText("Account  |  Hide");
            menu.setTextColor(Color.WHITE);
            menu.setGravity(Gravity.CENTER);
            menu.setBackgroundColor(0xEE37474F);
            mMenuView = menu;
        }
        mHandler.post(new FloatMenuShower(this, mFloatView, mMenuView));
    }

    public void hideMenu() {
        mHandler.post(new FloatMenuDismisser(this, true));
    }

    public void showHideArea() {
        if (floatLayout.getParent() == null) {
            // hasCallbacks keeps repeated calls during a drag from queuing the refresher more than
            // once before it runs.
            if (!mHandler.hasCallbacks(hideAreaRefresher)) {
                mHandler.post(hideAreaRefresher);
            }
        } else {
            floatLayout.update(isInHideArea());
        }
    }

    /**
     * A single instance, so hasCallbacks and removeCallbacks can match it by identity.
     */
    private final FloatLayoutRefresher hideAreaRefresher = new FloatLayoutRefresher(this);

    public void dismissHideArea() {
        // Both the pending attach and any queued highlight are dropped before the layout is
        // detached.
        mHandler.removeCallbacks(hideAreaRefresher);
        mHandler.removeMessages(1008);
        ViewUtils.removeFromParent(floatLayout);
    }

    /**
     * True while the float's centre is over the hide area's target.
     */
    public boolean isInHideArea() {
        // The centre uses the stored margins, not the edge-hide translation. On 1080x2340 the area
        // is 360 wide, so a centre at y ≥ 1950 and x between 360 and 720 counts.
        int centerX = mFloatView.getFloatX() + mFloatView.getFloatWidth() / 2;
        int centerY = mFloatView.getFloatY() + mFloatView.getFloatHeight() / 2;
        int areaWidth = screenSize.width / 3;
        return centerY >= screenSize.height - screenSize.height / 6
                && Math.abs(centerX - screenSize.width / 2) <= areaWidth / 2;
    }

    public void refreshFloatState() {
        // DISABLE and NOTHING_CAN_DO get the disabled icon; NORMAL and both edge-hidden states
        // keep the normal one.
        boolean usable = mFloatView.status != MiFloatView.STATUS.DISABLE && mFloatView.status != MiFloatView.STATUS.NOTHING_CAN_DO;
        mFloatView.contentView.setImageResource(usable ? R.drawable.mi_float_icon : R.drawable.mi_float_icon_disable);
    }

    public void hideFloatView() {
        // The pending edge hide is cancelled first so it cannot fire on a detached float.
        mHandler.removeMessages(1003);
        dismissHideArea();
        if (menuShowing) {
            mHandler.post(new FloatMenuDismisser(this, false));
        }
        ViewUtils.removeFromParent(mFloatView);
        ViewUtils.removeFromParent(noticeView);
        ViewUtils.removeFromParent(noticeBackground);
        // The state is reset so a float that the notice disabled comes back usable and NORMAL on
        // the next show.
        mFloatView.status = MiFloatView.STATUS.NORMAL;
        mFloatView.setEnabled(true);
        mFloatView.setClickable(true);
        mShowing = false;
    }

    /**
     * Asks before hiding the float for the first time. Confirming hides it and offers shaking the
     * phone to bring it back; cancelling puts it back at its saved position.
     */
    public void showHideConfirmDialog() {
        // Not cancelable, so only the two buttons close it. Hide records the confirmation and
        // passes hideFloatView as the sensor dialog's result action.
        new AlertDialog.Builder(mContext)
                .setMessage("Hide the float? Shake the phone to bring it back.")
                .setPositiveButton("Hide", (dialog, which) -> {
                    FloatPositionStore.setHideConfirmed(mContext);
                    showSensorDialog(this::hideFloatView);
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    mFloatView.status = MiFloatView.STATUS.NORMAL;
                    mFloatView.setEnabled(true);
                    mFloatView.setClickable(true);
                    refreshFloatState();
                    MiFloatPosition position = FloatPositionStore.getPosition(mContext);
                    // The fallback matches showFloat's default position; setPosition also snaps to
                    // the nearer side and saves through floatListener.
                    mFloatView.setPosition(position == null ? 0 : position.getX(), position == null ? screenSize.height / 3 : position.getY());
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The sensor prompt: Enable lets a shake bring the hidden float back.
     */
    void showSensorDialog(OnDialogResultListener listener) {
        Dialog dialog = new Dialog(mContext);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(mContext);
        text.setText("Use shaking to show the float again?");
        Button enable = new Button(mContext);
        enable.setText("Enable");
        Button cancel = new Button(mContext);
        cancel.setText("Cancel");
        enable.setOnClickListener(new SensorEnableListener(this, dialog, listener));
        cancel.setOnClickListener(new SensorCancelListener(this, dialog, listener));
        content.addView(text);
        content.addView(enable);
        content.addView(cancel);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private class ShakeListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // The acceleration magnitude must exceed 2 × 9.80665 ≈ 19.6 m/s²; a phone at rest
            // reads about 9.8. For example, (12, 10, 9) gives √325 ≈ 18.0, which does not trigger.
            if (!mShowing && Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH) {
                show(mContext);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    // Runs the anti-addiction check; only a real-named player passes
    public static void runAntiCheck(MiFloatManager manager, AddictionRealNameInfo antiInfo, AntiCheckListener listener) {
        // A null or not-real-named info only logs, and the listener hears nothing about the
        // failure.
        if (antiInfo != null && antiInfo.isRealname()) {
            listener.onCheckPassed();
        } else {
            Logger.d(TAG, "anti check not passed " + antiInfo);
        }
    }

    // Brings the float back in full and starts the 3 s countdown to hiding at the edge
    public static void restoreAndScheduleHide(MiFloatManager manager) {
        mFloatView.restore();
        manager.refreshFloatState();
        // Removing before sending restarts the 3 s countdown, so repeated calls leave only one
        // hide pending.
        manager.mHandler.removeMessages(1003);
        manager.mHandler.sendEmptyMessageDelayed(1003, 3000);
    }

    // Shows the float again at its saved position
    public static void refreshAndShowFloat(MiFloatManager manager) {
        // The icon is refreshed first; showFloat may then disable the float again and post the
        // notice.
        manager.refreshFloatState();
        manager.showFloat();
    }
}
