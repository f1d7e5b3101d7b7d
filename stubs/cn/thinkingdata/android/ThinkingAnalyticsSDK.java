package cn.thinkingdata.android;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * REPLACEMENT for the ThinkingData SDK (not served by the registry here), with only the members
 * that ThinkingAnalytics calls. identify sets the distinct id, login and logout the account id;
 * track and the user calls build the record ("#type", "#event_name", "#distinct_id", "#account_id",
 * "#time", "#first_check_id" for a first event, "properties"), which every record carries with the
 * ids of that moment. Records are not sent to the server: each one is logged as JSON under the tag
 * "ThinkingAnalyticsSDK".
 */
public class ThinkingAnalyticsSDK {
    public static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final TDConfig config;
    private String distinctId;
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    /**
     * One instance per app id.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, sdk);
        }
        return sdk;
    }

    public void identify(String id) {
        distinctId = id;
    }

    public void login(String id) {
        accountId = id;
    }

    public void logout() {
        accountId = null;
    }

    public void track(String eventName, JSONObject properties) {
        record("track", eventName, properties, null);
    }

    /**
     * A first event without its own check id is checked by the distinct id.
     */
    public void track(TDFirstEvent event) {
        record("track", event.eventName, event.properties, event.firstCheckId == null ? distinctId : event.firstCheckId);
    }

    public void user_set(JSONObject properties) {
        record("user_set", null, properties, null);
    }

    public void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, properties, null);
    }

    public void user_add(JSONObject properties) {
        record("user_add", null, properties, null);
    }

    private void record(String type, String eventName, JSONObject properties, String firstCheckId) {
        try {
            JSONObject record = new JSONObject();
            record.put("#type", type);
            record.put("#app_id", config.appId);
            record.put("#event_name", eventName);
            record.put("#distinct_id", distinctId);
            record.put("#account_id", accountId);
            record.put("#time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
            record.put("#first_check_id", firstCheckId);
            record.put("properties", properties == null ? new JSONObject() : properties);
            Log.i(TAG, record.toString());
        } catch (JSONException e) {
            Log.e(TAG, "record " + eventName, e);
        }
    }
}
