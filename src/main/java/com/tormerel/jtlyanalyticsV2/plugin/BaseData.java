/*
 * Collects device, app and SDK identifiers once, in the constructor, and serialises them on
 * request. buildJson produces the full object: fixed keys, plus optional keys that are added only
 * when non-empty. buildJsonForThinkData writes a smaller subset into an object the caller
 * supplies, which is how DistributionParams appends these fields to event parameters. Values are
 * not refreshed after construction, so a new instance is needed to pick up changed identifiers or
 * a new upload time.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseData implements JsonParseInterface{

    private final String jsonName = "behaviorPublic";

    private String uploadTime ;             //上传时间
    private String channelSortId ;          //渠道分类id
    private String applicationId ;           //应用包名，用来区分不同的应用包
    private String subpackageId ;           //分游戏
    private String idfa ;                   //广告标识符
    private String idfv ;                   //开发者标识符
    private String caid1 ;                  //中国广告协会ID
    private String caid2 ;                  //中国广告协会ID2
    private String caidVersion ;            //中国广告协会version
    private String imei ;                   //取imei或者oaid
    private String oaid ;
    private String androidid;               //ANDROID_ID
    private String imsi ;                   //国际移动用户识别码
    private String channelId ;              //设备注册channelId号
    private String deviceId ;               //设备注册deviceId号
    private String uuid ;                   //唯一标识
    private String adid ;                   //google广告号，AdvertisingId
    private String appInstanceId ;          //firebase的ID
    private String appsflyerId ;            //AppsFlyer生成ID
    private String sdkPackageType = "STANDARD";      //SDK包类型
    private String sdkServerType = Config.SDKSERVERTYPE;      //SDK服务器类型
    private String sdkUiType = "API(无UI风格)";            //SDK-UI类型
    private String sdkVersion ;             //SDK版本号
    private String sdkBuild ;             //SDK构建版本号
    private String appVersion ;             //应用版本号
    private String appBuild ;               //App构建版本号
    private String osVersion ;              //系统版本，存放结构   Android_10.0.0
    private String platformType ;           //平台类型
    private String userAgent;               //用户代理
    private String deviceModel;             //设备类型
    private String dataType;

    /**
     * All lookups run here, once. The Context's own package must be installed, because the version
     * lookups below throw NullPointerException otherwise.
     */
    public BaseData(Context context){
        // Formatted in the device's default locale and time zone as year-month-day and 24-hour
        // hour:minute:second, so it records when this object was built rather than when the JSON
        // is sent.
        uploadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        channelSortId = AssetsUtil.getChannelSortId(context);
        applicationId = context.getPackageName();
        if(TextUtils.isEmpty(applicationId)){
            applicationId = "";
        }

        // subpackageId is filled only when the server type equals U8, ignoring case; otherwise it
        // stays null and both JSON builders leave the key out.
        if (Config.SDKSERVERTYPE.equalsIgnoreCase("U8")) {
            subpackageId = AssetsUtil.getProjectId(context);
        }

        imei = SDKInfoCache.getInstance().getCurrentImei(context);
        oaid = SDKInfoCache.getInstance().getOaid(context);
        androidid = SDKInfoCache.getInstance().getAndroidId(context);
        imsi = SDKInfoCache.getInstance().getIMSI(context);
        channelId = AssetsUtil.getChannelId(context);
        // deviceId and uuid are both filled from getLocalUUID, which is called separately for
        // each.
        deviceId = SDKInfoCache.getInstance().getLocalUUID(context);
        uuid = SDKInfoCache.getInstance().getLocalUUID(context);
        adid = Point.getGoogleADID(context);
        appInstanceId = Point.getGoogleAppInstanceId(context);
        appsflyerId = Point.getAFId(context);
        sdkVersion = SDKInfoCache.getInstance().sdkVersion;
        // For a release string of 10 this gives Android_10.
        osVersion = "Android_"+ Build.VERSION.RELEASE;
        sdkBuild = SDKInfoCache.getInstance().SDK_BUILD_VERSION;
        // getPackageInfo returns null when the package is not found, and requireNonNull then
        // throws NullPointerException, so construction fails instead of storing a null version.
        appVersion = Objects.requireNonNull(getPackageInfo(context, applicationId)).versionName;
        // versionCode is an int converted to text, so a code of 12 becomes "12"; the package is
        // looked up a second time here.
        appBuild = String.valueOf(Objects.requireNonNull(getPackageInfo(context, applicationId)).versionCode);
        deviceModel = SDKInfoCache.getInstance().getPhoneMod(context);
        // Falls back to Build.MODEL only when the cached model is exactly the empty string; a null
        // result skips this branch.
        if(("").equals(deviceModel)){
            deviceModel = Build.MODEL;
        }
        // A null model from the cache, or an empty Build.MODEL, ends as the empty string here, so
        // deviceModel is never null when serialised.
        if (deviceModel == null || ("").equals(deviceModel)) {
            deviceModel = "";
        }
        userAgent = SDKInfoCache.getInstance().getWebViewUA(context);
    }

    /**
     * Queries the given package with no extra flags and turns NameNotFoundException into a null
     * return, which the caller must handle.
     */
    private PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return pi;
    }

    /**
     * Builds a new object on each call. The first group of keys is always put, but Android's
     * JSONObject.put removes the key when the value is null, so a null imsi, for example, yields
     * no imsi key. platformType is always the literal Android, not the field. Keys in the second
     * group are added only when their value is neither null nor empty. On JSONException the error
     * is logged and null is returned, so callers must handle a null result.
     */
    @Override
    public JSONObject buildJson() {

        try {
            JSONObject object = new JSONObject();
            object.put("uploadTime",uploadTime);              //上传时间
            object.put("applicationId",applicationId);        //应用包名，用来区分不同的应用包
            object.put("android_id",androidid);               //ANDROID_ID
            object.put("imsi",imsi);                          //国际移动用户识别码
            object.put("sdkPackageType",sdkPackageType);      //SDK包类型
            object.put("sdkUiType",sdkUiType);                //SDK-UI类型
            object.put("sdkServerType",sdkServerType);        //SDK服务器类型
            object.put("sdkVersion",sdkVersion);              //SDK版本号
            object.put("sdkBuild",sdkBuild);                  //SDK构建版本号
            object.put("appVersion",appVersion);              //应用版本号
            object.put("appBuild",appBuild);                  //App构建版本号
            object.put("osVersion",osVersion);                //系统版本，存放结构   Android_10.0.0
            object.put("platformType","Android");              //平台类型
            object.put("userAgent",userAgent);                // 用户代理
            object.put("deviceModel",deviceModel);            // 设备型号
            // The same check applies to each optional key below: a null or an empty string skips
            // the key.
            if (!TextUtils.isEmpty(channelSortId)){
                object.put("channelSortId", channelSortId);   //渠道分类id
            }
            if(!TextUtils.isEmpty(subpackageId)){
                object.put("subpackageId",subpackageId);      //分游戏
            }
            if(!TextUtils.isEmpty(idfa)){
                object.put("idfa",idfa);                      //广告标识符
            }
            if(!TextUtils.isEmpty(idfv)){
                object.put("idfv",idfv);                      //开发者标识符
            }
            if(!TextUtils.isEmpty(caid1)){
                object.put("caid1",caid1);                    //中国广告协会ID
            }
            if(!TextUtils.isEmpty(caid2)){
                object.put("caid2",caid2);                    //中国广告协会ID2
            }
            if(!TextUtils.isEmpty(caidVersion)){
                object.put("caidVersion",caidVersion);        //中国广告协会version
            }
            if(!TextUtils.isEmpty(imei)){
                object.put("imei",imei);                      //取imei或者oaid
            }
            if(!TextUtils.isEmpty(oaid)){
                object.put("oaid",oaid);
            }
            if(!TextUtils.isEmpty(channelId)){
                object.put("channelId",channelId);        //设备注册channelId号
            }
            if(!TextUtils.isEmpty(deviceId)){
                object.put("deviceId",deviceId);               //设备注册deviceId号
            }
             if(!TextUtils.isEmpty(uuid)){
                object.put("uuid",uuid);                        //唯一标识
             }
            if(!TextUtils.isEmpty(adid)){
                object.put("adid",adid);                        //google广告号，AdvertisingId
            }
            if(!TextUtils.isEmpty(appInstanceId)){
                object.put("appInstanceId",appInstanceId);      //firebase的ID
            }
            if(!TextUtils.isEmpty(appsflyerId)){
                object.put("appsflyerId",appsflyerId);          //AppsFlyer生成ID
            }
            return object;
        } catch (JSONException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return null;
    }

    /**
     * Writes a subset of the fields into the caller's object and returns that same instance,
     * overwriting existing keys with the same names, such as applicationId or deviceModel. It
     * leaves out the upload time, the SDK types and build, the app build, the user agent and
     * several optional identifiers. On JSONException it logs and returns null, even though the
     * passed object may already hold some of the new keys.
     */
    public JSONObject buildJsonForThinkData(JSONObject object) {

        try {
            object.put("applicationId",applicationId);        //应用包名，用来区分不同的应用包
            object.put("android_id",androidid);               //ANDROID_ID
            object.put("imsi",imsi);                          //国际移动用户识别码
            object.put("sdkVersion",sdkVersion);              //SDK版本号
            object.put("appVersion",appVersion);              //应用版本号
            object.put("osVersion",osVersion);                //系统版本，存放结构   Android_10.0.0
            object.put("platformType","Android");              //平台类型
            object.put("deviceModel",deviceModel);            // 设备型号
            if (!TextUtils.isEmpty(channelSortId)){
                object.put("channelSortId", channelSortId);   //渠道分类id
            }
            if(!TextUtils.isEmpty(subpackageId)){
                object.put("subpackageId",subpackageId);      //分游戏
            }
            if(!TextUtils.isEmpty(idfa)){
                object.put("idfa",idfa);                      //广告标识符
            }
            if(!TextUtils.isEmpty(idfv)){
                object.put("idfv",idfv);                      //开发者标识符
            }
            if(!TextUtils.isEmpty(imei)){
                object.put("imei",imei);                      //取imei或者oaid
            }
            if(!TextUtils.isEmpty(oaid)){
                object.put("oaid",oaid);
            }
            if(!TextUtils.isEmpty(deviceId)){
                object.put("deviceId",deviceId);               //设备注册deviceId号
            }
            return object;
        } catch (JSONException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return null;
    }


    /**
     * Prints every field, with unset ones shown as the text null, unlike the JSON builders, which
     * omit them.
     */
    @Override
    public String toString() {
        return "BaseData{" +
                "jsonName='" + jsonName + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", channelSortId='" + channelSortId + '\'' +
                ", applicationId='" + applicationId + '\'' +
                ", subpackageId='" + subpackageId + '\'' +
                ", idfa='" + idfa + '\'' +
                ", idfv='" + idfv + '\'' +
                ", caid1='" + caid1 + '\'' +
                ", caid2='" + caid2 + '\'' +
                ", caidVersion='" + caidVersion + '\'' +
                ", imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", androidid='" + androidid + '\'' +
                ", imsi='" + imsi + '\'' +
                ", channelId='" + channelId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", adid='" + adid + '\'' +
                ", appInstanceId='" + appInstanceId + '\'' +
                ", appsflyerId='" + appsflyerId + '\'' +
                ", sdkPackageType='" + sdkPackageType + '\'' +
                ", sdkServerType='" + sdkServerType + '\'' +
                ", sdkUiType='" + sdkUiType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sdkBuild='" + sdkBuild + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appBuild='" + appBuild + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", platformType='" + platformType + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", dataType='" + dataType + '\'' +
                '}';
    }

    @Override
    public void parseJson(JSONObject object) {

    }

    /**
     * Type code "1", the same code CommonData reports; CrashLogInfoData reports "3".
     */
    @Override
    public String getDataType() {
        return "1";
    }

    @Override
    public String getShortName() {
        return jsonName;
    }
}
