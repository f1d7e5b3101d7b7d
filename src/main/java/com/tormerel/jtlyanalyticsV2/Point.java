/*
 * Acts as a static front for analytics: when the class loads it tries each plugin class name in
 * INITPOINT by reflection and keeps the instances it can build in objects. The init overloads
 * store the server type, version names, consent flag and a data proxy in static fields and
 * SDKInfoCache, and start the SLS plugin. Only with consent does initAfterAgreeProtocal start
 * ThinkingAnalytics, start the enabled plugins once, and begin an ad id lookup on a background
 * thread. Events go to the cache and ThinkingAnalytics, and go on to every plugin when the name is
 * declared in ActionEvent. Lifecycle and permission calls fan out to the plugins by reflection,
 * and initThirdAfterAgreedProtocol is the path for consent that comes after init.
 */
package com.tormerel.jtlyanalyticsV2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.plugin.ActionEvent;
import com.tormerel.jtlyanalyticsV2.plugin.AliyunSLSTokenProxy;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.tormerel.jtlyanalyticsV2.plugin.CommonData;
import com.tormerel.jtlyanalyticsV2.plugin.CrashLogInfoData;
import com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;
import com.tormerel.jtlyanalyticsV2.plugin.ThinkingAnalytics;
import com.tormerel.jtlyanalyticsV2.utils.AdvertisingIdClient;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.DebugHelper;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;
import com.tormerel.jtlyanalyticsV2.utils.Installation;
import com.tormerel.jtlyanalyticsV2.utils.Log;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Point {
    public static final String TYPE_FOR_SDK = "type_sdk";
    /**
     * Proxy that getPublicData and initAfterAgreeProtocal read. It stays null until an init
     * overload runs, so before that getPublicData returns an empty map.
     */
    private static PointDataProxy currentPointDataProxy;
    /**
     * Set to true only after every enabled plugin has been started, and it never goes back to
     * false. If a plugin call throws partway through, the flag stays false and the next call runs
     * all the plugins again.
     */
    private static boolean thirdinit;
    private static final String TAG = "Point";
    /**
     * The order of these entries matters because other methods pick plugins by index: [0], [2],
     * [4] and [8] in setGoogleAndAFDeviceId, [4] for permission and privacy calls, and [9] for the
     * SLS plugin. getProjectId also walks the plugins in this order.
     */
    private final static String[] INITPOINT = new String[]{"com.tormerel.jtlyanalyticsV2.plgin.AppsFlyer",
            "com.tormerel.jtlyanalyticsV2.plgin.FaceBookAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GoogleAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.HMSCoreAnalysis",
            "com.tormerel.jtlyanalyticsV2.plgin.BaiduOCPCAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GDTSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.GismSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.TTSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.TurboSDKAnalytics",
            "com.tormerel.jtlyanalyticsV2.plgin.AliyunslsSDKAnalytics"};


    /**
     * Filled only by the static block, in INITPOINT order, skipping classes that could not be
     * loaded. Its positions can therefore differ from INITPOINT's, which is why plugins are
     * matched by class name and not by index.
     */
    private static ArrayList<Object> objects = new ArrayList();

    /**
     * Set by both init overloads to the context they receive.
     */
    public static Context mContext;

    // Load every optional third-party analytics plugin that is present on the classpath
    static {
        Class<?> clazz;
        Method method;
        int infoCount = INITPOINT.length;
        for (int i = 0; i < infoCount; i++) {
            String classPathName = INITPOINT[i];
            Object o;
            try {
                // A missing class, or a class without a public getInstance(), lands in the catch
                // and is only logged. An absent plugin just leaves objects shorter.
                clazz = Class.forName(classPathName);
                method = clazz.getMethod("getInstance");
                // Invoked with a null target, so getInstance must be static. An instance method
                // would throw here, and the plugin would be skipped.
                o = method.invoke(null);
                objects.add(o);
            } catch (Exception e) {
                Log.e(TAG, "Can't find  : " + classPathName + " part , please check config");
            }
        }
    }

    /**
     * Each getter reads the static fields when it is called, not when the proxy is built. Values
     * set later by setUserData or by a change of mAgreedProtocol therefore show up without
     * building a new proxy. Device identifiers return an empty string until consent is given.
     */
    private static PointDataProxy getDefaultProxy() {
        return new PointDataProxy() {
            @Override
            public String getCurrentImei(Context context) {
                if (mAgreedProtocol) {
                    return InitUtils.getCurrentImei(context);
                } else {
                    return "";
                }
            }

            @Override
            public String getLocalUUID(Context context) {
                // Unlike the device identifiers above, the local UUID is returned whether or not
                // consent was given.
                return Installation.id(context);
            }

            @Override
            public String getIMSI(Context context) {
                if (mAgreedProtocol) {
                    return InitUtils.getCurrentImsi(context);
                } else {
                    return "";
                }
            }

            @Override
            public String getWebViewUA(Context context) {
                if (mAgreedProtocol) {
                    return InitUtils.getWebViewUA(context);
                } else {
                    return "";
                }
            }

            @Override
            public String getNetworkTypeName(Context context) {
                return InitUtils.getNetworkTypeName(context);
            }

            @Override
            public String getPhoneMod(Context context) {
                return InitUtils.getPhoneMod(context);
            }

            @Override
            public String getOaid(Context context) {
                if (mAgreedProtocol) {
                    // OAID is only set by setUserData, so this returns null after consent until
                    // that call has been made.
                    return OAID;
                } else {
                    return "";
                }
            }

            @Override
            public String getAndroidId(Context context) {
                if (mAgreedProtocol) {
                    return InitUtils.getAndroidId(context);
                } else {
                    return "";
                }
            }

            @Override
            public String getSessionId(Context context) {
                return InitUtils.getSessionId(context);
            }

            @Override
            public String getChannelSortId(Context context) {
                return InitUtils.getChannelSortId(context);
            }

            @Override
            public String getAccountId(Context context) {
                // UserId, UserPhone and UserName are null until setUserData is called.
                return UserId;
            }

            @Override
            public String getPhone(Context context) {

                return UserPhone;
            }

            @Override
            public String getChannelId(Context context) {
                return InitUtils.getChannelId(context);
            }

            @Override
            public String getSdkServerType(Context context) {
                return SERVERTYPE;
            }

            @Override
            public String getSdkVersion(Context context) {
                return SDKVersionName;
            }

            @Override
            public String getSdkBuild(Context context) {
                return SDKBuildName;
            }

            @Override
            public String getAccountNum(Context context) {
                return UserName;
            }

            @Override
            public String getChannelAccountId(Context context) {
                return "";
            }

            @Override
            public String getPackageType(Context context) {
                return "STANDARD";
            }

            @Override
            public String getSdkUiType(Context context) {
                return "UI";
            }

            @Override
            public String getSubpackageId(Context context) {
                // Because this returns null, getPublicData puts a null value under subpackage_id
                // when this default proxy is in use.
                return null;
            }
        };
    }

    /**
     * An empty server type returns before any state changes. The caller's proxy is stored in
     * SDKInfoCache before the consent check, so initThirdAfterAgreedProtocol can reuse it later.
     * Any exception is logged and not rethrown.
     */
    public static void init(Context context, String SdkServerType, boolean isAgreedProtocal, String SDKName, String SDKVersionCode, PointDataProxy defaultUtils) {
        if (TextUtils.isEmpty(SdkServerType)) {
            return;
        }
        Config.setSdkServerType(SdkServerType);
        try {
            DebugHelper.getInstance().setContext(context);

            SDKInfoCache.getInstance().setPointDataProxy(defaultUtils);
            currentPointDataProxy = defaultUtils;
            mContext = context;
            mAgreedProtocol = isAgreedProtocal;
            // Chained assignment: SDKName is written to the SDKInfoCache field and to the static
            // copy that the default proxy returns.
            SDKVersionName = SDKInfoCache.getInstance().sdkVersion = SDKName;
            SDKBuildName = SDKInfoCache.getInstance().SDK_BUILD_VERSION = SDKVersionCode;
            SERVERTYPE = SdkServerType;
            // The SLS plugin is started before the consent check, so it runs even when consent was
            // not given.
            initAlyunSLS(context);
            // Without consent, ThinkingAnalytics, the other plugins and the ad id lookup stay
            // unstarted until initThirdAfterAgreedProtocol is called.
            if (!isAgreedProtocal) {
                return;
            }
            initAfterAgreeProtocal(context, defaultUtils);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    /**
     * Unlike the overload above, this one stores no proxy in SDKInfoCache before the consent
     * check. Without consent the cache keeps whatever proxy it held before, and
     * initThirdAfterAgreedProtocol builds a fresh default proxy if that is null.
     */
    public static void init(Context context, String SdkServerType, boolean isAgreedProtocal, String SDKName, String SDKVersionCode) {
        if (TextUtils.isEmpty(SdkServerType)) {
            return;
        }
        Config.setSdkServerType(SdkServerType);
        try {
            DebugHelper.getInstance().setContext(context);
            PointDataProxy defaultUtils = getDefaultProxy();
            currentPointDataProxy = defaultUtils;
            mContext = context;
            mAgreedProtocol = isAgreedProtocal;
            SDKVersionName = SDKInfoCache.getInstance().sdkVersion = SDKName;
            SDKBuildName = SDKInfoCache.getInstance().SDK_BUILD_VERSION = SDKVersionCode;
            SERVERTYPE = SdkServerType;
            initAlyunSLS(context);
            if (!isAgreedProtocal) {
                return;
            }
            // Passing null makes initAfterAgreeProtocal build its own default proxy, which
            // replaces the one created above.
            initAfterAgreeProtocal(context, null);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    /**
     * Callers must set mAgreedProtocol to true first, or thirdInvokeInit returns without starting
     * any plugin. An exception from a plugin propagates, which skips the ad id lookup and the
     * session id.
     */
    private static void initAfterAgreeProtocal(Context context, PointDataProxy defaultUtils) throws Exception {
        if (defaultUtils == null) {
            defaultUtils = getDefaultProxy();
        }
        currentPointDataProxy = defaultUtils;
        SDKInfoCache.getInstance().setPointDataProxy(currentPointDataProxy);
        ThinkingAnalytics.getInstance().init(context);
        thirdInvokeInit(context);

        initAdid(context);
        // The session id comes from the proxy only after the plugins have been started.
        CommonData.getCommonData().setSessionId(currentPointDataProxy.getSessionId(context));
    }

    private static void initAdid(Context context) {
        // The ad id lookup runs on a new single-thread executor, off the calling thread, which
        // ends once the lookup is done. If it throws, no ADID is stored and the plugin device ids
        // are not set.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String adid = AdvertisingIdClient.getGoogleAdId(context);
                    // Runs on the executor thread, after the ad id call has returned, so the
                    // plugin ids are set only after that lookup finishes.
                    setGoogleAndAFDeviceId(context);
                    Log.e(TAG, "adid:" + adid);
                    // The preferences file name and the key are both ADID, and getGoogleADID reads
                    // from the same place. Until this apply finishes, getPublicData reports a null
                    // adid.
                    SharedPreferences sharedPreferences = context.getSharedPreferences(ADID, Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString(ADID, adid).apply();
                } catch (Exception e) {
                    Log.e("egmc", "e.printStackTrace ", e);
                }
            }
        });
        // shutdown lets the task already submitted run to the end and refuses new ones, so the
        // thread ends after the lookup.
        executor.shutdown();
    }


    public static void initThirdAfterAgreedProtocol(Context context) {
        // The flag is set before anything else so that the default proxy's identifier getters and
        // the guard in thirdInvokeInit both pass.
        mAgreedProtocol = true;
        try {
            if (SDKInfoCache.getInstance().getPointDataProxy() != null) {
                // Prefers the proxy that the six-argument init stored in SDKInfoCache. It falls
                // back to the default proxy when that init was not used.
                currentPointDataProxy = SDKInfoCache.getInstance().getPointDataProxy();
            } else {
                currentPointDataProxy = getDefaultProxy();
            }
            initAfterAgreeProtocal(context, currentPointDataProxy);
            // Reached only if initAfterAgreeProtocal did not throw. Only the plugin at
            // INITPOINT[4] is told about the consent.
            setPrivacyStatusAgree(context);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }

    }

    /**
     * Filled by setUserData and read lazily by the default proxy.
     */
    private static String UserId, UserName, UserPhone;
    private static String OAID;
    private static String SERVERTYPE;
    private static String SDKBuildName;
    private static String SDKVersionName;

    /**
     * All four fields are overwritten on each call, so passing null clears a value that was set
     * earlier.
     */
    public static void setUserData(String userID, String username, String userPhone, String oaid) {
        UserId = userID;
        UserName = username;
        UserPhone = userPhone;
        OAID = oaid;
    }

    /**
     * Public, so it can also be called directly. The guards make repeat calls, and calls made
     * before consent, return without doing anything. A plugin without a public isEnable(Context)
     * or init(Context) throws NoSuchMethodException. That ends the loop, leaving the earlier
     * plugins started.
     */
    public static void thirdInvokeInit(Context context) throws Exception {
        Class<?> clazz;
        Method method;
        if (thirdinit) {
            Logger.e("thirdInvokeInit", "init before don't init again");
            return;
        }
        if (!mAgreedProtocol) {
            Logger.e("thirdInvokeInit", "must agreed protocol first");
            return;
        }
        ThinkingAnalytics.getInstance().init(context);
        for (Object obj : objects) {
            clazz = obj.getClass();
            method = clazz.getMethod("isEnable", Context.class);
            // The returned Boolean is unboxed here, so a null result would throw a
            // NullPointerException.
            boolean isEnable = (boolean) method.invoke(obj, context);
            Logger.e("thirdInvokeInit", "isEnable :" + isEnable);
            if (isEnable) {
                method = clazz.getMethod("init", Context.class);
                method.invoke(obj, context);
            }
        }
        thirdinit = true;
    }

    /**
     * Every event is cached and sent to ThinkingAnalytics. It goes on to the plugins only when
     * ActionEvent declares a constant whose value equals eventName, ignoring case. Exceptions from
     * the plugins propagate to the caller.
     */
    public static void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> hashMap) throws Exception {

        SDKInfoCache.getInstance().addDataToCache(hashMap);

        ThinkingAnalytics.getInstance().doCustomizeEvent(context, eventName, hashMap);

        boolean needThirdCommit = isConfigActionName(eventName);

        if (!needThirdCommit) {
            Logger.e(" can't upload in doCustomizeEvent()，suggest upload  the event by doThirdEventCommit()");
        } else {
            doThirdEventCommit(context, eventName, hashMap);
        }

    }

    /**
     * Changes the caller's map in place. Checkout and success events get role and server values
     * from CommonData. Login and register fill account_id and account_num from the cache only when
     * the key is present with a null value; an absent key stays absent.
     */
    private static void addCommonData(Context context, String eventName, HashMap<String, Object> hashMap) {
        if (eventName.equals("sdk_initiated_checkout") || eventName.equals("sdk_initiated_success")) {
            hashMap.put("role_id", CommonData.getCommonData().getRoleId());
            hashMap.put("role_name", CommonData.getCommonData().getRoleName());
            hashMap.put("server_id", CommonData.getCommonData().getServerId());
            hashMap.put("server_name", CommonData.getCommonData().getServerName());
        } else if (eventName.equals("sdk_login") || eventName.equals("sdk_register")) {
            if (hashMap.containsKey("account_id") && hashMap.get("account_id") == null) {
                hashMap.put("account_id", SDKInfoCache.getInstance().getValueByCache(context, "account_id"));
            }
            if (hashMap.containsKey("account_num") && hashMap.get("account_num") == null) {
                hashMap.put("account_num", SDKInfoCache.getInstance().getValueByCache(context, "account_num"));
            }
        }
    }

    /**
     * Skips the ActionEvent check and the plugin fan-out. Whether to commit to third parties is
     * left to ThinkingAnalytics through needThirdCommit and actionName.
     */
    public static void doCustomizeEvent(Context context, String eventName, boolean needThirdCommit, String actionName, HashMap<String, Object> hashMap) throws Exception {

        SDKInfoCache.getInstance().addDataToCache(hashMap);

        ThinkingAnalytics.getInstance().doCustomizeEvent(context, eventName, needThirdCommit, actionName, hashMap);
    }

    /**
     * Properties go only to the cache and ThinkingAnalytics, never to the plugins.
     */
    public static void doPropertiesEvent(Context context, PropertiesType propertiesType, HashMap<String, Object> hashMap) {
        SDKInfoCache.getInstance().addDataToCache(hashMap);

        ThinkingAnalytics.getInstance().doPropertiesEvent(context, propertiesType, hashMap);
    }

    public static void doThirdEventCommit(Context context, String eventName, HashMap<String, Object> hashMap) throws Exception {
        // A logout event returns here before CommonData is updated, so none of its values reach
        // CommonData or the plugins.
        if ("sdk_account_logout".equals(eventName)) {
            return;
        }
        // Order matters: CommonData is first updated from the map, so addCommonData writes back the
        // same role and server values the caller supplied.
        setCommonParams(hashMap);
        addCommonData(context, eventName, hashMap);
        Log.i(TAG, "hashmap:  " + hashMap.toString());

        // Each plugin in turn receives the same map instance. A plugin without
        // doCustomizeEvent(Context, String, HashMap) throws NoSuchMethodException, and the plugins
        // after it are skipped.
        for (Object obj : objects) {
            Method method = obj.getClass().getMethod("doCustomizeEvent", Context.class, String.class, HashMap.class);
            method.invoke(obj, context, eventName, hashMap);
        }
    }

    public static void initAlyunSLS(Context context) {

        // Returns null when the plugin at INITPOINT[9] was not loaded. The NullPointerException
        // that follows from getClass() lands in the last catch, so the call only logs.
        Object object = getAliyunSLSObject();
        Method method;
        try {
            method = object.getClass().getMethod("isEnable", Context.class);
            boolean isEnable = (boolean) method.invoke(object, context);
            Logger.e("thirdInvokeInit", "isEnable :" + isEnable);
            if (isEnable) {
                method = object.getClass().getMethod("init", Context.class);
                method.invoke(object, context);
            }
        } catch (InvocationTargetException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (NoSuchMethodException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (IllegalAccessException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (Exception e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    /**
     * Cache for the SLS plugin instance, filled on the first successful lookup by
     * getAliyunSLSObject.
     */
    private static Object aliyunslsSDKAnalyticsObj = null;

    /**
     * extendMap must not be null because it is written to in both branches. uuid and userId are
     * added only when SDKInfoCache holds a proxy; otherwise only the package name is added.
     * Reflection failures are logged, and nothing is sent when the plugin is absent.
     */
    public static void reportCustomLog(Context activity, String logLevel, String fromClass, String module, String content,HashMap<String, Object> extendMap) {
        Object obj = getAliyunSLSObject();
        if (SDKInfoCache.getInstance().getPointDataProxy() != null) {
            extendMap.put("uuid",SDKInfoCache.getInstance().getLocalUUID(activity));
            extendMap.put("userId",SDKInfoCache.getInstance().getValueByCache(activity,"account_id"));
            extendMap.put("applicationId",SDKInfoCache.getInstance().getValueByCache(activity,"package_name"));
        } else {
            extendMap.put("applicationId",activity.getPackageName());
        }

        Log.i(TAG, "reportCustomLog obj = " + obj);
        Method method;
        if (obj != null) {
            try {
                method = obj.getClass().getMethod("reportCustomLog", Context.class, String.class, String.class, String.class,String.class,HashMap.class);
                method.invoke(obj, activity, logLevel, fromClass, module, content,extendMap);
            } catch (NoSuchMethodException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (InvocationTargetException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }
    }

    /**
     * While no match is found the cache stays null, so each call rescans objects and returns null.
     * Once found, the instance is returned without scanning again.
     */
    private static Object getAliyunSLSObject() {
        if (aliyunslsSDKAnalyticsObj == null) {
            for (Object obj : objects) {
                Log.i("egmc","reportCustomLog =  "+obj.getClass().getName());
                if (INITPOINT[9].contains(obj.getClass().getName())) {
                    aliyunslsSDKAnalyticsObj = obj;
                }
            }
        }

        return aliyunslsSDKAnalyticsObj;
    }
    /**
     * A key that is present with a null value is stored as the text "null", because
     * String.valueOf(null object) gives "null"; account_id and account_num, which login and
     * register may hold as null placeholders, store null instead. Absent keys leave CommonData
     * unchanged.
     */
    private static void setCommonParams(HashMap<String, Object> hashMap) {
        if (hashMap == null) {
            return;
        }
        if (hashMap.containsKey("account_id")) {
            String userid = Objects.toString(hashMap.get("account_id"), null);
            CommonData.getCommonData().setUserId(userid);
        }
        if (hashMap.containsKey("account_num")) {
            String account = Objects.toString(hashMap.get("account_num"), null);
            CommonData.getCommonData().setAccount(account);
        }
        if (hashMap.containsKey("role_id")) {
            String roleId = String.valueOf(hashMap.get("role_id"));
            CommonData.getCommonData().setRoleId(roleId);
        }
        if (hashMap.containsKey("role_name")) {
            String roleName = String.valueOf(hashMap.get("role_name"));
            CommonData.getCommonData().setRoleName(roleName);
        }
        if (hashMap.containsKey("server_id")) {
            String serverID = String.valueOf(hashMap.get("server_id"));
            CommonData.getCommonData().setServerId(serverID);
        }
        if (hashMap.containsKey("server_name")) {
            String serverName = String.valueOf(hashMap.get("server_name"));
            CommonData.getCommonData().setServerName(serverName);
        }
        if (hashMap.containsKey("channel_account_id")) {
            String channelUserId = String.valueOf(hashMap.get("channel_account_id"));
            CommonData.getCommonData().setChannelUserId(channelUserId);
        }
        if (hashMap.containsKey("phone")) {
            String phone = String.valueOf(hashMap.get("phone"));
            CommonData.getCommonData().setPhone(phone);
        }
    }

    /**
     * Every loaded plugin is called, whatever its enable state or the consent flag. A plugin
     * without onResume(Activity) throws and stops the loop.
     */
    public static void onResume(Activity activity) throws Exception {
        Method method;
        for (Object obj : objects) {
            method = obj.getClass().getMethod("onResume", Activity.class);
            method.invoke(obj, activity);
        }
    }

    /**
     * Same rules as onResume: each plugin must declare onPause(Activity), or the loop stops with
     * an exception.
     */
    public static void onPause(Activity activity) throws Exception {
        Method method;
        for (Object obj : objects) {
            method = obj.getClass().getMethod("onPause", Activity.class);
            method.invoke(obj, activity);
        }
    }

    /**
     * Only the plugin whose class name equals INITPOINT[4], ignoring case, gets the permission
     * result; all other plugins are passed over.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) throws Exception {
        Method method;
        for (Object obj : objects) {
            Logger.e(obj.getClass().getName());
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[4])) {
                method = obj.getClass().getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
                method.invoke(obj, requestCode, permissions, grantResults);
            }
        }
    }

    public static void setPrivacyStatusAgree(Context context) throws Exception {
        Method method;
        for (Object obj : objects) {
            Logger.e(obj.getClass().getName());
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[4])) {
                method = obj.getClass().getMethod("setPrivacyStatusAgree", Context.class);
                method.invoke(obj, context);
            }
        }
    }

    /**
     * Returns the first non-empty id from an enabled plugin, in INITPOINT order, or null if none
     * gives one. A plugin returning null is passed over.
     */
    public static String getProjectId(Context context) throws Exception {
        String projectId = null;
        for (Object obj : objects) {
            // projectId keeps the last plugin's value. When every plugin gives empty text, the
            // result is that empty string and not null.
            projectId = getThirdProjectId(context, obj);
            if (!TextUtils.isEmpty(projectId)) {
                break;
            }
        }

        return projectId;
    }

    /**
     * Disabled plugins and reflection failures give null. Any other non-null return is turned into
     * text with String.valueOf.
     */
    private static String getThirdProjectId(Context context, Object obj) {

        Method method;
        String projectId = null;
        boolean isEnable = isThirdEnable(context, obj);
        if (isEnable) {
            Logger.e("thirdInvokeInit", obj.getClass().getName() + " call getProjectId");
            try {
                method = obj.getClass().getMethod("getProjectId", Context.class);
                Object projectObj = method.invoke(obj, context);
                projectId = projectObj == null ? null : String.valueOf(projectObj);
            } catch (NoSuchMethodException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (InvocationTargetException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }

        }

        return projectId;
    }

    /**
     * A missing method or a failed call is logged and counts as disabled, so callers never see an
     * exception from here.
     */
    private static boolean isThirdEnable(Context context, Object obj) {
        boolean isEnable = false;
        Method method;
        try {
            method = obj.getClass().getMethod("isEnable", Context.class);
            Object en = method.invoke(obj, context);
            isEnable = (boolean) en;
        } catch (NoSuchMethodException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (InvocationTargetException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        } catch (IllegalAccessException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }

        Logger.e("thirdInvokeInit", obj.getClass().getName() + "  isEnable :" + isEnable);
        return isEnable;
    }

    /**
     * Turns the throwable into stack-trace text and reports it with the category through
     * CmgeAnalytics. The third field of the data is left null.
     */
    private static void doCrashReport(Context context, String category, Throwable ex) {
        CrashLogInfoData crashLogInfoData = new CrashLogInfoData(category, AssetsUtil.getStackTrace(ex), null);
        CmgeAnalytics.getInstance().doCrashReport(context, crashLogInfoData);

    }

    /**
     * Set by both init overloads and set to true by initThirdAfterAgreedProtocol. It gates
     * thirdInvokeInit and the default proxy's identifier getters.
     */
    private static boolean mAgreedProtocol;

    /**
     * Runs on the ad id thread. Plugins [0] and [2] receive the local UUID, and [4] and [8]
     * receive the OAID from SDKInfoCache instead. A missing setter throws, which ends the loop and
     * skips the preference write in initAdid.
     */
    private static void setGoogleAndAFDeviceId(Context context) throws Exception {
        Method method;
        String id = SDKInfoCache.getInstance().getLocalUUID(context);
        if (TextUtils.isEmpty(id)) {
            // A fixed constant replaces an empty local UUID, so plugins [0] and [2] never receive
            // empty text.
            id = "00000000-0000-0000-0000-000000000000";
        }

        for (Object obj : objects) {
            Logger.e(obj.getClass().getName());
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[0])) {
                method = obj.getClass().getMethod("setAppsFlyerUserId", Context.class, String.class);
                method.invoke(obj, context, id);
            }
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[2])) {
                method = obj.getClass().getMethod("setFirebaseUserId", Context.class, String.class);
                method.invoke(obj, context, id);
            }
            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[4])) {
                method = obj.getClass().getMethod("setBaiduocpcOaid", String.class);
                method.invoke(obj, SDKInfoCache.getInstance().getOaid(context));
            }

            if (obj.getClass().getName().equalsIgnoreCase(INITPOINT[8])) {
                method = obj.getClass().getMethod("setKuaishouOaid", Context.class, String.class);
                method.invoke(obj, context, SDKInfoCache.getInstance().getOaid(context));
            }
        }
    }

    /**
     * ADID names both the preferences file and the key under which initAdid stores the ad id. The
     * other three are keys read from that same file.
     */
    private final static String DEVICEID = "DEVICEID";
    private final static String ADID = "ADID";
    private final static String AFID = "APPSFLYERID";
    private final static String GOOGLEAPPINSTANCEID = "GOOGLEAPPINSTANCEID";

    public static String getGoogleAppInstanceId(Context context) {

        // Returns null while the key has not been stored.
        SharedPreferences sp = context.getSharedPreferences(ADID, Context.MODE_PRIVATE);
        return sp.getString(GOOGLEAPPINSTANCEID, null);
    }

    public static String getGoogleADID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ADID, Context.MODE_PRIVATE);
        // Null until the background task in initAdid has stored a value.
        return sp.getString(ADID, null);
    }

    /**
     * 已经剔除 ，如果有调用请使用getAFId（） 获取到appsflyerid
     */
    @Deprecated
    public static String getDeviceId(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(ADID, Context.MODE_PRIVATE);
        String id = sp.getString(DEVICEID, null);
        final String[] deviceId = {id};

        if (id == null) {
            new Thread() {
                @Override
                public void run() {
                    SharedPreferences sp = context.getSharedPreferences(ADID, Context.MODE_PRIVATE);
                    sp.edit().putString(DEVICEID, deviceId[0]).apply();
                }
            }.start();
        }

        return id;
    }


    public static String getAFId(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(ADID, Context.MODE_PRIVATE);
        return sp.getString(AFID, null);
    }


    /**
     * Holds the text value of each field declared in ActionEvent, built lazily. While it is null
     * or empty, every call tries to build it again.
     */
    private static ArrayList<String> POINTCACHE;

    // Checks whether the event name is one of the constants declared in ActionEvent
    private static boolean isConfigActionName(String actionName) {

        if (POINTCACHE == null || POINTCACHE.size() == 0) {

            String tag = ActionEvent.class.getName();

            Field[] fieldTag = new Field[0];
            Class clazz = null;
            try {
                clazz = Class.forName(tag);

                fieldTag = clazz.getDeclaredFields();

                POINTCACHE = new ArrayList<>();

                if (fieldTag.length != 0) {
                    for (Field field : fieldTag) {
                        // For a static field, Field.get ignores its argument and returns the
                        // constant's value. String.valueOf turns a null constant into the text
                        // "null".
                        POINTCACHE.add(String.valueOf(field.get(clazz)));
                    }

                } else {
                    Log.e(TAG, "  fieldTag  is  null");
                }

            } catch (ClassNotFoundException | IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }

            // The first call checks the list it has just built. If the build left it empty, the
            // result is false and the next call tries again.
            if (POINTCACHE != null && POINTCACHE.size() != 0) {
                for (String name : POINTCACHE) {
                    if (actionName.equalsIgnoreCase(name)) {
                        return true;
                    }
                }
            }

        } else {
            for (String name : POINTCACHE) {
                if (actionName.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Values come from the current proxy. With the default proxy the device identifiers are empty
     * before consent, and idfa and idfv are always empty. The last three values are read from
     * preferences and are null until stored.
     */
    public static HashMap<String, String> getPublicData(Context context) {
        HashMap<String, String> commonHashmap = new HashMap<>();
        if (currentPointDataProxy == null) {
            Logger.e("PointDataProxy unsupport : plase init sdk first");
            return commonHashmap;
        }
        commonHashmap.put("session_id", currentPointDataProxy.getSessionId(context));
        commonHashmap.put("channel_sort_id", currentPointDataProxy.getChannelSortId(context));
        commonHashmap.put("package_name", context.getPackageName());
        commonHashmap.put("subpackage_id",currentPointDataProxy.getSubpackageId(context));
        commonHashmap.put("idfa", "");
        commonHashmap.put("idfv", "");
        commonHashmap.put("imei", currentPointDataProxy.getCurrentImei(context));
        commonHashmap.put("oaid", currentPointDataProxy.getOaid(context));
        commonHashmap.put("android_id", currentPointDataProxy.getAndroidId(context));
        commonHashmap.put("imsi", currentPointDataProxy.getIMSI(context));

        commonHashmap.put("uuid", currentPointDataProxy.getLocalUUID(context));
        commonHashmap.put("account_id", currentPointDataProxy.getAccountId(context));
        commonHashmap.put("user_agent", currentPointDataProxy.getWebViewUA(context));
        commonHashmap.put("os_version", "Android_" + Build.VERSION.RELEASE);
        commonHashmap.put("device_model", currentPointDataProxy.getPhoneMod(context));

        commonHashmap.put("appsflyer_id", getAFId(context));
        commonHashmap.put("adid", getGoogleADID(context));
        commonHashmap.put("appInstanceId", getGoogleAppInstanceId(context));
        return commonHashmap;
    }

    /**
     * These four static helpers call InitUtils and Installation directly, so a custom proxy passed
     * to init is not consulted here.
     */
    public static String getChannelID(Context context) {
        return InitUtils.getChannelId(context);
    }

    public static String getChannelSortId(Context context) {
        return InitUtils.getChannelSortId(context);
    }

    public static String getLocalUUID(Context context) {
        return Installation.id(context);
    }

    public static String getSessionId(Context context) {
        return InitUtils.getSessionId(context);
    }



    /*----------------  阿里云参数  --------------------*/

    public static void setAliyunTokenProxy(AliyunSLSTokenProxy aliyunSLSTokenProxy) {
        Object object = getAliyunSLSObject();
        Log.i(TAG, "setAliyunTokenProxy obj = " + object);
        Method method;
        if (object != null) {
            try {
                // The lookup uses the parameter type Object, so the plugin must declare
                // setAliyunTokenProxy(Object) exactly. When the plugin is absent the call does
                // nothing.
                method = object.getClass().getMethod("setAliyunTokenProxy", Object.class);
                method.invoke(object, aliyunSLSTokenProxy);
            } catch (NoSuchMethodException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (IllegalAccessException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            } catch (InvocationTargetException e) {
                Log.e("egmc", "e.printStackTrace ", e);
            }
        }
    }

    /**
     * 设置联运广告
     *
     * @param adExtendId
     */
    public static void setAdExtendId(String adExtendId) {
        // Passes the id straight to SDKInfoCache's static setter, without needing init or consent
        // first.
        SDKInfoCache.setAdExtendId(adExtendId);
    }
}
