package com.hydata;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * REPLACEMENT for the HyData analytics SDK (not served by any registry here). Each event record
 * carries the account id, role id and super properties set before it, the event's own properties
 * and the time; user properties make a "user_set" record. Records are not uploaded: each one is
 * logged as JSON under the tag "HyData".
 */
public class HyData {
    public static final String TAG = "HyData";

    private static String appId;
    private static String accountId;
    private static String roleId;
    private static JSONObject superProperties = new JSONObject();

    public static void init(Context context, String id) {
        appId = id;
        Log.i(TAG, "init appId=" + id + " package=" + context.getPackageName());
    }

    public static void setAccountId(String id) {
        accountId = id;
    }

    public static void setRoleId(String id) {
        roleId = id;
    }

    /**
     * Merged into the super properties set before; a key set again takes the new value.
     */
    public static void setSuperProperty(JSONObject properties) throws JSONException {
        merge(superProperties, properties);
    }

    public static void setUserProperty(JSONObject properties) throws JSONException {
        record("user_set", null, properties);
    }

    public static void event(String eventName, JSONObject properties) throws JSONException {
        JSONObject all = merge(merge(new JSONObject(), superProperties), properties);
        record("track", eventName, all);
    }

    private static JSONObject merge(JSONObject target, JSONObject source) throws JSONException {
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
        return target;
    }

    private static void record(String type, String eventName, JSONObject properties) throws JSONException {
        JSONObject record = new JSONObject();
        record.put("type", type);
        record.put("app_id", appId);
        if (eventName != null) {
            record.put("event", eventName);
        }
        record.put("account_id", accountId);
        record.put("role_id", roleId);
        record.put("time", System.currentTimeMillis());
        record.put("properties", properties);
        Log.i(TAG, record.toString());
    }
}
