package com.xiaomi.gamecenter.sdk.robust;

/**
 * A hot patch. Set into a class's changeQuickRedirect field, it takes over the methods it supports.
 */
public interface ChangeQuickRedirect {
    boolean isSupport(int methodNumber, Object[] args);

    Object accessDispatch(int methodNumber, Object[] args);
}
