package com.xiaomi.gamecenter.sdk.robust;

/**
 * a: a patch ran in place of the method; b: what it returned.
 */
public class PatchProxyResult {
    public boolean a = false;
    public Object b;
}
