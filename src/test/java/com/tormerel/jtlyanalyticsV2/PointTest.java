/*
 * Tests the analytics library's Point facade and its helpers under Robolectric. The areas covered
 * are consent gating of device ids, common fields cached across records, forwarding of action
 * events to CommonData, retained days and money conversion, the read-through info cache, config
 * and preference getters, the debug switch and real-name age buckets. Each test starts from
 * TestState.reset() with a fixed ANDROID_ID in secure settings. It calls Point.init or leaves it
 * out, then reads the analytics records back by parsing the JSON messages logged under the
 * ThinkingAnalyticsSDK tag.
 */
package com.tormerel.jtlyanalyticsV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.game.TestState;
import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.tormerel.jtlyanalyticsV2.plugin.CommonData;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;
import com.tormerel.jtlyanalyticsV2.plugin.ThinkingAnalytics;
import com.tormerel.jtlyanalyticsV2.utils.AliSLS;
import com.tormerel.jtlyanalyticsV2.utils.DebugHelper;
import com.tormerel.jtlyanalyticsV2.utils.InitUtils;
import com.tormerel.jtlyanalyticsV2.utils.Log;

import java.io.File;
import java.io.FileWriter;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PointTest {
    private Application context;

    @Before
    public void setUp() {
        TestState.reset();
        context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID lets the tests compare the value the library reads against a known
        // string.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /**
     * Every message under the tag is parsed, so any message that is not JSON makes the helper
     * throw.
     */
    static List<JSONObject> records() throws Exception {
        List<JSONObject> records = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingAnalyticsSDK")) {
            records.add(new JSONObject(item.msg));
        }
        return records;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been recorded, so call it only after an
     * event that is expected to log.
     */
    static JSONObject lastRecord() throws Exception {
        List<JSONObject> records = records();
        return records.get(records.size() - 1);
    }

    /**
     * Alternating key and value arguments, so map("wins", 2) gives {wins=2}. An odd count throws
     * ArrayIndexOutOfBoundsException, and a key that is not a String throws ClassCastException.
     */
    static HashMap<String, Object> map(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void deviceIdsStayEmptyBeforeConsentAndThinkingDataStartsAfterIt() throws Exception {
        // false is passed where the later tests pass true, and with it no device id is read and no
        // record is sent until initThirdAfterAgreedProtocol is called.
        Point.init(context, "DEBUG", false, "2.7.6.1", "202309181018");
        Point.setUserData("u1", "name1", "138", "oaid1");
        HashMap<String, String> before = Point.getPublicData(context);
        assertEquals("", before.get("android_id"));
        assertEquals("", before.get("oaid"));
        assertEquals("u1", before.get("account_id"));
        Point.doCustomizeEvent(context, "enter_game", map("role_id", "r1"));
        Point.doPropertiesEvent(context, PropertiesType.user_set, map("level", 3));
        assertEquals("", SDKInfoCache.getInstance().getCurrentImei(context));
        // Both events sent before consent left no record at all, not records with empty ids.
        assertTrue(records().isEmpty());

        // After this call, the android id comes from secure settings, the oaid comes from the
        // earlier setUserData call, and records start to be logged.
        Point.initThirdAfterAgreedProtocol(context);
        HashMap<String, String> after = Point.getPublicData(context);
        assertEquals("a1b2c3", after.get("android_id"));
        assertEquals("oaid1", after.get("oaid"));
        Point.doCustomizeEvent(context, "battle", map("wins", 2));
        JSONObject record = lastRecord();
        // The record's distinct id is the locally stored UUID, not the account id set through
        // setUserData.
        assertEquals(Point.getLocalUUID(context), record.getString("#distinct_id"));
        assertEquals("a1b2c3", record.getJSONObject("properties").getString("android_id"));
    }

    @Test
    public void initWithTheGamesProxyUsesItsValues() throws Exception {
        // The dynamic proxy answers every method with "game_" plus the method's name, so each
        // value shows which proxy method was asked. For example, getCurrentImei gives
        // "game_getCurrentImei".
        com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy proxy = (com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{com.tormerel.jtlyanalyticsV2.plugin.PointDataProxy.class},
                (p, method, args) -> "game_" + method.getName());
        Point.init(context, "DEBUG", true, "1.0", "1", proxy);
        assertEquals("game_getCurrentImei", Point.getPublicData(context).get("imei"));
        Point.doCustomizeEvent(context, "battle", map());
        assertEquals("game_getChannelSortId", lastRecord().getJSONObject("properties").getString("channel_sort_id"));
    }

    @Test
    public void recordsCarryTheCachedCommonFieldsAndRoleLogin() throws Exception {
        Point.init(context, "DEBUG", true, "2.7.6.1", "202309181018");
        // enter_game uses its role_id as the record's account id and keeps role_id and server_id
        // for later records.
        Point.doCustomizeEvent(context, "enter_game", map("role_id", "r9", "server_id", "s2"));
        assertEquals("r9", lastRecord().getString("#account_id"));
        Point.doCustomizeEvent(context, "battle", map("wins", 3));
        JSONObject properties = lastRecord().getJSONObject("properties");
        assertEquals("r9", properties.getString("role_id"));
        assertEquals("s2", properties.getString("server_id"));
        assertEquals("1001", properties.getString("channel_sort_id"));
        assertEquals("juhe", properties.getString("channel_id"));
        assertEquals(3, properties.getInt("wins"));

        // switch_roles still carries the cached role, but the battle record after it has neither
        // the account id nor role_id, so the role is dropped after this event.
        Point.doCustomizeEvent(context, "switch_roles", map());
        assertEquals("r9", lastRecord().getString("#account_id"));
        Point.doCustomizeEvent(context, "battle", map());
        assertFalse(lastRecord().has("#account_id"));
        assertFalse(lastRecord().getJSONObject("properties").has("role_id"));
    }

    @Test
    public void onlyActionEventNamesAreForwardedToThePlugins() throws Exception {
        Point.init(context, "DEBUG", true, "2.7.6.1", "202309181018");
        // The role id is cleared first, so the assertions show which event sets it.
        CommonData.getCommonData().setRoleId(null);
        // custom_event is not one of the action names, so its role_id is not forwarded to
        // CommonData.
        Point.doCustomizeEvent(context, "custom_event", map("role_id", "A"));
        assertNull(CommonData.getCommonData().getRoleId());
        // The upper-case ENTER_GAME is still matched as an action, so the match ignores case, and
        // it also sets the server name.
        Point.doCustomizeEvent(context, "ENTER_GAME", map("role_id", "B", "server_name", "one"));
        assertEquals("B", CommonData.getCommonData().getRoleId());
        assertEquals("one", CommonData.getCommonData().getServerName());
        // sdk_account_logout through doThirdEventCommit leaves the role from ENTER_GAME in place.
        Point.doThirdEventCommit(context, "sdk_account_logout", map("role_id", "C"));
        assertEquals("B", CommonData.getCommonData().getRoleId());
    }

    @Test
    public void thirdEventCommitAndPropertiesEvent() throws Exception {
        Point.init(context, "DEBUG", true, "2.7.6.1", "202309181018");
        // sdk_register stores its account_id as CommonData's user id, and the checkout event then
        // sets the role id.
        Point.doCustomizeEvent(context, "sdk_register", map("account_id", "acc"));
        Point.doThirdEventCommit(context, "sdk_initiated_checkout", map("role_id", "r1", "server_id", "s1"));
        assertEquals("r1", CommonData.getCommonData().getRoleId());
        assertEquals("acc", CommonData.getCommonData().getUserId());
        // With true and a check id, first_pay gets a #first_check_id field with that id on the
        // record.
        Point.doCustomizeEvent(context, "first_pay", true, "check-1", map("charging_money", 100));
        assertEquals("check-1", lastRecord().getString("#first_check_id"));
        Point.doPropertiesEvent(context, PropertiesType.user_add, map("coins", 5));
        assertEquals("user_add", lastRecord().getString("#type"));
        assertEquals(5, lastRecord().getJSONObject("properties").get("coins"));
    }

    @Test
    public void openGameCountsTheRetainedDayAndCheckoutSendsMoneyInUnits() throws Exception {
        Point.init(context, "DEBUG", true, "2.7.6.1", "202309181018");
        Point.doCustomizeEvent(context, "open_game", map());
        // An open_game on the day of the first open gives retained_day 0.
        assertEquals(0, lastRecord().getJSONObject("properties").getInt("retained_day"));
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The first-open time is kept in the "ADID" preferences under "Timestamp". Local midnight
        // minus 2 × 86400000 ms gives the start of the day two days earlier, so the next open
        // counts 2.
        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putLong("Timestamp", midnight.getTimeInMillis() - 2 * 86400000L).commit();
        Point.doCustomizeEvent(context, "open_game", map());
        assertEquals(2, lastRecord().getJSONObject("properties").getInt("retained_day"));
        // A first open before the latest spring-forward change still counts whole days.
        TimeZone zone = TimeZone.getDefault();
        try {
            for (String id : new String[]{"America/New_York", "Australia/Sydney"}) {
                // Only a gap transition, where clocks jump forward, is used. The first open is set
                // at the start of the day before that jump, so the span includes a 23-hour day.
                // The expected value counts calendar days in that zone, not 24-hour blocks.
                ZoneOffsetTransition change = ZoneId.of(id).getRules().previousTransition(Instant.now());
                if (change.isGap()) {
                    TimeZone.setDefault(TimeZone.getTimeZone(id));
                    LocalDate first = change.getDateTimeBefore().toLocalDate().minusDays(1);
                    context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putLong("Timestamp", first.atStartOfDay(ZoneId.of(id)).toInstant().toEpochMilli()).commit();
                    Point.doCustomizeEvent(context, "open_game", map());
                    assertEquals(ChronoUnit.DAYS.between(first, LocalDate.now(ZoneId.of(id))), lastRecord().getJSONObject("properties").getLong("retained_day"));
                }
            }
        } finally {
            // Restores the zone even when an assertion fails, so later code in this test and in
            // other tests runs in the original zone.
            TimeZone.setDefault(zone);
        }

        // Money is sent as a string of minor units and comes out divided by 100: "1999" gives
        // 19.99.
        Point.doCustomizeEvent(context, "sdk_initiated_success", map("charging_money", "1999"));
        assertEquals(19.99, lastRecord().getJSONObject("properties").getDouble("charging_money"), 0.0001);
        // A missing charging_money key and a null value both give 0.0 rather than an exception.
        assertEquals(0.0, ThinkingAnalytics.getInstance().handleMoney(map()), 0);
        assertEquals(0.0, ThinkingAnalytics.getInstance().handleMoney(map("charging_money", null)), 0);
    }

    @Test
    public void readThroughCacheAsksTheProxyOnlyUntilItHasAValue() {
        Point.init(context, "DEBUG", true, "2.7.6.1", "202309181018");
        SDKInfoCache cache = SDKInfoCache.getInstance();
        // The first read takes the value from secure settings and caches it. The next read returns
        // the cached value even though the setting has changed.
        assertEquals("a1b2c3", cache.getAndroidId(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "changed");
        assertEquals("a1b2c3", cache.getAndroidId(context));
        // platform_type resolves to "Android" without being added to the cache by the test.
        assertEquals("Android", cache.getValueByCache(context, "platform_type"));
        cache.addDataToCache(map("account_id", "cached"));
        assertEquals("cached", cache.getValueByCache(context, "account_id"));
        // Clearing the key makes the next read ask the data source again, which now returns the
        // account id given to setUserData.
        SDKInfoCache.clearValue("account_id");
        Point.setUserData("fromProxy", null, null, null);
        assertEquals("fromProxy", cache.getValueByCache(context, "account_id"));
        // Each setAdExtendId replaces the cached value, so the second call is not hidden by the
        // first.
        Point.setAdExtendId("ad1");
        assertEquals("ad1", cache.getValueByCache(context, "ad_extend_id"));
        Point.setAdExtendId("ad2");
        assertEquals("ad2", cache.getValueByCache(context, "ad_extend_id"));
    }

    @Test
    public void publicDataAndIdGettersReadTheAssetsConfigAndPreferences() throws Exception {
        // Points asset lookups at the system assets, where the app's config file cannot be found,
        // so both id getters return null.
        ContextWrapper noAssets = new ContextWrapper(context) {
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertNull(Point.getChannelSortId(noAssets));
        assertNull(Point.getChannelID(noAssets));
        // Before init, public data is empty rather than holding placeholder values.
        assertTrue(Point.getPublicData(context).isEmpty());
        Point.init(context, "DEBUG", true, "2.7.6.1", "202309181018");
        HashMap<String, String> data = Point.getPublicData(context);
        assertEquals("1001", data.get("channel_sort_id"));
        // os_version is "Android_" followed by the device release, for example "Android_13".
        assertEquals("Android_" + android.os.Build.VERSION.RELEASE, data.get("os_version"));
        assertEquals("juhe", Point.getChannelID(context));
        assertEquals("1001", Point.getChannelSortId(context));
        // With InitUtils.map cleared and assets unreachable, the ids are still answered, so after
        // init they do not depend on re-reading either source.
        TestState.set(InitUtils.class, "map", null);
        assertEquals("juhe", Point.getChannelID(noAssets));
        assertEquals("1001", Point.getChannelSortId(noAssets));
        assertEquals(Point.getLocalUUID(context), data.get("uuid"));
        assertEquals(Point.getSessionId(context), data.get("session_id"));
        assertNull(Point.getGoogleADID(context));
        // The preference values are stored under the "ADID" file with keys ADID, APPSFLYERID and
        // GOOGLEAPPINSTANCEID, and each getter returns the matching one. It returns null when the
        // key is absent.
        context.getSharedPreferences("ADID", Context.MODE_PRIVATE).edit().putString("ADID", "gaid").putString("APPSFLYERID", "af")
                .putString("GOOGLEAPPINSTANCEID", "fb").commit();
        assertEquals("gaid", Point.getGoogleADID(context));
        assertEquals("af", Point.getAFId(context));
        assertEquals("fb", Point.getGoogleAppInstanceId(context));
        assertNull(Point.getProjectId(context));
    }

    @Test
    public void pluginForwardingRunsWithNoPluginPresent() throws Exception {
        // None of these forwarding calls may throw when no plugin is present, and the test passes
        // if they return normally.
        Point.init(context, "DEBUG", true, "2.7.6.1", "202309181018");
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Point.onResume(activity);
        Point.onPause(activity);
        Point.onRequestPermissionsResult(1, new String[0], new int[0]);
        Point.setPrivacyStatusAgree(context);
        Point.setAliyunTokenProxy(new com.tormerel.jtlyanalyticsV2.plugin.AliyunSLSTokenProxy() {
        });
        Point.initAlyunSLS(context);
        HashMap<String, Object> extend = new HashMap<>();
        // The launch helper fills the caller's map with the local UUID and the package name as
        // applicationId.
        AliSLS.aliYunSls_gameLaunch(context, extend);
        assertEquals(Point.getLocalUUID(context), extend.get("uuid"));
        assertEquals(context.getPackageName(), extend.get("applicationId"));
    }

    /**
     * Answers every query with a one-column cursor named "String" holding the single row "debug".
     * Each write method returns null or 0 and changes nothing.
     */
    public static class ConfigProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"String"});
            cursor.addRow(new Object[]{"debug"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void debugLoggingTurnsOnFromTheFileOrTheContentProvider() throws Exception {
        // With debug off, Log.d writes nothing and returns 0.
        assertEquals(0, Log.d("dbg", "off"));
        assertFalse(DebugHelper.getInstance().isDebugOn());

        // The storage must report as mounted for the helper to read the file from external
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), DebugHelper.DEBUG_FILE_NAME);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("DEBUGISON\n");
        }
        // The singleton is dropped so getInstance builds a new helper, which then sees the file
        // whose first line is DEBUGISON.
        TestState.set(DebugHelper.class, "helper", null);
        assertTrue(DebugHelper.getInstance().isDebugOn());
        file.delete();

        // After the file is deleted, a new helper reports debug off again.
        TestState.set(DebugHelper.class, "helper", null);
        assertFalse(DebugHelper.getInstance().isDebugOn());
        // Once a provider under the "com.qwer.config" authority returns "debug", passing a context
        // to the helper turns debug on without the file.
        Robolectric.setupContentProvider(ConfigProvider.class, "com.qwer.config");
        DebugHelper.getInstance().setContext(context);
        assertTrue(DebugHelper.getInstance().isDebugOn());
        Log.d("dbg", "on");
        // With debug on, Log.d writes the message under the given tag, and it is the only message
        // under that tag.
        assertEquals("on", ShadowLog.getLogsForTag("dbg").get(0).msg);
    }

    @Test
    public void realNameAgeBuckets() {
        // Each pair is age then expected bucket: -1 gives 0, ages 0 to 7 give 1, 8 to 15 give 2,
        // 16 and 17 give 3, and 18 and above give 5.
        int[][] cases = {{-1, 0}, {0, 1}, {7, 1}, {8, 2}, {15, 2}, {16, 3}, {17, 3}, {18, 5}, {60, 5}};
        for (int[] c : cases) {
            assertEquals("age " + c[0], c[1], new AddictionRealNameInfo(true, c[0]).getRealNameAgeType());
        }
        // When the user is not real-named, the age is ignored and the result is
        // AGE_TYPE_UN_REALNAME.
        assertEquals(AddictionRealNameInfo.AGE_TYPE_UN_REALNAME, new AddictionRealNameInfo(false, 0).getRealNameAgeType());
    }
}
