/*
 * Builds the JSON bodies for analytics events and for a device-ID lookup, and either sends them
 * through PointGetDataImpl or stores them through PointDBHelper for later upload. An event body
 * wraps BaseData's JSON under its short name with the event placed in a one-item "dataList" array.
 * Bodies sent at once that fail are cached by PointGetDataImpl.doRequest. doCache and doCaches
 * resend stored bodies with caching turned off and delete the stored rows only when the reply's
 * "code" is 200.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.BaseData;
import com.tormerel.jtlyanalyticsV2.plugin.JsonParseInterface;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointReq {
    private static PointReq instance;
    /**
     * Public and static, so it is shared by all callers and can be changed from outside;
     * getInstance rebuilds the instance when it is null.
     */
    public static Context mContext;
    private PointReq(Context context) {
        // Keeps the application Context rather than the caller's, so an Activity passed in is not
        // held.
        mContext = context.getApplicationContext();
    }

    public static synchronized PointReq getInstance(Context context) {

        if (instance == null || mContext == null) {

            instance = new PointReq(context);
        }
        return instance;
    }

    /**
     * When isTodoRequest is true, the body is sent at once and any failure is cached by doRequest;
     * when false, it goes straight to the database unsent. Every exception is only logged.
     */
    public void requestII(JsonParseInterface json, boolean isTodoRequest) {
        try {
            Logger.d("doThirdPartyEvent2 = " + json);
            String postData = createRequestJsonII(json);
            Logger.d("doThirdPartyEvent3");

            if (isTodoRequest) {
                Logger.d("埋点上传上报数据 Request_Jason：" + postData);
                String result = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(), postData);

                if (TextUtils.isEmpty(result)) {
                    Logger.d("埋点响应数据 Result_Jason：返回对象为 null");
                } else {
                    Logger.d("埋点响应数据 Result_Jason：" + result.toString());
                }

            } else {

                PointDBHelper.getDatabaseInstance(mContext).insertData(postData);
            }

        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }



    /**
     * Returns the "sbxx" value inside the reply's "data" object, or null when the reply is empty
     * or not code 200. A missing "data" gives an empty string, which JSONObject rejects, so that
     * case also ends in null.
     */
    public String requestDeviceId() {
        String stringId = null;

        try {
            String postData = createRequestJsonForDeviceId();

            String result = PointGetDataImpl.getInstance(mContext).doRequest(Config.getDeviceIDPath(), postData);

            if (!TextUtils.isEmpty(result)) {

                JSONObject json = new JSONObject(result);
                int statusCode = json.optInt("code");
                if (200 == statusCode) {
                    String data = json.optString("data");

                    JSONObject dataJson = new JSONObject(data);
                    stringId = dataJson.optString("sbxx");

                }
            }

        } catch (JSONException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }

        return stringId;


    }

    /**
     * 生成json 字符串
     */
    private String createRequestJsonII(JsonParseInterface json) throws JSONException {
        JSONObject parentObject = new JSONObject();
        BaseData baseData = new BaseData(mContext);

        parentObject.put(baseData.getShortName(), baseData.buildJson());

        JSONArray jaData = new JSONArray();
        JSONObject clientJson = json.buildJson();

        jaData.put(clientJson);

        parentObject.put("dataList", jaData);

        return parentObject.toString();
    }


    /**
     * Parsing and re-serializing the stored body means text that is not JSON throws before any
     * request, is logged, and leaves the row in place for a later attempt.
     */
    public void doCache(String id, String postData) {
        try {

            JSONObject json = new JSONObject(postData);
            Logger.d("埋点上传上报数据 Request_Jason：" + json.toString());
            // ignoreCache is true so a failed resend does not add a duplicate row; the existing
            // row is simply kept.
            String result = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(), json.toString(), true);
            Logger.d("埋点响应数据 Result_Jason：" + result);

            boolean isSuccess = PointGetDataImpl.getInstance(mContext).getResultState(result);

            if (isSuccess) {
                PointDBHelper.getDatabaseInstance(mContext).deleteDataById(id);
            }
        } catch (Exception e) {

            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    /**
     * All listed ids are deleted together on success and all are kept on failure; postData is
     * expected to hold the combined body of those rows.
     */
    public void doCaches(List<String> ids, String postData) {
        try {

            JSONObject json = new JSONObject(postData);
            Logger.d("埋点上传上报数据 Request_Jason：" + json.toString());
            String result = PointGetDataImpl.getInstance(mContext).doRequest(Config.getPointPath(), json.toString(), true);
            Logger.d("埋点响应数据 Result_Jason：" + result);

            boolean isSuccess = PointGetDataImpl.getInstance(mContext).getResultState(result);

            if (isSuccess) {
                PointDBHelper.getDatabaseInstance(mContext).deleteData(ids);
            }
        } catch (Exception e) {

            Log.e("egmc", "e.printStackTrace ", e);
        }
    }





    /**
     * 获取设备id 接口 post body
     */
    private String createRequestJsonForDeviceId() throws JSONException {

        JSONObject jobj = new JSONObject();

        jobj.put("deviceType", 1);
        jobj.put("imsi", SDKInfoCache.getInstance().getIMSI(mContext));
        jobj.put("imei", SDKInfoCache.getInstance().getCurrentImei(mContext));
        jobj.put("oaid", getOaid());
        jobj.put("adid", Point.getGoogleADID(mContext));
        jobj.put("android_id", SDKInfoCache.getInstance().getAndroidId(mContext));

        return jobj.toString();
    }

    /**
     * Gives null when the ID map is missing, has no "MSA_OAID" entry, or reading it throws.
     */
    private String getOaid() {
        try {
            HashMap<String, String> idMap = SDKInfoCache.getInstance().getMSADeviceId();

            if (idMap != null) {
                return idMap.get("MSA_OAID");
            }
        } catch (Exception e) {
        }

        return null;
    }
}
