/*
 * Merges an action name, a parameter map and, optionally, BaseData fields into one JSONObject the
 * caller supplies. The setters must provide commonData and params before buildJson, which
 * dereferences both and changes commonData in place, so repeated calls accumulate keys.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionParams implements JsonParseInterface{

    private JSONObject commonData;
    private HashMap<String,Object> params;
    private String action;
    private BaseData baseData;

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void setCommonData(JSONObject commonData) {
        this.commonData = commonData;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBaseData(BaseData baseData) {
        this.baseData = baseData;
    }

    @Override
    public JSONObject buildJson() {
        // The action key is written only for a non-empty action, and before the parameters, so a
        // parameter also named action replaces it.
        if(!TextUtils.isEmpty(action)){
            try {
                commonData.put("action",action);
            } catch (JSONException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }
        // Values become text, so 5 is stored as "5" and null as "null".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                commonData.put(entry.getKey(),String.valueOf(entry.getValue()));
            } catch (JSONException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }
        // BaseData then writes its fields into the same object, overwriting parameters with
        // matching keys, and its result is returned; that result is null if it failed.
        if(baseData != null){
            return baseData.buildJsonForThinkData(commonData);
        }
        return commonData;
    }

    @Override
    public void parseJson(JSONObject object) {

    }

    @Override
    public String getDataType() {
        return null;
    }

    @Override
    public String getShortName() {
        return "DistributionParams";
    }
}
