/*
 * Drives the analytics library through a game session under Robolectric and prints what each part
 * produced: init before and after consent, events, plugin calls with no plugin present, uploads
 * against a PointServer on loopback, debug logging switched on by a file, and real-name age
 * buckets. The upload section stops and restarts the server on the same port so that records are
 * kept in PointDBHelper and later sent from there. Point, PointReq and DebugHelper keep static or
 * singleton state, so each section relies on the ones before it.
 */
package com.tormerel.jtlyanalyticsV2;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.SparseArray;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.tormerel.jtlyanalyticsV2.addiction.tool.LYReport;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.tormerel.jtlyanalyticsV2.plugin.CrashLogInfoData;
import com.tormerel.jtlyanalyticsV2.utils.AliSLS;
import com.tormerel.jtlyanalyticsV2.utils.DebugHelper;
import com.tormerel.jtlyanalyticsV2.utils.Log;
import com.tormerel.jtlyanalyticsV2.utils.PointDBHelper;
import com.tormerel.jtlyanalyticsV2.utils.PointReq;
import com.tormerel.pointserver.PointServer;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays a game calling the analytics library (mvn test -Dtest=AnalyticsExample), with the point
 * server replacement on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsExample {

    /**
     * Prints the lines logged under the ThinkingAnalyticsSDK tag, then clears the log so the next
     * section starts from an empty log.
     */
    private static void printRecords() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingAnalyticsSDK")) {
            System.out.println("  [ThinkingData] " + item.msg);
        }
        ShadowLog.clear();
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity;

        System.out.println("\n== Point.init before consent, setUserData");
        // init and setUserData run before consent, and the public data is printed before and after
        // initThirdAfterAgreedProtocol so the two can be compared.
        Point.init(context, "DEBUG", false, "2.7.6.1", "202309181018");
        Point.setUserData("u-1001", "ann", "13800000000", "oaid-77");
        System.out.println("  public data: " + Point.getPublicData(context));
        System.out.println("\n== consent: Point.initThirdAfterAgreedProtocol");
        Point.initThirdAfterAgreedProtocol(context);
        System.out.println("  public data: " + Point.getPublicData(context));
        System.out.println("  ids: channel=" + Point.getChannelID(context) + " sortId=" + Point.getChannelSortId(context)
                + " uuid=" + Point.getLocalUUID(context) + " session=" + Point.getSessionId(context)
                + " adid=" + Point.getGoogleADID(context) + " af=" + Point.getAFId(context)
                + " appInstance=" + Point.getGoogleAppInstanceId(context) + " project=" + Point.getProjectId(context));

        System.out.println("\n== events");
        // Clearing here leaves printRecords only the lines logged by the events below.
        ShadowLog.clear();
        Point.doCustomizeEvent(context, "sdk_login", PointTest.map("account_id", "u-1001", "account_num", "ann"));
        Point.doCustomizeEvent(context, "enter_game", PointTest.map("role_id", "role-7", "role_name", "Ann", "server_id", "s1"));
        Point.setAdExtendId("ad-5");
        Point.doCustomizeEvent(context, "sdk_initiated_checkout", PointTest.map("charging_money", 1999));
        Point.doCustomizeEvent(context, "first_recharge", true, "order-1", PointTest.map("charging_money", 600));
        Point.doThirdEventCommit(context, "sdk_initiated_success", PointTest.map("server_name", "Server One"));
        Point.doPropertiesEvent(context, PropertiesType.user_setOnce, PointTest.map("first_server", "s1"));
        printRecords();

        System.out.println("\n== plugin forwarding with no plugin present");
        Point.onResume(activity);
        Point.onPause(activity);
        Point.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        Point.setPrivacyStatusAgree(context);
        // AliyunSLSTokenProxy declares no methods, so an empty anonymous class is a complete
        // implementation.
        Point.setAliyunTokenProxy(new com.tormerel.jtlyanalyticsV2.plugin.AliyunSLSTokenProxy() {
        });
        Point.initAlyunSLS(context);
        // The map is passed to aliYunSls_loginSuccess and printed afterwards, so the printout
        // shows what that call added to it.
        HashMap<String, Object> extend = new HashMap<>();
        AliSLS.aliYunSls_loginSuccess(context, extend);
        System.out.println("  reportCustomLog filled: " + extend);

        System.out.println("\n== uploads, device id and play time against the point server replacement");
        PointServer server = new PointServer();
        // The port that start returns is kept so the server restarted below listens on the same
        // one, which is the address PointReq keeps using.
        int port = server.start(0);
        PointReq.getInstance(context).requestII(new CrashLogInfoData("u-1001", "java.lang.IllegalStateException: boom", null), true);
        CmgeAnalytics.getInstance().doCrashReport(context, new CrashLogInfoData("u-1001", "java.lang.NullPointerException", "scene=shop"));
        // get(0) needs at least one record to have reached the server from the two crash uploads
        // above.
        System.out.println("  server kept " + server.records.size() + " records, first dataList: " + server.records.get(0).getJSONArray("dataList"));
        System.out.println("  device id (sbxx): " + PointReq.getInstance(context).requestDeviceId());
        System.out.println("  play time 120 s: " + LYReport.reportTime(activity, "u-1001", "juhe", 1, 120));
        // 45 s against the 120 s above shows how the reported length changes the answer; the next
        // line repeats it for user id "0".
        System.out.println("  play time 45 s:  " + LYReport.reportTime(activity, "u-1001", "juhe", 1, 45));
        System.out.println("  user \"0\": " + LYReport.reportTime(activity, "0", "juhe", 1, 45));
        server.stop();
        // With the server stopped, this upload cannot arrive, and the row count printed next shows
        // what the database held after it.
        PointReq.getInstance(context).requestII(new CrashLogInfoData("u-1001", "offline crash", null), true);
        PointDBHelper db = PointDBHelper.getDatabaseInstance(context);
        System.out.println("  server stopped: cached rows = " + db.getAllCaseNum());
        server = new PointServer();
        server.start(port);
        SparseArray<?> rows = db.getAllData();
        // Replays the first cached row, its key and its stored body, through doCache now that the
        // server is back; the printout compares rows left with records received.
        PointReq.getInstance(context).doCache(String.valueOf(rows.keyAt(0)), String.valueOf(rows.valueAt(0)));
        System.out.println("  server back, doCache: cached rows = " + db.getAllCaseNum() + ", server kept " + server.records.size());
        PointReq.getInstance(context).requestII(new CrashLogInfoData("a", "cached 1", null), false);
        PointReq.getInstance(context).requestII(new CrashLogInfoData("b", "cached 2", null), false);
        // createPointByCount(10) returns a list of row keys together with one body, which doCaches
        // sends; the printout shows the rows left and how many records the last upload carried.
        java.util.Map.Entry<java.util.ArrayList<String>, String> merged = db.createPointByCount(10);
        PointReq.getInstance(context).doCaches(merged.getKey(), merged.getValue());
        System.out.println("  doCaches of " + merged.getKey() + ": cached rows = " + db.getAllCaseNum()
                + ", last upload had " + server.records.get(server.records.size() - 1).getJSONArray("dataList").length() + " records");
        server.stop();

        System.out.println("\n== debug logging");
        // Logged before the debug file exists; the count of "example" lines shows whether Log.d
        // wrote it.
        Log.d("example", "hidden");
        System.out.println("  before: isDebugOn=" + DebugHelper.getInstance().isDebugOn() + ", lines logged: " + ShadowLog.getLogsForTag("example").size());
        // External storage is marked mounted so the file can be written in the directory
        // DebugHelper names.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), DebugHelper.DEBUG_FILE_NAME);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // The file's first line is DebugHelper.MATCHER.
            writer.write(DebugHelper.MATCHER + "\n");
        }
        // Setting the private static helper to null makes the next DebugHelper.getInstance build a
        // new instance instead of returning the one made before the file existed.
        java.lang.reflect.Field helper = DebugHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        Log.d("example", "shown");
        System.out.println("  with " + file.getName() + ": isDebugOn=" + DebugHelper.getInstance().isDebugOn()
                + ", lines logged: " + ShadowLog.getLogsForTag("example").size());

        System.out.println("\n== real-name age buckets");
        // Ages run from -1 through the values around 12, 17 and 18 to 40, so each age bucket
        // appears in the printout.
        for (int age : new int[]{-1, 5, 12, 17, 18, 40}) {
            System.out.println("  age " + age + " -> " + new AddictionRealNameInfo(true, age).getRealNameAgeType());
        }
    }
}
