/*
 * Plays the channel SDK's screens under Robolectric: the float window with its notice, drags,
 * taps, hide area, confirm dialog and sensor prompt; then the pay list opened for players who are
 * unknown, a minor or an adult; then toasts and UiInterruptReporter. The MiFloatManager singleton,
 * its static float view and MiAntiSDK's static player info carry over from one step to the next,
 * so each printout depends on the steps before it. print reads the float's state after every
 * action.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManagerTest.drag;
import static com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManagerTest.findButton;
import static com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManagerTest.idle;
import static com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManagerTest.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayResultCallback;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the channel SDK's callers of its float window and pay list (mvn test -Dtest=ChannelUiExample):
 * the player's touches and button presses (played with MiFloatManagerTest's helpers), and a game
 * asking for a pay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelUiExample {
    /**
     * The singleton whose static mFloatView and fields print reads after each action.
     */
    private final MiFloatManager manager = MiFloatManager.getInstance();

    /**
     * Prints the float's position when it is attached, or "hidden" when it has no parent, along
     * with its status, the menu flag and the position FloatPositionStore has saved.
     */
    private void print(String what) {
        MiFloatView view = MiFloatManager.mFloatView;
        System.out.println(what + "\n  float " + (view.getParent() == null ? "hidden" : "at " + view.getFloatX() + "," + view.getFloatY())
                + " status=" + view.status + " menu=" + manager.menuShowing + " saved=" + FloatPositionStore.getPosition(view.getContext()));
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("\n== float window");
        manager.show(activity);
        idle();
        // noticeView is cast to ViewGroup so its buttons can be pressed by child index; index 3 is
        // the one the next printout labels Enable.
        ViewGroup notice = (ViewGroup) manager.noticeView;
        print("shown for a player the anti-addiction service does not know: notice over a disabled float");
        notice.getChildAt(3).performClick();
        idle();
        print("notice's Enable pressed");
        drag(200, 120);
        print("dragged to 200,120 and released");
        // idleFor moves the main looper's clock on 3 s, which runs work posted with a delay after
        // the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print("3 s later");
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        // The menu's left margin shows where it was placed beside the float.
        print("tapped: back from the edge, menu opened beside it at " + ((ViewGroup.MarginLayoutParams) manager.mMenuView.getLayoutParams()).leftMargin);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        print("tapped again");
        // Drops the float at the bottom centre, 14 px left of the middle; on a screen 1080 wide
        // that is x = 526 at the full screen height.
        drag(manager.screenSize.width / 2f - 14, manager.screenSize.height);
        print("dropped in the hide area: confirm dialog showing=" + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The sensor prompt is found as the latest dialog and its button is matched by the text
        // "Enable"; the result is read back from the sensor_key preferences.
        findButton(ShadowDialog.getLatestDialog(), "Enable").performClick();
        print("Hide confirmed, sensor prompt Enable pressed: sensorOK="
                + activity.getSharedPreferences("sensor_key", Context.MODE_PRIVATE).getBoolean("sensorOK", false));
        manager.show(activity);
        idle();
        notice = (ViewGroup) manager.noticeView;
        // The player becomes an adult of 25 before the notice's buttons at index 1 and 2 are
        // pressed, so the notice reacts to a real-named player.
        MiAntiSDK.setAntiInfo(new AddictionRealNameInfo(true, 25));
        notice.getChildAt(1).performClick();
        notice.getChildAt(2).performClick();
        idle();
        print("shown again, notice's Verify pressed after the player was real-named (notice attached="
                + (notice.getParent() != null) + ")");
        // The same drop as before, now expected to hide the float without the confirm dialog.
        drag(manager.screenSize.width / 2f - 14, manager.screenSize.height);
        print("dropped in the hide area again: hidden at once");

        System.out.println("\n== pay list");
        payList(activity, null, "cancel the notice", DialogInterface.BUTTON_NEGATIVE);
        payList(activity, new AddictionRealNameInfo(true, 12), "confirm the minor's notice (4011)", DialogInterface.BUTTON_POSITIVE);
        // Button 0 makes payList skip the notice, so this case shows whether an adult's pay list
        // finishes by itself.
        payList(activity, new AddictionRealNameInfo(true, 30), "an adult pays: unpaid", 0);
        // The list opens with no player info and the info becomes an adult's before the notice is
        // confirmed, so the check made on confirming sees the newer info.
        MiAntiSDK.setAntiInfo(null);
        PayListActivity open = open(activity, CallModel.add(callback()));
        MiAntiSDK.setAntiInfo(new AddictionRealNameInfo(true, 30));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        System.out.println("  confirm the 4010 notice after verifying: finished=" + open.isFinishing());

        System.out.println("\n== toast and interrupt states");
        UiUtils.showToast(activity, "Pay cancelled", Toast.LENGTH_SHORT);
        idle();
        Toast first = ShadowToast.getLatestToast();
        // A second toast right after the first; the printout shows which text is on screen and
        // whether showing it cancelled the first.
        UiUtils.showToast(activity, "Pay failed", Toast.LENGTH_SHORT);
        idle();
        System.out.println("  on screen: " + ShadowToast.getTextOfLatestToast() + ", first cancelled=" + shadowOf(first).isCancelled());
        // Two ids are marked interrupted and one is reset, so the two isInterrupted results
        // printed next should differ.
        UiInterruptReporter.setInterrupted("pay-1");
        UiInterruptReporter.setInterrupted("login-1");
        UiInterruptReporter.resetInterrupted("login-1");
        System.out.println("  pay-1 interrupted=" + UiInterruptReporter.isInterrupted(true, "pay-1")
                + ", login-1 interrupted=" + UiInterruptReporter.isInterrupted(false, "login-1"));
    }

    /**
     * The callback prints every message and result code, so the pay list's answers to the game
     * appear in the output.
     */
    private static PayResultCallback callback() {
        return new PayResultCallback() {
            public void onMessage(String message) {
                System.out.println("  game callback onMessage(\"" + message + "\")");
            }

            public void onResult(int code, String message) {
                System.out.println("  game callback onResult(" + code + ")");
            }
        };
    }

    /**
     * The callback id goes into the intent extra PayListActivity reads, and setup() runs its
     * create, start and resume with that intent.
     */
    private static PayListActivity open(Activity activity, int callModelId) {
        Intent intent = new Intent(activity, PayListActivity.class).putExtra(PayListActivity.EXTRA_CALL_MODEL_ID, callModelId);
        return Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
    }

    /**
     * Sets the player info, opens a pay list and, when button is non-zero and the latest alert
     * dialog is still showing, prints its title and message and presses that button; the isShowing
     * check skips a dialog already dismissed in an earlier case.
     */
    private static void payList(Activity activity, AddictionRealNameInfo player, String what, int button) {
        MiAntiSDK.setAntiInfo(player);
        System.out.println("- " + what);
        PayListActivity payList = open(activity, CallModel.add(callback()));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        if (button != 0 && notice != null && notice.isShowing()) {
            System.out.println("  notice: " + shadowOf(notice).getTitle() + " " + shadowOf(notice).getMessage());
            notice.getButton(button).performClick();
            idle();
        }
        System.out.println("  pay list finished=" + payList.isFinishing());
    }
}
