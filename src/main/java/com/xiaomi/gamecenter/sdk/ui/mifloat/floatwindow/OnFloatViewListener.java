package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/**
 * What the float view tells about the player's touches.
 */
public interface OnFloatViewListener {
    void onMove();

    void onTouchDown();

    void onClick();

    void onRelease();

    void onSettled();

    void savePosition(int x, int y);
}
