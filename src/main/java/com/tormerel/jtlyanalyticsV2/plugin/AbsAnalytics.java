/*
 * Base for analytics plugins that reads flags and strings from the app's manifest meta-data and
 * converts event parameter maps into a Bundle or JSONObject. Subclasses supply the name and the
 * two checks that isEnable combines, and every meta-data helper goes through getMetaData.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAnalytics implements UpLoadInterface {

    /**
     * Requires both checks to return true; isTurnoff is not called when isSupport returns false.
     */
    public boolean isEnable(Context context){
        return isSupport() && isTurnoff(context);
    }

    /**
     * Returns null when the package lookup throws (the error is logged) or the app has no
     * meta-data; otherwise it returns the raw value, whose type follows the manifest entry.
     */
    private Object getMetaData(Context context, String key){
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
           return metaData != null ? metaData.get(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return null;
    }

    /**
     * Compares the value's text ignoring case, so a boolean true or the string TRUE gives true,
     * and a missing key gives false.
     */
    protected boolean getConfigParamsEnable(Context context, String key) {
        Object object = getMetaData(context,key);
        if (object != null) {
           return object.toString().equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * A null or empty key returns null without a lookup; the cast expects a String, so a numeric
     * or boolean entry throws ClassCastException.
     */
    protected String getParams(Context context, String key) {

        return TextUtils.isEmpty(key) ? null : (String) getMetaData(context,key);
    }


    protected Object getHashMapParams(HashMap params, String key){
        return params.containsKey(key) ? params.get(key) : null;
    }

    /**
     * Each value is stored as text via String.valueOf, so 3 becomes "3" and null becomes "null";
     * getJsonObject converts values the same way.
     */
    protected Bundle getBundle(HashMap<String, Object> params){
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            bundle.putString(entry.getKey(),String.valueOf(entry.getValue()));
        }
        return bundle;
    }

    protected JSONObject getJsonObject(HashMap<String, Object> params){
        JSONObject  commonData = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                commonData.put(entry.getKey(),String.valueOf(entry.getValue()));
            } catch (JSONException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }
        return commonData;
    }

    public abstract String getAnalyticsPluginName();
    protected abstract String getSimpleName();
    public abstract boolean isSupport();
    public abstract boolean isTurnoff(Context context);
}
