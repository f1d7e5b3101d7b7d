package com.xiaomi.gamecenter.sdk.pay;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

/**
 * STAND-IN for the channel's billing service. It never takes money: a pay is answered as
 * {code, message}: "4010" while the player is not real-named (MiAntiSDK), "4011" for a minor
 * (the pay limit), else "3103" unpaid. Only a test's own call to answerPaidForTest makes it answer
 * "0", paid.
 */
public class MiPayService {
    private static boolean answerPaid = false;

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static String[] pay(Context context, int callModelId) {
        AddictionRealNameInfo info = MiAntiSDK.getAntiInfo();
        if (info == null || !info.isRealname()) {
            return new String[]{"4010", "Verify your real name before paying."};
        }
        if (info.getRealNameAgeType() != AddictionRealNameInfo.AGE_TYPE_ADULT) {
            return new String[]{"4011", "The pay limit for minors is reached."};
        }
        return answerPaid ? new String[]{"0", ""} : new String[]{"3103", "unpaid"};
    }
}
