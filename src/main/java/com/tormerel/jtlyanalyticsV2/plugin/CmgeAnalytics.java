/*
 * A single shared instance logs each crash record under the tag egmc, then hands it to
 * PointReq.requestII with true, using the PointReq obtained for the given context.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.utils.Log;
import com.tormerel.jtlyanalyticsV2.utils.PointReq;

/**
 * Uploads crash records to the point server.
 */
public class CmgeAnalytics {

    private static final CmgeAnalytics INSTANCE = new CmgeAnalytics();

    private CmgeAnalytics() {
    }

    public static CmgeAnalytics getInstance() {
        return INSTANCE;
    }

    public void doCrashReport(Context context, CrashLogInfoData crashLogInfoData) {
        Log.d("egmc", "doCrashReport " + crashLogInfoData);
        PointReq.getInstance(context).requestII(crashLogInfoData, true);
    }
}
