package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.Activity;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

/**
 * STAND-IN for the channel's real-name verification (a sign-in service). It answers with the
 * player's real-name state given to MiAntiSDK: success for a real-named player, failure otherwise.
 */
public class RealNameVerifyService {

    public static void verify(Activity activity, OnRealNameVerifyProcessListener listener) {
        AddictionRealNameInfo info = MiAntiSDK.getAntiInfo();
        listener.closeProgress();
        if (info != null && info.isRealname()) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
