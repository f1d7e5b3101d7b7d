/*
 * Collects cached SDK, app, device, account and role values into one JSONObject for the
 * JsonParseInterface contract, which here only produces data: the name and type getters return
 * null and parseJson does nothing. buildJson walks a fixed sequence of key names and hands each
 * one to addKeyToJson. addKeyToJson looks the key up through the SDKInfoCache singleton, using the
 * context stored in Point.mContext, and copies any non-empty result into the object under that
 * same key. A JSONException stops the sequence, and the object filled so far is still returned.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingData implements JsonParseInterface {

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public String getDataType() {
        return null;
    }

    /**
     * Incoming JSON is ignored, so this plugin holds no state parsed from anywhere else.
     */
    @Override
    public void parseJson(JSONObject jsonObject) {
    }

    @Override
    public JSONObject buildJson() {
        JSONObject JsonInfo = new JSONObject();
        // Read once per build; whatever Point.mContext holds at call time, even null, is handed to
        // every cache lookup below.
        Context cx = Point.mContext;
        String key = null;
        try {
            key = "session_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "channel_sort_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "package_name";
            addKeyToJson(cx, JsonInfo, key);

            key = "subpackage_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "ad_extend_id";
            addKeyToJson(cx, JsonInfo, key);


            key = "idfa";
            addKeyToJson(cx, JsonInfo, key);

            key = "idfv";
            addKeyToJson(cx, JsonInfo, key);

            key = "imei";
            addKeyToJson(cx, JsonInfo, key);

            key = "oaid";
            addKeyToJson(cx, JsonInfo, key);

            key = "android_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "imsi";
            addKeyToJson(cx, JsonInfo, key);

            key = "uuid";
            addKeyToJson(cx, JsonInfo, key);


            key = "channel_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "ad_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "app_instance_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "appsflyer_id";
            addKeyToJson(cx, JsonInfo, key);


            key = "sdk_server_type";
            addKeyToJson(cx, JsonInfo, key);

            key = "sdk_package_type";
            addKeyToJson(cx, JsonInfo, key);

            key = "sdk_ui_type";
            addKeyToJson(cx, JsonInfo, key);

            key = "sdk_version";
            addKeyToJson(cx, JsonInfo, key);

            key = "sdk_build";
            addKeyToJson(cx, JsonInfo, key);


            key = "app_version";
            addKeyToJson(cx, JsonInfo, key);

            key = "app_build";
            addKeyToJson(cx, JsonInfo, key);


            key = "os_version";
            addKeyToJson(cx, JsonInfo, key);


            key = "app_version";
            addKeyToJson(cx, JsonInfo, key);

            key = "platform_type";
            addKeyToJson(cx, JsonInfo, key);

            key = "device_model";
            addKeyToJson(cx, JsonInfo, key);

            key = "user_agent";
            addKeyToJson(cx, JsonInfo, key);


            key = "account_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "account_num";
            addKeyToJson(cx, JsonInfo, key);

            key = "channel_account_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "phone";
            addKeyToJson(cx, JsonInfo, key);

            key = "server_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "server_name";
            addKeyToJson(cx, JsonInfo, key);

            key = "role_id";
            addKeyToJson(cx, JsonInfo, key);

            key = "role_name";
            addKeyToJson(cx, JsonInfo, key);

            key = "is_simulator";
            addKeyToJson(cx, JsonInfo, key);


        } catch (JSONException e) {
            // Logged and swallowed, so keys after the one whose put failed are missing from the
            // returned object.
            Log.e("egmc", "e.printStackTrace ", e);
        }

        return JsonInfo;
    }


    private void addKeyToJson(Context cx, JSONObject JsonInfo, String key) throws JSONException {
        // The JSON key and the cache key are the same string, so renaming a field here also
        // changes what is looked up.
        String value = SDKInfoCache.getInstance().getValueByCache(cx, key);
        // Null and empty values are dropped, so an absent field leaves no key at all; for example,
        // with no cached imei the result simply has no imei entry.
        if (!TextUtils.isEmpty(value)) {
            JsonInfo.put(key, value);
        }
    }

}
