/*
 * Connects the game to the JuHeSdk channel SDK and to the HyData and Point analytics libraries
 * through static methods that share one stored activity. initPlatform starts crash reporting and
 * SDK init, while login, logout, recharge, upLoadGameInfo and exitGame post their SDK calls onto
 * that activity's UI thread. Calls that answer the game first register a handle with
 * AppUtils.setLuaFunc, and the SDK callbacks reply through AppUtils.recallLua with a plain string
 * such as "success" or "fail". The isInit and isLogin flags let login be requested before or after
 * init completes. Analytics calls take a JSON array of typed key/value entries, which
 * parseToHashMap or parseToJSONObject converts before forwarding.
 */
package com.game.platform;

import android.app.Activity;
import android.util.Log;

import com.hydata.HyData;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.PropertiesType;
import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnLogoutCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.juhesdk.JuHeSdk;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Platform {
    /**
     * Activity that every SDK and analytics call uses; logout, recharge, upLoadGameInfo, exitGame
     * and sdkLogin call runOnUiThread on it without a null check, so it must be set by
     * setGameActivity or initPlatform first.
     */
    private static Activity _gameActivity = null;

    /**
     * Becomes true only when the SDK init callback reports success; a failed init sets it back to
     * false, so a later login call just records the request.
     */
    private static boolean isInit = false;

    /**
     * Set by login to remember a pending request, so an init success that arrives later can start
     * sdkLogin itself.
     */
    private static boolean isLogin = false;
    

    final static private String TAG = "JNI_INFO";

    /**
     * Either this or initPlatform satisfies the methods that post work onto the activity's UI
     * thread.
     */
    public static void setGameActivity(Activity gameActivity)
    {
        _gameActivity = gameActivity;
    }

    public static Activity getGameActivity() {
        return _gameActivity;
    }

    /**
     * Stores the activity, then starts crash reporting and SDK init; the init result arrives later
     * through the callback, which is where the analytics libraries are started.
     */
    public static void initPlatform(Activity appActivity)
    {
        _gameActivity = appActivity;
        try {
            // Crash reporting and SDK init share one try, so an exception here skips SDK init and
            // leaves isInit false.
            CrashReport.initCrashReport(appActivity, PlatformConfig.buglyId, false);
            // 初始化接口
            JuHeSdk.getInstance().doJuHeInit(_gameActivity, new OnInitCallBack() {
                @Override
                public void onInitSuccess(JSONObject jsonObject) {
                    Log.d(TAG, "Demo init result = " + jsonObject.toString());
                    isInit = true;
                    // Covers login being requested before init finished: login only set isLogin
                    // then, so the deferred login starts here.
                    if(isLogin){
                        sdkLogin();
                    }
                    //HYDATA
                    HyData.init(_gameActivity,"0");
                    Point.init(_gameActivity, "DEBUG", true, "2.7.6.1", "202309181018");
                    // The string "[]" parses to an empty parameter map, so these two events are
                    // sent without parameters.
                    Platform.doCustomizeEvent("open_game", "[]");
                    Platform.doCustomizeEvent("sdk_activate", "[]");
                }

                @Override
                public void onInitFailed(String errorCode, String errorMsg, String errorExt) {
                    Log.d(TAG, "Demo init failed, errorCode= " + errorCode + ", errorMsg = " + errorMsg + ", errorExt = " + errorExt);
                    isInit = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Runs the SDK login on the UI thread; the result goes to whatever handle login registered,
     * and an in-game logout reported here goes to a named script function instead.
     */
    protected static void sdkLogin() {
        _gameActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // 登录接口
                    JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {
                        @Override
                        public void onLoginSuccess(JuHeUserInfo juHeUserInfo) {
                            Log.d(TAG, "Demo login result , getChannel_id = " + juHeUserInfo.getChannel_id());
                            Log.d(TAG, "Demo login result , getChannel_name = " + juHeUserInfo.getChannel_name());
                            Log.d(TAG, "Demo login result , getChannel_userid = " + juHeUserInfo.getChannel_userid());
                            Log.d(TAG, "Demo login result , getCode = " + juHeUserInfo.getCode());
                            Log.d(TAG, "Demo login result , getMsg = " + juHeUserInfo.getMsg());
                            Log.d(TAG, "Demo login result , getJuhe_nickname = " + juHeUserInfo.getJuhe_nickname());
                            // The token is masked in the log but is still sent whole in the
                            // recallLua string below.
                            Log.d(TAG, "Demo login result , getJuhe_token = ***");
                            Log.d(TAG, "Demo login result , getJuhe_userid = " + juHeUserInfo.getJuhe_userid());
                            Log.d(TAG, "Demo login result , getJuhe_username = " + juHeUserInfo.getJuhe_username());
                            // The reply has the form "success|<juhe userid>|<juhe token>", e.g.
                            // user 1001 with token abc gives "success|1001|abc"; the failure path
                            // sends only "fail".
                            AppUtils.recallLua("success|" + juHeUserInfo.getJuhe_userid() + "|" + juHeUserInfo.getJuhe_token());
                        }

                        @Override
                        public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {
                            // 登录失败
                            Log.d(TAG, "onLoginFailed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                            AppUtils.recallLua("fail");
                        }

                        @Override
                        public void onLogoutSuccess(String s) {
                            // 游戏中注销成功
                            Log.d(TAG, "onLogoutSuccess, msg = " + s);
                            // A logout started from the SDK's own UI lands here rather than in
                            // logout's callback, and is reported by calling floatChangeAccount
                            // with an empty argument.
                            AppUtils.javaCallLuaFunc("floatChangeAccount","");
                        }
                    });
                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Registers login_func and marks a login as wanted; the SDK call happens now only if init
     * already succeeded, otherwise onInitSuccess starts it.
     */
    public static void login(int login_func)
    {
        Log.e(TAG, "run=====Platform:login()");
        AppUtils.setLuaFunc(login_func);
        isLogin = true;
        if(isInit){
            sdkLogin();
        }
    }

    /**
     * The reply to login_func is "success" or "fail"; the SDK's message is only logged.
     */
    public static void logout(final int login_func)
    {
        _gameActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Log.e(TAG, "run=====Platform:logout()");
                    AppUtils.setLuaFunc(login_func);

                    JuHeSdk.getInstance().doJuHeLogout(new OnLogoutCallBack() {

                        @Override
                        public void onLogoutSuccess(String msg) {
                            Log.d(TAG, "Demo logout success , msg = " + msg);
                            AppUtils.recallLua("success");

                        }

                        @Override
                        public void onLogoutFailed(String msg) {
                            Log.d(TAG, "Demo logout fail , msg = " + msg);
                            AppUtils.recallLua("fail");
                        }
                    });
                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * All order and role values are strings passed unchanged into a JuHePayInfo; the outcome
     * reaches pay_func as "success" or "fail", with the SDK's error code and message only logged.
     */
    public static void recharge(final int pay_func,String orderId,String productId, String productName,
                                String productDesc,String productPrice,String productNumber,
                                String extra, String  roleId, String roleName, String  roleLevel,
                                String  serverId,String serverName)
    {
        _gameActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {

                    Log.e(TAG, "run=====Platform:recharge()");
                    AppUtils.setLuaFunc(pay_func);
                    // 支付接口，传入支付信息
                    JuHePayInfo payInfo = new JuHePayInfo();
                    payInfo.setCpOrderId(orderId);
                    payInfo.setProductId(productId);
                    payInfo.setProductName(productName);
                    payInfo.setProductDesc(productDesc);
                    payInfo.setProductPrice(productPrice);
                    payInfo.setProductNumber(productNumber);
                    payInfo.setExtra(extra);
                    payInfo.setRoleId(roleId);
                    payInfo.setRoleName(roleName);
                    payInfo.setRoleLevel(roleLevel);
                    payInfo.setServerId(serverId);
                    payInfo.setServerName(serverName);
                    JuHeSdk.getInstance().doJuHePay(payInfo, new OnPayCallBack() {
                        @Override
                        public void onPaySuccess(String s) {
                            Log.d(TAG, "Demo pay success , msg = " + s);
                            AppUtils.recallLua("success");
                        }

                        @Override
                        public void onPayFailed(String errorCode, String errorMsg, String msg) {
                            Log.d(TAG, "Demo pay failed, errorcode = " + errorCode + ", errorMsg = " + errorMsg);
                            AppUtils.recallLua("fail");
                        }
                    });

                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Sends role data without registering a callback, so the game gets no reply; eventType is
     * passed alongside the data to doJuHeSubmitGameData. Parameters map onto differently named SDK
     * fields: combat is role power, factionName role party, diamond role balance, and
     * zoneId/zoneName the server id and name.
     */
    public static void upLoadGameInfo(String eventType,  String ts, String roleId, String roleName,
                                      String level , String vip , String combat, String factionName,
                                      String diamond , String zoneId ,String zoneName )
    {
        _gameActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Log.e(TAG, "run=====Platform:upLoadGameInfo()");
                    // 上报游戏数据
                    JuHeGameData juHeGameData = new JuHeGameData();
                    juHeGameData.setRoleCreateTime(ts);
                    juHeGameData.setRoleId(roleId);
                    juHeGameData.setRoleName(roleName);
                    juHeGameData.setRoleLevel(level);
                    juHeGameData.setRoleVip(vip);
                    juHeGameData.setRolePower(combat);
                    juHeGameData.setRoleParty(factionName);
                    juHeGameData.setRoleBalance(diamond);
                    juHeGameData.setServerId(zoneId);
                    juHeGameData.setServerName(zoneName);
                    juHeGameData.setExtendInfo(null);
                    JuHeSdk.getInstance().doJuHeSubmitGameData(juHeGameData, eventType);
                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * The SDK picks one of two callbacks, reported to exit_func as "gameExit" or "channelExit";
     * this code does not close the activity itself.
     */
    public static void exitGame(final int exit_func)
    {
        _gameActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Log.e(TAG, "run=====Platform:exitGame()");
                    AppUtils.setLuaFunc(exit_func);
                    JuHeSdk.getInstance().doJuHeAppExit(new OnAppExitCallBack() {

                        @Override
                        public void GameExit() {
                            Log.d(TAG, "GameExit");
                            AppUtils.recallLua("gameExit");
                        }

                        @Override
                        public void ChannelSDKExit() {
                            Log.d(TAG, "ChannelSDKExit");
                            AppUtils.recallLua("channelExit");
                        }
                    });

                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Only the exact string "true" shows the float and any other value hides it, while null throws
     * a NullPointerException outside any try. It runs on the caller's thread, unlike the UI-thread
     * methods above.
     */
    public static void showFloat(String show){
        if(show.equals("true")){
            JuHeSdk.getInstance().doJuHeShowFloat();
        }else{
            JuHeSdk.getInstance().doJuHeHideFloat();
        }
    }

    /**
     * Answers code with a JSON object string of ten fields read from Point.getPublicData; a key
     * absent from the map is formatted as the text null inside quotes, e.g. "imei": "null".
     */
    public static void getPublicData(int code){

        try {
            AppUtils.setLuaFunc(code);
            HashMap<String ,String> publicData = Point.getPublicData(_gameActivity);
            Log.d(TAG, "ChannelSDKExit");
            String sendData = String.format("{\"session_id\": \"%s\"," +
                            "\"channel_sort_id\": \"%s\"," +
                            "\"package_name\": \"%s\"," +
                            "\"subpackage_id\": \"%s\"," +
                            "\"imei\": \"%s\"," +
                            "\"oaid\": \"%s\"," +
                            "\"android_id\": \"%s\"," +
                            "\"imsi\": \"%s\"," +
                            "\"uuid\": \"%s\"," +
                            "\"account_id\": \"%s\"}",
                    publicData.get("session_id"),publicData.get("channel_sort_id"),
                    publicData.get("package_name"),publicData.get("subpackage_id"),
                    publicData.get("imei"),publicData.get("oaid"),publicData.get("android_id"),
                    publicData.get("imsi"),publicData.get("uuid"),publicData.get("account_id"));

            // If anything above throws, the registered handle gets no reply, because the catch
            // only prints the stack trace.
            AppUtils.recallLua(sendData);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * paramMap is the typed entry array that parseToHashMap expects; a malformed string yields an
     * empty map, so the event is still sent, just without parameters.
     */
    public static void doCustomizeEvent(String eventName, String paramMap){
        try{
            HashMap<String ,Object> paramData = parseToHashMap(paramMap);
            Point.doCustomizeEvent(_gameActivity,eventName,paramData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as doCustomizeEvent, but it also forwards willCache and success_call_back_channel to
     * the Point overload that takes them.
     */
    public static void doCustomizeEventByOne(String eventName, String paramMap,boolean willCache, String success_call_back_channel){
        try{
            HashMap<String ,Object> paramData = parseToHashMap(paramMap);
            Point.doCustomizeEvent(_gameActivity,eventName,willCache,success_call_back_channel,paramData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the parsed entries to Point as a PropertiesType.user_set properties event.
     */
    public static void doPropertiesEvent(String eventName, String paramMap){
        try{
            HashMap<String ,Object> paramData = parseToHashMap(paramMap);
            Point.doPropertiesEvent(_gameActivity,PropertiesType.user_set,paramData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Answers code with "<channel id>|<registration time>" read from the JuHeUserInfo singleton,
     * e.g. id 12 and regTime 100 give "12|100"; a null field appears as the text null.
     */
    public static void getParams(int code){
        try{
            AppUtils.setLuaFunc(code);
            String id = JuHeUserInfo.getInstance().getChannel_id();
            String regTime = JuHeUserInfo.getInstance().getRegTime();
            AppUtils.recallLua(id + "|" + regTime);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This and the following HyData setters forward their argument and print any exception's stack
     * trace, so a failure never reaches the caller.
     */
    public static void setDataAccountId(String accountId){
        try{
            HyData.setAccountId(accountId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setDataRoleId(String roleId){
        try{
            HyData.setRoleId(roleId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * sup_data uses the same typed entry array format as parseToJSONObject, not a plain JSON
     * object.
     */
    public static void setDataSuperProperty(String sup_data){
        try{
            JSONObject paramData = parseToJSONObject(sup_data);
            HyData.setSuperProperty(paramData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setDataUserProperty(String user_data){
        try{
            JSONObject paramData = parseToJSONObject(user_data);
            HyData.setUserProperty(paramData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * world is a typed entry array that becomes the event's properties; if parsing fails, the
     * event is sent with an empty object.
     */
    public static void eventData(String eventName,String world) {
        try{
            JSONObject paramData = parseToJSONObject(world);
            HyData.event(eventName,paramData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //将string转HashMap<String,Object>
    public static HashMap parseToHashMap(String data) {
        // Expects a JSON array of objects, each with type, key and value: type 1 gives a string, 2
        // an int, 3 a double and 4 a boolean, other types are skipped, and a repeated key keeps
        // its last value. Example:
        // [{"type":2,"key":"lv","value":5},{"type":4,"key":"vip","value":true}] gives {lv=5,
        // vip=true}.
        try {
            HashMap<String ,Object>  result = new HashMap<>();
            JSONArray paramArray = new JSONArray(data);
            for (int i = 0 ; i < paramArray.length(); i ++){
                JSONObject item = paramArray.getJSONObject(i);
                int type = item.getInt("type");
                String key = item.getString("key");
                if(type == 1){
                    result.put(key,item.getString("value"));
                }else  if(type == 2){
                    result.put(key,item.getInt("value"));
                }else  if(type == 3){
                    result.put(key,item.getDouble("value"));
                }else  if (type == 4){
                    result.put(key,item.getBoolean("value"));
                }
            }
            Log.d(TAG,"============properties = " + result);
            return result;
        }catch (Exception e){
            // Any bad entry, such as a missing key or a value of the wrong kind, discards
            // everything parsed so far, and the method returns an empty map.
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    //将string转JSONObject
    public static JSONObject parseToJSONObject(String data) {
        // Uses the same entry format and type codes as parseToHashMap but builds a JSONObject; a
        // repeated key also keeps its last value.
        try {
            JSONObject  result = new JSONObject();
            JSONArray paramArray = new JSONArray(data);
            for (int i = 0 ; i < paramArray.length(); i ++){
                JSONObject item = paramArray.getJSONObject(i);
                int type = item.getInt("type");
                String key = item.getString("key");
                if(type == 1){
                    result.put(key,item.getString("value"));
                }else  if(type == 2){
                    result.put(key,item.getInt("value"));
                }else  if(type == 3){
                    result.put(key,item.getDouble("value"));
                }else  if (type == 4){
                    result.put(key,item.getBoolean("value"));
                }
            }
            Log.d(TAG,"============properties = " + result);
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        // On any parse error an empty object is returned, so callers always get a non-null value
        // to pass to HyData.
        return new JSONObject();
    }

}
