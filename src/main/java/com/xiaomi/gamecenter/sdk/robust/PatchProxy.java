package com.xiaomi.gamecenter.sdk.robust;

/**
 * Runs a patch in place of a method when one is set and supports it. With no patch set, the result
 * says so and the method runs its own body.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object receiver, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult proxyResult = new PatchProxyResult();
        if (redirect != null && redirect.isSupport(methodNumber, args)) {
            proxyResult.isSupported = true;
            proxyResult.result = redirect.accessDispatch(methodNumber, args);
        }
        return proxyResult;
    }
}
