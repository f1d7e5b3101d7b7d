/*
 * Robolectric tests of PayListActivity and two UI helpers. setUp registers one PayResultCallback
 * in CallModel, which writes each call into calls. Each activity test opens the activity with that
 * id, clicks its dialogs through press, and then checks three things: the recorded calls, whether
 * the activity is finishing, and whether the CallModel entry still exists. The last tests cover
 * UiUtils toasts, the per-request UiInterruptReporter states and its changeQuickRedirect hook.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.game.TestState;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayResultCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayListActivityTest {
    /**
     * Each callback is recorded in order as "message <text>" or "result <code>". Tests compare the
     * whole list, so both the count and the order of callbacks matter.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The activity reaches the callback only through this id. The tests expect the entry to be
     * gone once the pay ends.
     */
    private int callModelId;

    @Before
    public void setUp() {
        TestState.reset();
        callModelId = CallModel.add(new PayResultCallback() {
            public void onMessage(String message) {
                calls.add("message " + message);
            }

            public void onResult(int code, String message) {
                calls.add("result " + code);
            }
        });
    }

    /**
     * setup() drives the activity through create, start and resume, so any dialog shown at startup
     * already exists when this returns.
     */
    private PayListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayListActivity.class)
                .putExtra(PayListActivity.EXTRA_CALL_MODEL_ID, callModelId);
        return Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
    }

    /**
     * which is one of the DialogInterface.BUTTON_* constants. Idling the main looper lets posted
     * work, such as callbacks, finish and the next dialog, run before the caller asserts.
     */
    private static void press(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancellingThePayLimitNoticeEndsThePayWith3106() {
        PayListActivity activity = open();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button must give exactly one result of 3106, with no message before it.
        assertEquals(List.of("result 3106"), calls);
        assertTrue(activity.isFinishing());
        // A null here shows the entry was removed when the pay ended.
        assertNull(CallModel.get(callModelId));
    }

    @Test
    public void confirmingNotice4010PaysAgainAndAnotherCodeOnlyCloses() {
        PayListActivity activity = open();
        // The anti info is set after opening, so it only affects what the positive press does:
        // with (true, 12) it shows a second notice whose title contains 4011.
        MiAntiSDK.setAntiInfo(new AddictionRealNameInfo(true, 12));
        press(DialogInterface.BUTTON_POSITIVE);
        AlertDialog minorNotice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(minorNotice.isShowing());
        assertTrue(shadowOf(minorNotice).getTitle().toString().contains("4011"));
        // Confirming that second notice only closes it: no callback runs and the activity keeps
        // running.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(calls.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void realNameCheckEndsThePayListThroughTheErrorAndFinishListeners() {
        // The info is set before opening. With (true, 30) the activity ends on its own, sending
        // one "unpaid" message and no result.
        MiAntiSDK.setAntiInfo(new AddictionRealNameInfo(true, 30));
        PayListActivity activity = open();
        assertEquals(List.of("message unpaid"), calls);
        assertTrue(activity.isFinishing());

        calls.clear();
        // With no info, the second open stays up until finishAfterRealNameCheck ends it with
        // result 3106.
        MiAntiSDK.setAntiInfo(null);
        activity = open();
        PayListActivity.finishAfterRealNameCheck(activity, 3106, "");
        assertEquals(List.of("result 3106"), calls);
        assertTrue(activity.isFinishing());
        calls.clear();
        // The entry was removed by the finish above, so the listener gets the current
        // CallModel.get value, and its onFailure must add no call.
        new PayListErrorListener(activity, CallModel.get(callModelId), "declined").onFailure();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void toastReplacesTheOneOnScreenAndInterruptStatesAreKeptPerRequest() {
        UiUtils.showToast(RuntimeEnvironment.getApplication(), "first", Toast.LENGTH_SHORT);
        // The main looper is idled after each toast so its posted show runs before the latest
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast first = ShadowToast.getLatestToast();
        UiUtils.showToast(RuntimeEnvironment.getApplication(), "second", Toast.LENGTH_LONG);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(first).isCancelled());

        // States are kept per request id. r1 reads false before setInterrupted, true after it and
        // false after resetInterrupted, while r2 is never affected by r1.
        assertFalse(UiInterruptReporter.isInterrupted(true, "r1"));
        UiInterruptReporter.setInterrupted("r1");
        assertTrue(UiInterruptReporter.isInterrupted(true, "r1"));
        assertFalse(UiInterruptReporter.isInterrupted(false, "r2"));
        UiInterruptReporter.resetInterrupted("r1");
        assertFalse(UiInterruptReporter.isInterrupted(false, "r1"));
        // ShadowLog keeps the Log calls. The whole DataCollect log is the assertion message, so a
        // failure prints it.
        String events = ShadowLog.getLogsForTag("DataCollect").toString();
        assertTrue(events, events.contains("num 2094 type=EVENT_PAY") && events.contains("num 2092"));
    }

    @Test
    public void aPatchThatSupportsTheMethodRunsInItsPlace() {
        // The hook is a static field. For a method number where isSupport is true, the result of
        // accessDispatch takes the place of the method's own result. Here only 1089 is patched,
        // and isInterrupted then answers whether args[1] equals "patched".
        UiInterruptReporter.changeQuickRedirect = new ChangeQuickRedirect() {
            public boolean isSupport(int methodNumber, Object[] args) {
                return methodNumber == 1089;
            }

            public Object accessDispatch(int methodNumber, Object[] args) {
                return "patched".equals(args[1]);
            }
        };
        try {
            assertTrue(UiInterruptReporter.isInterrupted(false, "patched"));
            assertFalse(UiInterruptReporter.isInterrupted(false, "other"));
            // setInterrupted runs normally while the hook is set: after the hook is removed,
            // "other" reads as interrupted.
            UiInterruptReporter.setInterrupted("other");
        } finally {
            // Clearing it in finally keeps the static hook from patching later tests, even when an
            // assertion fails.
            UiInterruptReporter.changeQuickRedirect = null;
        }
        assertTrue(UiInterruptReporter.isInterrupted(false, "other"));
    }
}
