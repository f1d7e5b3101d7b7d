package cn.thinkingdata.android;

import org.json.JSONObject;

/**
 * REPLACEMENT for the ThinkingData SDK (see ThinkingAnalyticsSDK): an event counted once per first
 * check id.
 */
public class TDFirstEvent {
    final String eventName;
    final JSONObject properties;
    String firstCheckId;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public void setFirstCheckId(String firstCheckId) {
        this.firstCheckId = firstCheckId;
    }
}
