/*
 * Holds device and account values for the analytics plugins and fetches each one lazily from a
 * PointDataProxy that the host sets. Two stores sit side by side. The device-id getters keep their
 * answers in the "BASE_DATA_SP" preferences, which outlive a restart, while getValueByCache keeps
 * a static in-memory map that lasts only for the process. Values can also be pushed in with
 * addDataToCache, and clearValue or setAdExtendId drop entries so that the next read resolves them
 * again. setPointDataProxy must run before proxy-backed values can be filled; until then, reads
 * return only what is already stored.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import java.util.HashMap;
import java.util.Set;

public class SDKInfoCache {

    /**
     * The single instance, made on the first getInstance call and kept for the rest of the
     * process.
     */
    private static SDKInfoCache instance = null;

    /**
     * Source of every value not yet stored; it is null until setPointDataProxy runs, and each
     * getter checks it before asking.
     */
    private PointDataProxy pointDataProxy;

    /**
     * Preference file name plus one key per device value; each key keeps the last answer the proxy
     * gave for that value.
     */
    private static String SP_NAME = "BASE_DATA_SP";
    private static String SP_IMEI = "BASE_DATA_IMEI";
    private static String SP_OAID = "BASE_DATA_OAID";
    private static String SP_SESSIONID = "BASE_DATA_SESSIONID";
    private static String SP_ANDROIDID = "BASE_DATA_ANDROIDID";
    private static String SP_IMSI = "BASE_DATA_IMSI";
    private static String SP_LOCALUUID = "BASE_DATA_LOCALUUID";
    private static String SP_PHONEMOD = "BASE_DATA_PHONEMOD";
    private static String SP_WEBVIEWUA = "BASE_DATA_WEBVIEWUA";
    private static String SP_FIRSTUUID = "BASE_DATA_FIRSTUUID";

    /**
     * Keys into the map that initDeviceIdentity fills and getMSADeviceId returns.
     */
    public static final String OAID = "MSA_OAID";
    public static final String VAID = "MSA_VAID";
    public static final String AAID = "MSA_AAID";

    /**
     * Static, so its values last across getInstance calls for the whole process but not across a
     * restart. It is keyed by field names such as "imei" or "role_id", and a null or "" entry
     * means the value is not yet known.
     */
    private static HashMap<String, String> cacheMap = new HashMap<>();

    public String sdkVersion;

    public String SDK_BUILD_VERSION;

    /**
     * Identifiers from initDeviceIdentity, handed out as the live map, so a caller that changes it
     * changes this cache.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Read by the "ad_extend_id" case of getValueByCache; it is static and held only in memory.
     */
    private static String adExtendId;

    private static final String TAG = "Point";

    private SDKInfoCache() {
    }


    public static SDKInfoCache getInstance() {
        if (instance == null) {
            instance = new SDKInfoCache();
        }
        return instance;
    }

    public HashMap<String, String> getMSADeviceId() {
        return map;
    }

    /**
     * Each call overwrites all three entries, so a null argument replaces an earlier value with
     * null.
     */
    public void initDeviceIdentity(String aaid, String oaid, String vaid) {
        map.put(OAID, oaid);
        map.put(VAID, vaid);
        map.put(AAID, aaid);
    }

    public PointDataProxy getPointDataProxy() {
        return pointDataProxy;
    }

    public void setPointDataProxy(PointDataProxy pointDataProxy) {
        this.pointDataProxy = pointDataProxy;
    }

    /**
     * Read-through cache. The preference default "" makes a missing key look empty, so the proxy
     * is asked and its answer is written back with apply(). A non-empty value then survives
     * restarts and the proxy is never asked again. An empty answer is stored but requested again
     * on every call. Before a proxy is set, the stored value is returned as it is. The getters
     * below follow the same pattern.
     */
    public String getCurrentImei(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getCurrentImei");
        }
        String currentImei = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_IMEI, "");
        if (TextUtils.isEmpty(currentImei) && pointDataProxy != null) {
            currentImei = pointDataProxy.getCurrentImei(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_IMEI, currentImei).apply();
        }
        return currentImei;
    }

    public String getOaid(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getOaid");
        }
        String oaid = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_OAID, "");
        if (TextUtils.isEmpty(oaid) && pointDataProxy != null) {
            oaid = pointDataProxy.getOaid(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_OAID, oaid).apply();
        }
        return oaid;
    }

    public String getAndroidId(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getAndroidId");
        }
        String androidId = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_ANDROIDID, "");
        if (TextUtils.isEmpty(androidId) && pointDataProxy != null) {
            androidId = pointDataProxy.getAndroidId(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_ANDROIDID, androidId).apply();
        }
        return androidId;
    }

    public String getIMSI(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getIMSI");
        }
        String IMSI = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_IMSI, "");
        if (TextUtils.isEmpty(IMSI) && pointDataProxy != null) {
            IMSI = pointDataProxy.getIMSI(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_IMSI, IMSI).apply();
        }
        return IMSI;
    }

    /**
     * The stored local UUID is also what ThinkingAnalytics passes to identify and uses as the
     * first-event check id, so those stay fixed once a non-empty UUID is saved.
     */
    public String getLocalUUID(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getLocalUUID");
        }
        String localUUID = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_LOCALUUID, "");
        if (TextUtils.isEmpty(localUUID) && pointDataProxy != null) {
            localUUID = pointDataProxy.getLocalUUID(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_LOCALUUID, localUUID).apply();
        }
        return localUUID;
    }

    public String getPhoneMod(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getPhoneMod");
        }
        String phoneMod = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_PHONEMOD, "");
        if (TextUtils.isEmpty(phoneMod) && pointDataProxy != null) {
            phoneMod = pointDataProxy.getPhoneMod(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_PHONEMOD, phoneMod).apply();
        }
        return phoneMod;
    }

    public String getWebViewUA(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getWebViewUA");
        }
        String webViewUA = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_WEBVIEWUA, "");
        if (TextUtils.isEmpty(webViewUA) && pointDataProxy != null) {
            webViewUA = pointDataProxy.getWebViewUA(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_WEBVIEWUA, webViewUA).apply();
        }
        return webViewUA;
    }

    /**
     * Stored like the other values, so once a non-empty session id is saved, this method returns
     * the same id after a restart.
     */
    public String getSessionId(Context context) {
        if (pointDataProxy == null) {
            Log.e(TAG, "pointDataProxy is null getWebViewUA");
        }
        String sessionId = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_SESSIONID, "");
        if (TextUtils.isEmpty(sessionId) && pointDataProxy != null) {
            sessionId = pointDataProxy.getSessionId(context);
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_SESSIONID, sessionId).apply();
        }
        return sessionId;
    }

    /**
     * Copies every entry as text with String.valueOf and replaces any earlier value for the same
     * key. For example, {"role_id": 1001} stores "1001". A null value becomes the text "null",
     * which is non-empty, so getValueByCache returns it as is and does not resolve that key again
     * until clearValue runs.
     */
    public void addDataToCache(HashMap<String, Object> map) {
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            Object value = map.get(key);
            cacheMap.put(key, String.valueOf(value));
        }
    }


    /**
     * Returns the cached value when it is non-empty. Otherwise, once a proxy is set, it resolves
     * the value and caches the result. Both "" and null count as empty, so an empty result is cached but resolved again
     * on the next call. Keys with no case here, such as "role_id" or "server_id", resolve to null
     * unless they were supplied through addDataToCache.
     */
    public String getValueByCache(Context context, String key) {
        String value = cacheMap.get(key);
        if (TextUtils.isEmpty(value) && pointDataProxy != null) {
            switch (key) {
                case "imsi":
                    value = pointDataProxy.getIMSI(context);
                    break;
                // "imei", "oaid", "user_agent", "android_id", "uuid" and "session_id" go straight
                // to the proxy rather than through the preference-backed getters above, so values
                // resolved on this path are not saved across restarts.
                case "imei":
                    value = pointDataProxy.getCurrentImei(context);
                    break;
                case "oaid":
                    value = pointDataProxy.getOaid(context);
                    break;
                // Fixed values that need no proxy data; even so, they are only filled in when a
                // proxy is set, because the whole switch is guarded by that check.
                case "is_simulator":
                    value = "0";
                    break;
                case "platform_type":
                    value = "Android";
                    break;
                case "os_version":
                    value = Build.VERSION.RELEASE;
                    break;
                case "device_model":
                    // Brand and model joined by an underscore, in the form BRAND_MODEL.
                    value = Build.BRAND + "_" + Build.MODEL;
                    break;
                case "user_agent":
                    value = pointDataProxy.getWebViewUA(context);
                    break;
                case "idfa":
                    value = "";
                    break;
                case "idfv":
                    value = "";
                    break;
                case "app_version":
                    value = getVersionName(context);
                    break;
                case "app_build":
                    // The version code as text; it is "0" when the package lookup fails.
                    value = "" + getVersionCode(context);
                    break;
                case "phone":
                    value = pointDataProxy.getPhone(context);
                    break;
                case "channel_id":
                    value = pointDataProxy.getChannelId(context);
                    break;
                case "channel_sort_id":
                    value = pointDataProxy.getChannelSortId(context);
                    break;
                case "subpackage_id":
                    value = pointDataProxy.getSubpackageId(context);
                    break;
                case "channel_account_id":
                    value = pointDataProxy.getChannelAccountId(context);
                    break;
                case "account_id":
                    value = pointDataProxy.getAccountId(context);
                    break;
                case "account_num":
                    value = pointDataProxy.getAccountNum(context);
                    break;
                case "sdk_package_type":
                    value = pointDataProxy.getPackageType(context);
                    break;
                case "sdk_ui_type":
                    value = pointDataProxy.getSdkUiType(context);
                    break;
                case "sdk_version":
                    value = pointDataProxy.getSdkVersion(context);
                    break;
                case "sdk_build":
                    value = pointDataProxy.getSdkBuild(context);
                    break;
                case "sdk_server_type":
                    value = pointDataProxy.getSdkServerType(context);
                    break;
                case "ad_id":
                    value = Point.getGoogleADID(context);
                    break;
                case "app_instance_id":
                    value = Point.getGoogleAppInstanceId(context);
                    break;
                case "ad_extend_id":
                    // Gives "" instead of null while no id has been set, so the cache holds an
                    // empty value that is looked up again on the next call.
                    if (TextUtils.isEmpty(getAdExtendId())) {
                        value = "";
                    } else {
                        value = getAdExtendId();
                    }
                    break;
                case "appsflyer_id":
                    value = Point.getAFId(context);
                    break;
                case "package_name":
                    value = context.getPackageName();
                    break;
                case "android_id":
                    value = pointDataProxy.getAndroidId(context);
                    break;
                case "uuid":
                    value = pointDataProxy.getLocalUUID(context);
                    break;
                case "session_id":
                    value = pointDataProxy.getSessionId(context);
                    break;
            }
            cacheMap.put(key, value);
        }

        return value;
    }

    /**
     * Puts null rather than removing the key; either way, the next getValueByCache call treats the
     * key as missing and resolves it again. It is static, so callers need no instance.
     */
    public static void clearValue(String key) {
        Log.e(TAG, "clearValue == " + key);
        cacheMap.put(key, null);
    }

    /**
     * Returns 0 when the package manager cannot find the app's own package.
     */
    public static int getVersionCode(Context context) {
        int versioncode = 0;
        try {
            // 获取软件版本versioncode，对应build.gradle下android.defaultConfig.versionCode
            versioncode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return versioncode;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return versionName;
    }

    public static String getAdExtendId() {
        return adExtendId;
    }

    /**
     * When a non-empty ad extend id is already cached, the entry is blanked so the next
     * getValueByCache call for "ad_extend_id" rebuilds it from the new value. An empty entry is
     * left alone, since it is rebuilt on read anyway. For example, with "x1" cached,
     * setAdExtendId("x2") blanks the entry, and the next read returns "x2" once a proxy is set.
     */
    public static void setAdExtendId(String adExtendId) {
        if (!TextUtils.isEmpty(cacheMap.get("ad_extend_id"))) {
            cacheMap.put("ad_extend_id", "");
        }
        SDKInfoCache.adExtendId = adExtendId;
    }
}
