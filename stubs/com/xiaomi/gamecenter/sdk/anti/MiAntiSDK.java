package com.xiaomi.gamecenter.sdk.anti;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;

/**
 * STAND-IN for the channel's anti-addiction (sign-in) service. It answers with the player's
 * real-name state it was given through setAntiInfo; null until then (no player known).
 */
public class MiAntiSDK {
    private static AddictionRealNameInfo antiInfo;

    public static AddictionRealNameInfo getAntiInfo() {
        return antiInfo;
    }

    public static void setAntiInfo(AddictionRealNameInfo info) {
        antiInfo = info;
    }
}
