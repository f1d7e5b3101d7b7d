package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

/**
 * Supplies the device, channel, account and SDK values of the records. Point builds a default one;
 * a caller may hand its own to Point.init.
 */
public interface PointDataProxy {
    String getCurrentImei(Context context);

    String getLocalUUID(Context context);

    String getIMSI(Context context);

    String getWebViewUA(Context context);

    String getNetworkTypeName(Context context);

    String getPhoneMod(Context context);

    String getOaid(Context context);

    String getAndroidId(Context context);

    String getSessionId(Context context);

    String getChannelSortId(Context context);

    String getAccountId(Context context);

    String getPhone(Context context);

    String getChannelId(Context context);

    String getSdkServerType(Context context);

    String getSdkVersion(Context context);

    String getSdkBuild(Context context);

    String getAccountNum(Context context);

    String getChannelAccountId(Context context);

    String getPackageType(Context context);

    String getSdkUiType(Context context);

    String getSubpackageId(Context context);
}
