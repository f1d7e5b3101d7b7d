package cn.thinkingdata.android;

import android.content.Context;

/**
 * REPLACEMENT for the ThinkingData SDK (not served by the registry here): the project's app id and
 * server URL. See ThinkingAnalyticsSDK.
 */
public class TDConfig {
    final String appId;
    final String serverUrl;
    final String name;

    private TDConfig(String appId, String serverUrl, String name) {
        this.appId = appId;
        this.serverUrl = serverUrl;
        this.name = name;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl, String name) {
        return new TDConfig(appId, serverUrl, name);
    }
}
