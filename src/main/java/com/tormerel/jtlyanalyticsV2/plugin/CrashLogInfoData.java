/*
 * Carries one crash report (user id, log text and an extra field) with a timestamp fixed at
 * construction, and turns it into JSON under the short name data and the type code 3.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashLogInfoData implements JsonParseInterface{

    public static final String JSON_NAME = "data";
    private String userId;           //用户唯一标识
    private String crashLogInfo;     //统计用户游戏崩溃日志信息
    private String ext;              //统计信息扩展字段
    private long operateTime;        //操作时间

    public CrashLogInfoData(String userId,String crashLogInfo,String ext){
        this.userId = userId;
        this.crashLogInfo = crashLogInfo;
        this.ext = ext;
        // Taken once here, so buildJson reports when the object was created, not when it is
        // serialised.
        this.operateTime = System.currentTimeMillis();
    }

    /**
     * The text fields go through putNullToJson, while operateTime is always written. On
     * JSONException the error is logged and null is returned.
     */
    @Override
    public JSONObject buildJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            putNullToJson(jsonObject,"userId",userId);
            putNullToJson(jsonObject,"crashLogInfo",crashLogInfo);
            putNullToJson(jsonObject,"ext",ext);
            jsonObject.put("operateTime",operateTime);
            return jsonObject;
        } catch (JSONException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return null;
    }

    /**
     * Adds the key only for a non-null, non-empty value, so an empty ext leaves no ext key at all.
     */
    private void putNullToJson(JSONObject jsonObject, String key, String value) throws JSONException {
        if(!TextUtils.isEmpty(value)){
            jsonObject.put(key,value);
        }
    }

    @Override
    public String toString() {
        return "CrashLogInfoData{" +
                "userId='" + userId + '\'' +
                ", crashLogInfo='" + crashLogInfo + '\'' +
                ", ext='" + ext + '\'' +
                ", operateTime='" + operateTime + '\'' +
                '}';
    }


    @Override
    public void parseJson(JSONObject object) {

    }

    @Override
    public String getDataType() {
        return "3";
    }

    @Override
    public String getShortName() {
        return JSON_NAME;
    }
}
