package com.tormerel.jtlyanalyticsV2.utils;

/**
 * Server settings of the analytics library. HOST and HOST_B are settings: point them at the
 * server to use before the first upload.
 */
public class Config {
    public static final String LOGTAG = "jtlyanalytics";
    public static final String OS = "Android";

    // 服务器地址，HOST_B 为备用地址
    public static String HOST = "http://YOUR_POINT_SERVER";
    public static String HOST_B = "http://YOUR_POINT_SERVER_B";

    public static String SDKSERVERTYPE = "";

    public static void setSdkServerType(String sdkServerType) {
        SDKSERVERTYPE = sdkServerType;
    }

    public static String getPointPath() {
        return HOST + "/point/upload";
    }

    public static String getDeviceIDPath() {
        return HOST + "/point/deviceid";
    }

    // LYReport appends its query to this path
    public static String getTimeReportPath() {
        return HOST + "/addiction/timereport?";
    }
}
