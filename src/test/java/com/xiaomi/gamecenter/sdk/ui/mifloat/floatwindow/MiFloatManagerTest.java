/*
 * Robolectric tests of the floating window that MiFloatManager shows over an activity's content
 * root. The manager is a shared singleton, and the float itself is the static mFloatView, so
 * TestState.reset runs before each test. The helpers send synthetic MotionEvents straight to
 * mFloatView and idle the main looper after each one, so posted moves, saves and timers run before
 * the asserts. The tests cover the saved position and reattaching, dragging and hiding at the
 * edge, the click menu, dropping into the hide area with its confirm dialog and sensor prompt, and
 * the notice shown when the anti info is missing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.TestState;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionStore;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSpUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MiFloatManagerTest {
    private Activity activity;
    private FrameLayout content; // the float's root view once shown
    private MiFloatManager manager;

    @Before
    public void setUp() {
        TestState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Until show runs, this is the activity's android.R.id.content. show replaces it with
        // mRootView.
        content = activity.findViewById(android.R.id.content);
        manager = MiFloatManager.getInstance();
        // With this info the float shows in the NORMAL state. noticeButtonsEnableTheFloatAgain
        // sets null to get the DISABLE state and the notice.
        MiAntiSDK.setAntiInfo(new AddictionRealNameInfo(true, 30));
    }

    private void show() {
        manager.show(activity);
        idle();
        content = manager.mRootView;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The coordinates are relative to the float view, and the meta state is 0. The event goes to
     * the view directly, with no window involved.
     */
    public static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        MiFloatManager.mFloatView.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /**
     * The down at (10, 10) is the finger's offset inside the float. For example, a release at y
     * 200 puts the float at 200 - 10 - 56 = 134. The target move is sent twice before the release.
     */
    public static void drag(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A down and an up at the same point, with no move, is read as a click and toggles the menu.
     */
    private static void click() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
    }

    @Test
    public void floatShowsAtTheSavedPositionAndIsReattachedAndMoved() {
        // Only Y is set, and the float then shows at x 0 and y 200.
        MiFloatPosition saved = new MiFloatPosition();
        saved.setY(200);
        FloatPositionStore.savePosition(activity, saved);
        show();
        MiFloatView view = MiFloatManager.mFloatView;
        assertEquals(content, view.getParent());
        assertEquals(0, view.getFloatX());
        assertEquals(200, view.getFloatY());
        assertTrue(manager.mShowing);

        // Showing in a second activity detaches the float from the first root. mFloatView and
        // mRootView are re-read because they now belong to the new activity, while the saved y 200
        // is kept.
        manager.show(Robolectric.buildActivity(Activity.class).setup().get());
        idle();
        assertNull(view.getParent());
        view = MiFloatManager.mFloatView;
        content = manager.mRootView;
        assertEquals(200, view.getFloatY());

        content.removeView(view);
        // showFloat puts the same view instance back into the root it was removed from.
        manager.showFloat();
        idle();
        assertEquals(content, view.getParent());

        // An x of 1000 is clamped so the float's right edge meets the screen width.
        view.setPosition(1000, 100);
        idle();
        int right = view.getFloatX();
        assertEquals(manager.screenSize.width - view.getFloatWidth(), right);
        // Laying the root out narrower than the old x makes the float move inside the new width.
        content.layout(0, 0, right, 300);
        idle();
        assertTrue(view.getFloatX() < right);

        manager.showHideArea();
        idle();
        assertEquals(content, manager.floatLayout.getParent());
    }

    @Test
    public void dragMovesAndSavesThenTheFloatHidesAtTheEdgeAndComesBackOnTouch() {
        show();
        MiFloatView view = MiFloatManager.mFloatView;
        // Releasing at x 150 snaps the float to the right edge, and the snapped position is what
        // gets saved.
        drag(150, 200);
        int right = manager.screenSize.width - view.getFloatWidth();
        assertEquals(right, view.getFloatX());
        assertEquals(134, view.getFloatY()); // the finger at 200 less its 10 inside the float and the root's 56 on screen
        MiFloatPosition saved = FloatPositionStore.getPosition(activity);
        assertEquals(right, saved.getX());
        assertEquals(134, saved.getY());

        // The hide timer counts from the release: the float is still NORMAL at 2900 ms and is
        // RIGHT_HIDE by 3100 ms, shifted right by half its width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(MiFloatView.STATUS.NORMAL, view.status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MiFloatView.STATUS.RIGHT_HIDE, view.status);
        assertEquals(view.getFloatWidth() / 2f, view.getTranslationX(), 0.1);

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(MiFloatView.STATUS.NORMAL, view.status);
    }

    @Test
    public void clickOpensTheMenuBesideTheFloatAndAnotherClosesIt() {
        show();
        // The menu is placed in the root with a left margin equal to the float width, so it starts
        // just right of the float at x 0.
        click();
        assertTrue(manager.menuShowing);
        assertEquals(content, manager.mMenuView.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) manager.mMenuView.getLayoutParams();
        assertEquals(MiFloatManager.mFloatView.getFloatWidth(), params.leftMargin);
        click();
        // Closing drops mMenuView to null and detaches the mask, not only the menu.
        assertFalse(manager.menuShowing);
        assertNull(manager.mMenuView);
        assertNull(manager.maskView.getParent());
    }

    @Test
    public void dropInTheHideAreaAsksFirstThenHidesAtOnce() {
        show();
        // The float is released 14 px left of the horizontal centre at the bottom of the screen,
        // inside the hide area. While the confirm dialog is open the float stays NOTHING_CAN_DO.
        float x = manager.screenSize.width / 2f - 14;
        float y = manager.screenSize.height;
        drag(x, y);
        assertEquals(MiFloatView.STATUS.NOTHING_CAN_DO, MiFloatManager.mFloatView.status);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming stores the flag and then shows the sensor prompt. Cancelling that prompt
        // hides the float and clears mShowing.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(FloatPositionStore.isHideConfirmed(activity));
        Dialog sensorPrompt = ShadowDialog.getLatestDialog();
        findButton(sensorPrompt, "Cancel").performClick();
        assertNull(MiFloatManager.mFloatView.getParent());
        assertFalse(manager.mShowing);

        show();
        // The confirmation is already stored, so this drop hides the float at once, with no
        // dialog.
        drag(x, y);
        assertNull(MiFloatManager.mFloatView.getParent());
    }

    @Test
    public void sensorPromptEnableAndCancel() {
        show();
        // A one-element array lets the lambdas increment a count that a local int could not hold.
        int[] calls = {0};
        manager.showSensorDialog(() -> calls[0]++);
        Dialog prompt = ShadowDialog.getLatestDialog();
        findButton(prompt, "Enable").performClick();
        assertFalse(prompt.isShowing());
        assertTrue(activity.getSharedPreferences("sensor_key", Context.MODE_PRIVATE).getBoolean("sensorOK", false));
        assertEquals(1, calls[0]);

        manager.showSensorDialog(() -> calls[0]++);
        prompt = ShadowDialog.getLatestDialog();
        // Cancel also runs the callback. Reading with a default of true proves that false was
        // actually written.
        findButton(prompt, "Cancel").performClick();
        assertFalse(prompt.isShowing());
        assertFalse(activity.getSharedPreferences("sensor_key", Context.MODE_PRIVATE).getBoolean("sensorOK", true));
        assertEquals(2, calls[0]);
    }

    @Test
    public void noticeButtonsEnableTheFloatAgain() {
        MiAntiSDK.setAntiInfo(null);
        show();
        assertEquals(MiFloatView.STATUS.DISABLE, MiFloatManager.mFloatView.status);
        ViewGroup notice = (ViewGroup) manager.noticeView;
        // hideFloatView removes the notice as well as the float, leaving the root empty.
        manager.hideFloatView();
        assertNull(notice.getParent());
        assertEquals(0, content.getChildCount());
        show();
        assertEquals(MiFloatView.STATUS.DISABLE, MiFloatManager.mFloatView.status);
        notice = (ViewGroup) manager.noticeView;
        assertEquals(content, notice.getParent());
        // Child 3 of the notice enables the float and removes the notice, leaving the float as the
        // root's one child.
        notice.getChildAt(3).performClick();
        idle();
        assertEquals(MiFloatView.STATUS.NORMAL, MiFloatManager.mFloatView.status);
        assertNull(notice.getParent());
        assertEquals(1, content.getChildCount());

        show();
        notice = (ViewGroup) manager.noticeView;
        // With null info, child 2 leaves the notice up. After the info is set and child 1 is
        // clicked, child 2 closes the notice and stores the disabled flag.
        notice.getChildAt(2).performClick();
        assertEquals(content, notice.getParent());
        MiAntiSDK.setAntiInfo(new AddictionRealNameInfo(true, 20));
        notice.getChildAt(1).performClick();
        notice.getChildAt(2).performClick();
        idle();
        assertEquals(MiFloatView.STATUS.NORMAL, MiFloatManager.mFloatView.status);
        assertNull(notice.getParent());
        assertTrue(FloatSpUtils.isNoticeDisabled(activity));
    }

    /**
     * The search covers only the direct children of the first view inside the dialog's content and
     * matches the exact text. A missing button throws an AssertionError, which fails the test with
     * the button's name.
     */
    public static android.widget.Button findButton(Dialog dialog, String text) {
        ViewGroup group = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof android.widget.Button
                    && text.contentEquals(((android.widget.Button) group.getChildAt(i)).getText())) {
                return (android.widget.Button) group.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }
}
