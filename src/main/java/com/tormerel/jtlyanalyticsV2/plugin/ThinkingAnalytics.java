/*
 * Sends the plugin's events and user properties to the ThinkingData SDK. init reads the app id and
 * server URL from config params, creates the shared SDK instance and identifies the user by the
 * local UUID from SDKInfoCache; until that succeeds, events are still built but then dropped.
 * doCustomizeEvent copies the caller's properties, adds per-event values such as retained_day and
 * charging_money, merges them over ThinkingData's base JSON and tracks the event. After
 * switch_roles or sdk_account_logout it clears role or account values in SDKInfoCache, so later
 * events resolve fresh ones. The first-open midnight kept in the "ADID" preferences drives the
 * retained-day count.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.tormerel.jtlyanalyticsV2.PropertiesType;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalytics extends AbsAnalytics {

    /**
     * Set only by init. It stays null while the plugin is disabled, while the params are missing
     * or before init has run, and the event methods check it before tracking.
     */
    private static ThinkingAnalyticsSDK thinkingAnalyticsSDK;

    /**
     * Filled by getParams on each init; because it is public and static, it holds the last value
     * read.
     */
    public static String THINKING_SERVER_URL;

    private static final String THINKING_SERVER_URL_KEY = "TA_SERVER_URL";
    private static final String THINKING_APP_ID_KEY = "TA_APP_ID";

    private static String THINKING_DEV_APPID;

    private static final String THINKINGANALYTICS = "THINKINGANALYTICS_ENABLE_CONFIG";


    private ThinkingAnalytics() {
    }

    /**
     * The one instance is built when ThinkInstance is first loaded, which happens on the first
     * getInstance call.
     */
    private static class ThinkInstance {
        final static ThinkingAnalytics INSTANCE = new ThinkingAnalytics();
    }

    protected String getSimpleName() {
        return ThinkingAnalytics.class.getSimpleName();
    }

    @Override
    public boolean isSupport() {
        return AssetsUtil.getClass("cn.thinkingdata.android.ThinkingAnalyticsSDK") != null;
    }


    @Override
    public boolean isTurnoff(Context context) {
        return getConfigParamsEnable(context, THINKINGANALYTICS);
    }

    /**
     * Returns true when either the app id or the server URL is empty, and init treats that as a
     * reason to stop; both fields are still overwritten with what was read.
     */
    private boolean getParams(Context context) {
        THINKING_DEV_APPID = getParams(context, THINKING_APP_ID_KEY);
        THINKING_SERVER_URL = getParams(context, THINKING_SERVER_URL_KEY);

        if (TextUtils.isEmpty(THINKING_DEV_APPID) || TextUtils.isEmpty(THINKING_SERVER_URL)) {
            return true;
        }

        return false;
    }

    public static ThinkingAnalytics getInstance() {
        return ThinkingAnalytics.ThinkInstance.INSTANCE;
    }

    @Override
    public void init(Context context) {
        if (!isEnable(context)) {
            Log.i("egmc", "isEnable(context)：false = ThinkingData is not enable ");
            return;
        }

        if (getParams(context)) {
            return;
        }

        String packageName = context.getPackageName();
        TDConfig config = TDConfig.getInstance(context, THINKING_DEV_APPID, THINKING_SERVER_URL, packageName);
        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(config);
        // Logs out before identifying, so events after init carry no account id until enter_game
        // calls login.
        thinkingAnalyticsSDK.logout();

        thinkingAnalyticsSDK.identify(SDKInfoCache.getInstance().getLocalUUID(context));
    }

    @Override
    public void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> hashMap) {
        if (eventName.equalsIgnoreCase("activate")) {
            //添加首次登录事件关联的 check id，将该 check id 与首次登录事件实例关联。
            doCustomizeEvent(context, eventName, true, SDKInfoCache.getInstance().getLocalUUID(context), hashMap);
        } else {
            // Every other event name goes out as an ordinary tracked event with no check id.
            doCustomizeEvent(context, eventName, false, null, hashMap);
        }
    }

    public void doCustomizeEvent(Context context, String eventName, boolean isFirst, String uuid, HashMap<String, Object> hashMap) {
        // Copies the map so that retained_day and charging_money are added without changing the
        // caller's map.
        HashMap<String, Object> map = new HashMap<>(hashMap);
        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData doCustomizeEvent eventName = " + eventName +
                " hashMap = " + map);

        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData doCustomizeEvent" + !isEnable(context));
        if (!isEnable(context)) {
            com.tormerel.jtlyanalyticsV2.utils.Log.i("egmc", "isEnable(context)：false = ThinkingData is not enable ");
            return;
        }

        ThinkingData thinkingData = new ThinkingData();
        if (eventName.equals("enter_game")) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK login");
            if (null != thinkingAnalyticsSDK) {
                // role_id has no case in getValueByCache, so it comes only from addDataToCache;
                // without that, login receives null.
                thinkingAnalyticsSDK.login(SDKInfoCache.getInstance().getValueByCache(context, "role_id"));
            }
        } else if (eventName.equals("sdk_login")) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK sdk_login");
            // Clears the account fields before tracking, so the next lookup of those keys asks the
            // proxy again.
            resetLoginData();
        } else if (eventName.equals("open_game")) {
            // The first open_game ever seen stores today's midnight, and later ones reuse that
            // value.
            if (getActiveTimestamp(context) == 0L) {
                setActiveTimestamp(context);
            }
            long time = getActiveTimestamp(context);
            // When no start day can be read, the event is dropped and not tracked.
            if (time == 0L) {
                return;
            }

            Calendar nowTime = Calendar.getInstance(TimeZone.getDefault());
            nowTime.set(Calendar.HOUR_OF_DAY, 0);
            nowTime.set(Calendar.MINUTE, 0);
            nowTime.set(Calendar.SECOND, 0);
            nowTime.set(Calendar.MILLISECOND, 0);
            // Whole days since the first open, rounded so that a daylight-saving change in between
            // still counts full days. Example: a stored midnight 172,800,000 ms before today's
            // midnight gives 2. On the first day the result is 0.
            int day = (int) Math.round((nowTime.getTimeInMillis() - time) / (3600 * 24 * 1000D));
            map.put("retained_day", day);
        } else if (eventName.equals("sdk_initiated_checkout") || eventName.equals("sdk_initiated_success")) {
            // Replaces the raw amount with handleMoney's result, so 650 becomes 6.5; a missing
            // amount is added as 0.0.
            map.put("charging_money", handleMoney(map));
        }

        // The map entries are put after the base fields, so a key present in both ends up with the
        // caller's value.
        JSONObject jsonObject = thinkingData.buildJson();

        try {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                Object value = map.get(key);
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "e.printStackTrace ", e);
        }

        com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "ThinkingData = " + jsonObject.toString());

        // Checked only after the JSON is built, so before init, or with missing params, the event
        // is logged and then dropped.
        if (null == thinkingAnalyticsSDK) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK is null,unsupport thinkingAnalytics");
            return;
        }
        if (isFirst) {
            TDFirstEvent firstEvent = new TDFirstEvent(eventName, jsonObject);
            // An empty uuid leaves the check id unset.
            if (!TextUtils.isEmpty(uuid)) {
                firstEvent.setFirstCheckId(uuid);
            }
            thinkingAnalyticsSDK.track(firstEvent);
        } else {
            thinkingAnalyticsSDK.track(eventName, jsonObject);
        }

        // Runs after track, so the switch_roles event still carries the old role; afterwards the
        // SDK is logged out and server_id, role_id and role_name are cleared. sdk_account_logout
        // clears both account and role values but does not log out the SDK.
        if (eventName.equals("switch_roles")) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK switch_roles");
            thinkingAnalyticsSDK.logout();
            clearCacheRoleData();
        } else if (eventName.equals("sdk_account_logout")) {
            clearCacheWhenSwitchRole();
        }
    }

    /**
     * Clears only the account-level keys; server and role values stay cached.
     */
    private void resetLoginData() {
        SDKInfoCache.clearValue("account_id");
        SDKInfoCache.clearValue("account_num");
        SDKInfoCache.clearValue("channel_account_id");
        SDKInfoCache.clearValue("phone");
    }

    /**
     * Clears both the account and the role keys, which together make up the union of the other two
     * clear methods.
     */
    private void clearCacheWhenSwitchRole() {
        SDKInfoCache.clearValue("account_id");
        SDKInfoCache.clearValue("account_num");
        SDKInfoCache.clearValue("channel_account_id");
        SDKInfoCache.clearValue("phone");
        SDKInfoCache.clearValue("server_id");
        SDKInfoCache.clearValue("role_id");
        SDKInfoCache.clearValue("role_name");
    }

    private void clearCacheRoleData() {
        SDKInfoCache.clearValue("server_id");
        SDKInfoCache.clearValue("role_id");
        SDKInfoCache.clearValue("role_name");
    }

    public void doPropertiesEvent(Context context, PropertiesType type, HashMap<String, Object> map) {
        if (!isEnable(context)) {
            Log.i("egmc", "isEnable(context)：false = ThinkingData is not enable ");
            return;
        }

        ThinkingData thinkingData = new ThinkingData();
        JSONObject jsonObject = thinkingData.buildJson();

        try {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                Object value = map.get(key);
                // user_add keeps each value as it is, so numbers are added as numbers; the other
                // types send values as text, where a null value becomes "null".
                jsonObject.put(key, type == PropertiesType.user_add ? value : value + "");
            }
        } catch (JSONException e) {
            com.tormerel.jtlyanalyticsV2.utils.Log.e("egmc", "e.printStackTrace ", e);
        }
        if (null == thinkingAnalyticsSDK) {
            com.tormerel.jtlyanalyticsV2.utils.Log.d("egmc", "thinkingAnalyticsSDK is null,unsupport thinkingAnalytics");
            return;
        }
        // Types without a case here send nothing.
        switch (type) {
            case user_add:
                thinkingAnalyticsSDK.user_add(jsonObject);
                break;

            case user_set:
                thinkingAnalyticsSDK.user_set(jsonObject);
                break;

            case user_setOnce:
                thinkingAnalyticsSDK.user_setOnce(jsonObject);
                break;
        }
    }

    @Override
    public void preOrder(Context context, HashMap<String, Object> map) {

    }

    @Override
    public void payPoint(Context context, HashMap<String, Object> map) {

    }

    @Override
    public void registPoint(Context context, String roleId) {

    }

    @Override
    public void loginPoint(Context context, String roleId) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void doPointRole(Context context, String eventKey, HashMap<String, Object> replaceMap) {

    }

    @Override
    public String getAnalyticsPluginName() {
        return ThinkingAnalytics.class.getSimpleName();
    }

    /**
     * Stores today's local midnight in the "ADID" preferences under "Timestamp". apply() updates
     * the in-memory preferences at once, so the read that follows in open_game already sees the
     * new value.
     */
    public void setActiveTimestamp(Context context) {
        Calendar nowTime = Calendar.getInstance(TimeZone.getDefault());
        nowTime.set(Calendar.HOUR_OF_DAY, 0);
        nowTime.set(Calendar.MINUTE, 0);
        nowTime.set(Calendar.SECOND, 0);
        nowTime.set(Calendar.MILLISECOND, 0);

        long time = nowTime.getTimeInMillis();
        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().
                putLong("Timestamp", time).apply();

    }

    /**
     * 0 means that no first open has been stored yet.
     */
    public long getActiveTimestamp(Context context) {
        return context.getSharedPreferences("ADID", Context.MODE_PRIVATE)
                .getLong("Timestamp", 0L);
    }

    /**
     * Turns "charging_money" into a double divided by 100, so "650" or 650 gives 6.5, while a
     * missing key or a null value gives 0. The value's text must parse as an int, so "6.5" throws
     * NumberFormatException out of doCustomizeEvent.
     */
    public double handleMoney(HashMap map) {
        if (!map.containsKey("charging_money")) {
            return 0D;
        }
        Object o = map.get("charging_money");
        if (o == null) {
            return 0D;
        } else {
            return Integer.parseInt(String.valueOf(o)) / 100D;
        }

    }

}
