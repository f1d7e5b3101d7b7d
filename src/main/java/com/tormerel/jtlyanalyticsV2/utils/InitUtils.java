/*
 * Static helpers that collect device and app context for analytics: phone identifiers, Android ID,
 * the WebView user agent, the active network name, a device model label, a per-process session id
 * and channel ids. The three identifier getters report a start event to AliSLS, then a success or
 * fail event, all carrying one map tagged with `device_method`. The user agent must be stored by
 * `setWebViewUA` before `getWebViewUA` returns anything but "". Both channel getters share the
 * `SP_PARAMS_FILE` preferences and the static `map` loaded from an asset properties file.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InitUtils {
    /**
     * Held only in memory, so each process gets its own id; it is created on first use by
     * getSessionId.
     */
    private static String sessionId;
    public static final String SP_PARAMS_FILE = "SP_PARAMS_FILE";
    public static final String SP_PARAMS_CHANNELID = "SP_PARAMS_CHANNELID";
    public static final String SP_PARAMS_CHANNELSORTID = "SP_PARAMS_CHANNELSORTID";
    public static final String SP_PARAMS_SESSION = "SP_PARAMS_SESSION";
    /**
     * Cache of the asset properties shared by both channel getters; if loading yields null it is
     * retried on the next call.
     */
    public static Map<String,String>map;

    /**判断android系统是否存在权限
     * @param context
     * @param permission 权限名称
     * @返回  true 存在  false 不存在
     */
    public static boolean checkPermission(Context context, String permission) {
        // Stays false unless a check below grants the permission; any exception also yields false.
        boolean result = false;
        try{
            // API 23 and later ask the context itself; older versions ask PackageManager for this
            // app's package name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = new ContextWrapper(context).checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                PackageManager pm = context.getPackageManager();
                if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                }
            }
        }catch (Exception ex){
            Log.i("egmc", "Exception = " + ex.getMessage());
            return false;
        }

        return result;
    }

    /**
     * 获取Imei，取不到时返回空字符串
     */
    public static String getCurrentImei(Context context) {
        String imei = "";
        // One map serves the start event and the later success or fail event, so a fail event
        // carries device_method plus error_code -1 and error_desc.
        HashMap<String,Object>vals = new HashMap<>();
        vals.put("device_method", "imei");
        AliSLS.aliYunSls_getDeviceInfoStart( context,vals);
        // 判断有无此权限
        boolean permition = checkPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        // Without READ_PHONE_STATE only the start event is reported and "" is returned.
        if (permition) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            try {
                imei = telephonyManager.getDeviceId();

                AliSLS.aliYunSls_getDeviceInfoSuccess( context,vals);
            } catch (Exception e) {
                Log.e("egmc", "e.printStackTrace ", e);
                vals.put("error_code", -1);
                vals.put("error_desc", e.getMessage());
                AliSLS.aliYunSls_getDeviceInfoFail( context,vals);

            } finally {
                // Turns a null id into "" so callers never get null.
                if (TextUtils.isEmpty(imei)) {
                    imei = "";
                }
            }
        }
        return imei;

    }

    /**
     * 获取Imsi，取不到时返回空字符串
     */
    public static String getCurrentImsi(Context context) {
        String imsi = "";
        // Built the same way as in getCurrentImei, tagged "imsi".
        HashMap<String,Object>vals = new HashMap<>();
        vals.put("device_method", "imsi");
        AliSLS.aliYunSls_getDeviceInfoStart( context,vals);
        // 判断有无此权限
        boolean permition = checkPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        // Without READ_PHONE_STATE only the start event is reported and "" is returned.
        if (permition) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
            try {
                imsi = telephonyManager.getSubscriberId();

                AliSLS.aliYunSls_getDeviceInfoSuccess( context,vals);
            } catch (Exception e) {
                Log.e("egmc", "e.printStackTrace ", e);
                vals.put("error_code", -1);
                vals.put("error_desc", e.getMessage());
                AliSLS.aliYunSls_getDeviceInfoFail( context,vals);

            } finally {
                // A null subscriber id becomes "".
                if (TextUtils.isEmpty(imsi)) {
                    imsi = "";
                }
            }
        }
        return imsi;

    }

    /**
     * 取得该设备的Android ID，取不到时返回空字符串
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        HashMap<String,Object>vals = new HashMap<>();
        vals.put("device_method", "android_id");
        AliSLS.aliYunSls_getDeviceInfoStart( context,vals);
        try {

            // Needs no runtime permission, so unlike the IMEI and IMSI getters there is no
            // permission check first.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


            AliSLS.aliYunSls_getDeviceInfoSuccess( context,vals);
        } catch (Exception e) {
            Logger.d(e);
            Log.e("egmc", "e.printStackTrace ", e);
            vals.put("error_code", -1);
            vals.put("error_desc", e.getMessage());
            AliSLS.aliYunSls_getDeviceInfoFail( context,vals);

        } finally {
            // A null Android ID becomes "".
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        }
        return androidId;

    }

    /**
     * Returns "" until setWebViewUA has stored a value under the same file and key.
     */
    public static String getWebViewUA(Context context){
        SharedPreferences preferences = context.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        String key = "webview_ua";
        return preferences.getString(key,"");
    }
    public static void setWebViewUA(Context context) {
        String ua="";
        // Above API 17 the static default user agent is used; on 17 and below a WebView is built
        // just to read its settings.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR1){
            ua = WebSettings.getDefaultUserAgent(context);
        }else{
            WebView webView = new WebView(context);
            ua = webView.getSettings().getUserAgentString();
        }
        SharedPreferences preferences = context.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        // commit writes synchronously, so a getWebViewUA call after this returns sees the value.
        preferences.edit().putString("webview_ua",ua).commit();
    }

    public static String getNetworkTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        // No active network gives null, not "".
        if(netInfo == null) return null;
        String netName = netInfo.getExtraInfo();
        // Extra info wins over the type name when present; quotes are stripped, so "\"abc\""
        // becomes abc.
        if(netName != null && netName.length() > 0) {
            return netName.replace("\"", "");
        }
        return netInfo.getTypeName().replace("\"", "");
    }

    /**
     * Runs the checks in order and returns a fixed emulator label on the first match; otherwise
     * returns Build.MODEL.
     */
    public static String getPhoneMod(Context context){
        String model = android.os.Build.MODEL;
        String device =  android.os.Build.DEVICE;
        String brand =  android.os.Build.BRAND;
        Log.i("__MY_LOG__", "model:" + model);
        Log.i("__MY_LOG__", "divice:" + device);
        Log.i("__MY_LOG__", "brand:" + brand);
        Process process = null;
        try {
            // Scans each line of the getprop output for one property name; the finally block
            // destroys the process even on the early return.
            process=Runtime.getRuntime().exec("getprop all");
            InputStream is=process.getInputStream();
            BufferedReader reader=new BufferedReader(new InputStreamReader(is));
            String line;
            while((line=reader.readLine())!=null){
                if(line.contains("init.svc.noxd")){//读取noxd查看是否有该属性
                    Log.i("__MY_LOG__", "find init.svc.noxd !!");
                    return "Hackeroid on Windows";
                }
            }
        }
        catch (Exception e){
            Log.e("egmc", "e.printStackTrace ", e);

        }
        finally {
            if (process != null) {
                process.destroy();
            }
        }
        // Each check has its own try, so a failure in one still lets the later checks run.
        try {//通过microvirt安装目录判断模拟器
            if (new File("/data/data/com.microvirt.installer").exists()){
                Log.i("__MY_LOG__", "microvirt file.exists !!");
                return "Hackeroid on Windows";
            }



        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }

        try {
            // Case-sensitive substring test on the model string.
            if (model.contains("Droid")){
                return "Hackeroid on Windows";
            }

        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        try {//通过InputMapper目录判断模拟器
            if (new File("/sdcard/windows/InputMapper").exists()){
                Log.i("__MY_LOG__", "InputMapper file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        try {
            if (brand.contains("tencent")){
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        try {
            if (new File("/system/etc/mumu-configs").exists()){
                Log.i("__MY_LOG__", "mumu-configs file.exists !!");
                return "Hackeroid on Windows";
            }
            if (new File("/data/mumu_store_apps").exists()){
                Log.i("__MY_LOG__", "mumu_store_apps file.exists !!");
                return "Hackeroid on Windows";
            }
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        // No check matched, so the real model is reported.
        return model;
    }
    /**
     * The context is not used; the first call creates a random UUID and later calls return the
     * same one.
     */
    public static String getSessionId(Context context){
        if (TextUtils.isEmpty(sessionId)){
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }
    public static String getChannelSortId(Context context){
        // A null context yields null before any preference or asset access.
        if (context==null){
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(SP_PARAMS_FILE,Context.MODE_PRIVATE);
        String channelSortId = preferences.getString(SP_PARAMS_CHANNELSORTID,"");
        if (map==null){
            map = AssetsUtils.getAssetPropConfig(context,"ly_developer_config.properties");
        }

        // A stored id wins; otherwise the config value "channelSortId" is used and stored.
        if (TextUtils.isEmpty(channelSortId)){
            channelSortId = map == null ? null : map.get("channelSortId");
            // Storing null removes the key, so a missing config value is looked up again next
            // call; apply writes asynchronously.
            preferences.edit().putString(SP_PARAMS_CHANNELSORTID,channelSortId).apply();
            return  channelSortId;
        }else{
             return channelSortId;
        }
    }

    public static String getChannelId(Context context){
        if (context==null){
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(SP_PARAMS_FILE,Context.MODE_PRIVATE);
        String channelId = preferences.getString(SP_PARAMS_CHANNELID,"");
        if (map==null){
            map = AssetsUtils.getAssetPropConfig(context,"ly_developer_config.properties");
        }
        // Same flow as getChannelSortId, reading the config key "LY_Channel".
        if (TextUtils.isEmpty(channelId)){
            channelId = map == null ? null : map.get("LY_Channel");
            preferences.edit().putString(SP_PARAMS_CHANNELID,channelId).apply();
            return  channelId;
        }else{
            return  channelId ;
        }
    }
}
