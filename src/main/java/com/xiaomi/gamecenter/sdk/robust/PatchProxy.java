package com.xiaomi.gamecenter.sdk.robust;

/**
 * Runs a patch in place of a method when one is set and supports it. With no patch set, the result
 * says so and the method runs its own body.
 */
public class PatchProxy {

    public static PatchProxyResult a(Object[] args, Object receiver, ChangeQuickRedirect redirect, boolean isStatic,
                                     int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupport(methodNumber, args)) {
            result.a = true;
            result.b = redirect.accessDispatch(methodNumber, args);
        }
        return result;
    }
}
