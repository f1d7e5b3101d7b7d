/*
 * Runs the upload path, the device-id request and the play-time report against a PointServer on
 * loopback. The server keeps every decoded record and time report for the assertions. setUp resets
 * statics, initialises Point with an Activity and starts the server on a free port, and tearDown
 * stops it. Records that fail to upload go to the PointDBHelper database, and the tests read them
 * back from there and replay them.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;

import com.game.TestState;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.addiction.entity.DurationTime;
import com.tormerel.jtlyanalyticsV2.addiction.tool.LYReport;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.tormerel.jtlyanalyticsV2.plugin.CrashLogInfoData;
import com.tormerel.pointserver.PointServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Uploads, device id and play time against the point server replacement on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class PointReqTest {
    private Activity activity;
    private PointServer server;
    private int port;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Point.init(activity, "DEBUG", true, "2.7.6.1", "202309181018");
        server = new PointServer();
        // Port 0 lets the server take a free port, and the chosen port is kept so a restarted
        // server can listen on the same one.
        port = server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadPostsTheEncryptedRecordAndAFailedOneIsCachedThenReplayed() throws Exception {
        // With true the record is uploaded at once. The crash report on the next line takes the
        // same path, so the server holds two records and the cache stays empty.
        PointReq.getInstance(activity).requestII(new CrashLogInfoData("u1", "trace", null), true);
        CmgeAnalytics.getInstance().doCrashReport(activity, new CrashLogInfoData("u2", "trace2", "ext"));
        assertEquals(2, server.records.size());
        JSONObject first = server.records.get(0);
        assertEquals("u1", first.getJSONArray("dataList").getJSONObject(0).getString("userId"));
        assertEquals(activity.getPackageName(), first.getJSONObject("behaviorPublic").getString("applicationId"));
        assertEquals("2.7.6.1", first.getJSONObject("behaviorPublic").getString("sdkVersion"));
        assertEquals("202309181018", first.getJSONObject("behaviorPublic").getString("sdkBuild"));
        PointDBHelper db = PointDBHelper.getDatabaseInstance(activity);
        assertEquals(0, db.getAllCaseNum());

        // With the server stopped, the upload fails and the record is stored as one cached row.
        server.stop();
        PointReq.getInstance(activity).requestII(new CrashLogInfoData("u3", "trace3", null), true);
        assertEquals(1, db.getAllCaseNum());
        server = new PointServer();
        server.start(port);
        SparseArray<?> rows = db.getAllData();
        // doCache takes the row id and its stored text. After the upload succeeds, the row is
        // deleted and the server receives the replayed record.
        PointReq.getInstance(activity).doCache(String.valueOf(rows.keyAt(0)), rows.valueAt(0).toString());
        assertEquals(0, db.getAllCaseNum());
        assertEquals("u3", server.records.get(0).getJSONArray("dataList").getJSONObject(0).getString("userId"));
    }

    @Test
    public void cachedRowsAreMergedAndReplayedTogether() throws Exception {
        // With false, each record is stored in the cache instead of sent, giving three rows.
        PointReq.getInstance(activity).requestII(new CrashLogInfoData("a", "t", null), false);
        PointReq.getInstance(activity).requestII(new CrashLogInfoData("b", "t", null), false);
        PointReq.getInstance(activity).requestII(new CrashLogInfoData("c", "t", null), false);
        PointDBHelper db = PointDBHelper.getDatabaseInstance(activity);
        assertEquals(3, db.getAllCaseNum());

        // Merges the oldest two rows, in insertion order, into one body with a combined dataList,
        // and returns their row ids alongside it.
        Map.Entry<ArrayList<String>, String> merged = db.createPointByCount(2);
        assertEquals(2, merged.getKey().size());
        JSONObject body = new JSONObject(merged.getValue());
        assertEquals("a", body.getJSONArray("dataList").getJSONObject(0).getString("userId"));
        assertEquals("b", body.getJSONArray("dataList").getJSONObject(1).getString("userId"));
        // doCaches uploads the merged body once and deletes both ids, leaving the third row.
        PointReq.getInstance(activity).doCaches(merged.getKey(), merged.getValue());
        assertEquals(1, db.getAllCaseNum());
        assertEquals(2, server.records.get(0).getJSONArray("dataList").length());

        // Asking for more rows than exist returns only what is there, and an empty table returns
        // null.
        assertEquals(1, db.createPointByCount(5).getKey().size());
        db.deleteAll();
        assertNull(db.createPointByCount(5));
    }

    @Test
    public void cacheIsEmptiedWhenItHoldsMoreThanTheLimit() {
        PointDBHelper db = PointDBHelper.getDatabaseInstance(activity);
        // 101 rows are all kept, so the limit is reached only on the next insert.
        for (int i = 0; i < 101; i++) {
            db.insertData("{\"dataList\":[" + i + "]}");
        }
        assertEquals(101, db.getAllCaseNum());
        // An insert into a table already holding more than the limit clears it first, so only the
        // new row remains.
        db.insertData("{\"dataList\":[\"next\"]}");
        assertEquals(1, db.getAllCaseNum());
        // An empty string is not stored, and -1 is returned instead of a row id.
        assertEquals(-1, db.insertData(""));
    }

    @Test
    public void resultStateIsTrueOnlyForCode200() {
        // Only code 200 counts as success. A different code, a missing code, text that is not JSON
        // and null all give false without throwing.
        assertTrue(PointGetDataImpl.getResultState("{\"code\":200}"));
        assertFalse(PointGetDataImpl.getResultState("{\"code\":500}"));
        assertFalse(PointGetDataImpl.getResultState("{}"));
        assertFalse(PointGetDataImpl.getResultState("not json"));
        assertFalse(PointGetDataImpl.getResultState(null));
    }

    @Test
    public void deviceIdIsTheServersSbxx() {
        // The id is 32 lowercase hex characters. A second request returns the same value and
        // nothing is cached along the way.
        String id = PointReq.getInstance(activity).requestDeviceId();
        assertNotNull(id);
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, PointReq.getInstance(activity).requestDeviceId());
        assertEquals(0, PointDBHelper.getDatabaseInstance(activity).getAllCaseNum());
    }

    @Test
    public void playTimeReportsAddUpAndUserZeroIsNotReported() throws Exception {
        // Durations add up for the same user and day: 60 then 30 gives a current-day total of 90,
        // and the overall total is also 90.
        DurationTime first = LYReport.reportTime(activity, "u1", "juhe", 1, 60);
        DurationTime second = LYReport.reportTime(activity, "u1", "juhe", 1, 30);
        assertEquals(60, first.getCurDayDuration());
        assertEquals(90, second.getCurDayDuration());
        assertEquals(90, second.getTotalDuration());
        JSONObject client = server.timeReports.get(0).getJSONObject("common").getJSONObject("client");
        assertEquals("2.7.6.1", client.getString("version"));
        assertEquals("202309181018", client.getString("buildNo"));
        // The reported current time is within a minute of the local clock.
        assertTrue(Math.abs(System.currentTimeMillis() - second.getCurrentTime()) < 60000);
        // User "0" gets null back, and nothing reaches the server's record list.
        assertNull(LYReport.reportTime(activity, "0", "juhe", 1, 60));
        assertEquals(Arrays.asList(), server.records);
    }
}
