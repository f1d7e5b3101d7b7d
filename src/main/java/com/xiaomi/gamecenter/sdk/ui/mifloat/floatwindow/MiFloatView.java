package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.R;

/**
 * The float button. Its position is the left and top margin inside the manager's root view.
 */
public class MiFloatView extends FrameLayout {
    public static final String TAG = "MiFloatView";

    public enum STATUS {
        NORMAL, DISABLE, NOTHING_CAN_DO, LEFT_HIDE, RIGHT_HIDE
    }

    public STATUS status = STATUS.NORMAL;
    public OnFloatViewListener floatListener;
    public boolean moving;
    public float touchX;
    public float touchY;
    public float downRawX;
    public float downRawY;
    public float currentRawX;
    public float currentRawY;
    public ImageView contentView;
    private final int size;
    private int floatX;
    private int floatY;

    public MiFloatView(Context context) {
        super(context);
        size = (int) (48 * context.getResources().getDisplayMetrics().density);
        contentView = new ImageView(context);
        contentView.setImageResource(R.drawable.mi_float_icon);
        addView(contentView, new LayoutParams(size, size));
        setLayoutParams(new LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
        setOnTouchListener(new FloatViewTouchListener(this));
        setOnClickListener(new FloatViewClickListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dragged = moving;
        boolean handled = super.dispatchTouchEvent(event);
        // A drag that ends with the float still on screen settles it at the nearest side
        if (event.getAction() == MotionEvent.ACTION_UP && dragged && status != STATUS.NOTHING_CAN_DO && getParent() != null) {
            setPosition(floatX, floatY);
        }
        return handled;
    }

    public void onMenuOpened() {
        contentView.setAlpha(1f);
    }

    public void onMenuClosed() {
        contentView.setAlpha(1f);
    }

    public void syncLocation() {
        LayoutParams params = (LayoutParams) getLayoutParams();
        floatX = params.leftMargin;
        floatY = params.topMargin;
    }

    public int getFloatX() {
        return floatX;
    }

    public int getFloatY() {
        return floatY;
    }

    public int getFloatWidth() {
        return size;
    }

    public int getFloatHeight() {
        return size;
    }

    public boolean isOnRight() {
        return floatX + size / 2 >= MiFloatManager.getInstance().screenSize.width / 2;
    }

    /**
     * Moves the float to x, y, kept inside the screen.
     */
    public void moveTo(int x, int y) {
        MiFloatManager.ScreenSize screen = MiFloatManager.getInstance().screenSize;
        floatX = Math.max(0, Math.min(x, screen.width - size));
        floatY = Math.max(0, Math.min(y, screen.height - size));
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.leftMargin = floatX;
        params.topMargin = floatY;
        setLayoutParams(params);
    }

    /**
     * Places the float at the side nearest to x, at height y, and saves that position.
     */
    public void setPosition(int x, int y) {
        moveTo(x, y);
        moveTo(isOnRight() ? MiFloatManager.getInstance().screenSize.width - size : 0, floatY);
        if (floatListener != null) {
            floatListener.savePosition(floatX, floatY);
            floatListener.onSettled();
        }
    }

    /**
     * Brings a float hidden at the edge back in full.
     */
    public void restore() {
        setTranslationX(0);
        contentView.setAlpha(1f);
        if (status == STATUS.LEFT_HIDE || status == STATUS.RIGHT_HIDE) {
            status = STATUS.NORMAL;
        }
    }

    /**
     * Hides half of the float behind the side it is on.
     */
    public void hideToEdge() {
        if (status != STATUS.NORMAL) {
            return;
        }
        status = isOnRight() ? STATUS.RIGHT_HIDE : STATUS.LEFT_HIDE;
        setTranslationX(status == STATUS.RIGHT_HIDE ? size / 2f : -size / 2f);
        contentView.setAlpha(0.5f);
    }

    public void showFromLeft() {
        animate().translationX(0).setDuration(200).start();
        if (floatListener != null) {
            floatListener.onSettled();
        }
    }

    public void showFromRight() {
        showFromLeft();
    }

    // Still within the tap distance of the touch-down point
    public static boolean isWithinTouchSlop(MiFloatView view) {
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        return Math.abs(view.currentRawX - view.downRawX) < slop && Math.abs(view.currentRawY - view.downRawY) < slop;
    }

    // Follows the finger: raw positions are on the screen, the float's inside the root view
    public static void followFinger(MiFloatView view) {
        int[] origin = new int[2];
        MiFloatManager.getInstance().mRootView.getLocationOnScreen(origin);
        view.moveTo((int) (view.currentRawX - view.touchX) - origin[0], (int) (view.currentRawY - view.touchY) - origin[1]);
    }
}
