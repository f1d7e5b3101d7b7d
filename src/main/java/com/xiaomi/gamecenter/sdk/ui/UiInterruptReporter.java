/*
 * Keeps a per-request-code interrupt flag in a static map and sends a tracking event each time the
 * flag is read. setInterrupted writes true and resetInterrupted writes false. isInterrupted
 * returns the stored flag, or false for codes it has never seen. All three are static
 * synchronized, so they share the class lock and never touch the map concurrently.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

public class UiInterruptReporter {

    private static boolean reported = false;
	
    private static final String interruptTag = "UIInterruptReport";

    /**
     * Keyed by request code. HashMap accepts a null key, so a null code is stored like any other.
     * Entries are overwritten, never removed.
     */
    private static Map<String, Boolean> interruptStates = new HashMap<String, Boolean>();

    public static ChangeQuickRedirect changeQuickRedirect;

    private UiInterruptReporter() {
    }

    public static synchronized boolean isInterrupted(boolean isPay, String requestCode) {
        // The boolean is passed to the redirect as a Byte of 1 or 0; a supported redirect's result
        // is returned instead of the stored flag.
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[]{new Byte(isPay ? (byte) 1 : (byte) 0), requestCode}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (patchRedirect.isSupported) {
            return (Boolean) patchRedirect.result;
        }
        // Every call sends a tracking event, even for an unknown code: number 2094 with event type
        // EVENT_PAY when isPay is true, otherwise 2092 with no event type set here.
        OneTrackNumBean bean = isPay ? new OneTrackNumBean.Builder().num(2094).eventType("EVENT_PAY").build() : new OneTrackNumBean.Builder().num(2092).build();
        DataCollectFactory.getInstance().trackNum(bean);
        Boolean ret = interruptStates.get(requestCode);
        // A code never set or reset reads as not interrupted.
        if (ret == null) {
            return false;
        }
        return ret;
    }

    public static synchronized void setInterrupted(String requestCode) {
        if (PatchProxy.proxy(new Object[]{requestCode}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            interruptStates.put(requestCode, true);
        }
    }

    public static synchronized void resetInterrupted(String requestCode) {
        if (PatchProxy.proxy(new Object[]{requestCode}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Stores false rather than removing the entry, so after a reset isInterrupted returns
            // false, exactly as it does for an unknown code.
            interruptStates.put(requestCode, false);
        }
    }
}
