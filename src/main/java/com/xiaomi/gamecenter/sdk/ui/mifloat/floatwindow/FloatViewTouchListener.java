/*
 * Turns touches on the float view into tap, drag and release events. DOWN records the start point.
 * MOVE uses MiFloatView.isWithinTouchSlop to decide whether a drag has begun and, once it has,
 * lets the view follow the finger. UP reports onClick or onRelease. Positions and the moving flag
 * live on the MiFloatView, which this listener writes and FloatViewClickListener reads.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class FloatViewTouchListener implements View.OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final MiFloatView floatView;
    long downTime;

    FloatViewTouchListener(MiFloatView floatView) {
        this.floatView = floatView;
        this.downTime = 0;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 1310, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (patchRedirect.isSupported) {
            return (Boolean) patchRedirect.result;
        }
        // In DISABLE or NOTHING_CAN_DO the event is not consumed, so the view's own touch handling
        // runs instead.
        if (this.floatView.status == MiFloatView.STATUS.DISABLE) {
            return false;
        } else if (this.floatView.status == MiFloatView.STATUS.NOTHING_CAN_DO) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下手机
                {
                    // Each gesture starts as a non-drag. The current raw coordinates are set to
                    // the down point, so the slop check on the first MOVE measures from here.
                    this.floatView.moving = false;
                    this.floatView.touchX = event.getX();
                    this.floatView.touchY = event.getY();
                    Rect frame = new Rect();
                    this.floatView.contentView.getGlobalVisibleRect(frame);
                    this.floatView.downRawX = event.getRawX();
                    this.floatView.downRawY = event.getRawY();
                    this.floatView.currentRawX = this.floatView.downRawX;
                    this.floatView.currentRawY = this.floatView.downRawY;
                    if (this.floatView.floatListener != null) {
                        this.floatView.floatListener.onTouchDown();
                    }
                    // The break leads to the final return true, so DOWN is consumed and the rest
                    // of the gesture comes to this listener.
                    break;
                }
                case MotionEvent.ACTION_UP://松开手机
                {
                    // Because the gesture is consumed here, the view's own onTouchEvent does not
                    // run, and a tap reaches floatListener.onClick from this branch.
                    if (!this.floatView.moving) {
                        if (this.floatView.floatListener != null) {
                            this.floatView.floatListener.onClick();
                        }
                    } else if (this.floatView.floatListener != null) {
                        this.floatView.floatListener.onRelease();
                    }
                    // Reset so the next gesture and FloatViewClickListener start from a non-moving
                    // state.
                    this.floatView.moving = false;
                    return true;
                }
                case MotionEvent.ACTION_MOVE: // 按下手机并向移动时
                {
                    this.floatView.currentRawX = event.getRawX();
                    this.floatView.currentRawY = event.getRawY();

                    // The MOVE that first leaves the slop only sets moving; the view starts
                    // following on the next MOVE. Once set, moving stays true until UP or the next
                    // DOWN.
                    if (!this.floatView.moving) {
                        this.floatView.moving = !MiFloatView.isWithinTouchSlop(this.floatView);
                        return true;
                    } else {
                        MiFloatView.followFinger(this.floatView);
                        if (this.floatView.floatListener != null) {
                            this.floatView.floatListener.onMove();
                        }
                        return true;
                    }
                }
            }
            // CANCEL and other actions end here, consumed, and leave moving unchanged until the
            // next DOWN.
            return true;
        }
    }
}
