package com.xiaomi.gamecenter.sdk.robust;

/**
 * isSupported: a patch ran in place of the method; result: what it returned.
 */
public class PatchProxyResult {
    public boolean isSupported = false;
    public Object result;
}
