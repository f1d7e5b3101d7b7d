/*
 * Calls the static Platform entry points the way the game's script side does and checks each
 * outcome in Robolectric's captured log. Callback replies appear under the LuaBridge tag as
 * "function <id> <- <result>" or "global <name> <- ". SDK calls appear under JuHeSdk, and
 * analytics records appear as JSON under the HyData and ThinkingAnalyticsSDK tags. setUp resets
 * static state, builds an Activity, initialises Platform and clears the log, so each test reads
 * only its own output through logs() and lastLog().
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.game.TestState;
import com.sjjh.juhesdk.JuHeSdk;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Lua bridge as the game's Lua code calls it: replies are read from the engine stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private Activity activity;

    /**
     * Order matters. reset must run before initPlatform so the init and login flags start false,
     * and the log must be cleared after init so init's own lines cannot satisfy a later assertion.
     */
    @Before
    public void setUp() {
        TestState.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Platform.initPlatform(activity);
        ShadowLog.clear();
    }

    /**
     * Messages come back in the order they were logged, so the last element is the most recent
     * call.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Returns null rather than throwing when nothing was logged under the tag, which lets a test
     * assert that no reply has been sent yet.
     */
    static String lastLog(String tag) {
        List<String> messages = logs(tag);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * The log was cleared after setUp's init, so every line checked here comes from this second
     * initPlatform call.
     */
    @Test
    public void initStartsSdkThenAnalyticsAndSendsTheTwoEvents() {
        Platform.initPlatform(activity);
        assertTrue(logs("JuHeSdk").contains("init"));
        assertTrue(lastLog("HyData").startsWith("init"));
        String events = String.join("\n", logs("ThinkingAnalyticsSDK"));
        assertTrue(events.contains("\"#event_name\":\"open_game\""));
        assertTrue(events.contains("\"#event_name\":\"sdk_activate\""));
    }

    @Test
    public void loginBeforeInitIsCarriedOutByInitAndSdkLogoutCallsFloatChangeAccount() {
        // The second reset undoes setUp's init, so this login arrives while Platform is
        // uninitialised and gets no reply until initPlatform runs.
        TestState.reset();
        Platform.login(7);
        assertEquals(null, lastLog("LuaBridge"));
        Platform.initPlatform(activity);
        String reply = lastLog("LuaBridge");
        // The reply is success followed by two pipe-separated fields, a number and a word, for
        // example "function 7 <- success|123|abc".
        assertTrue(reply, reply.matches("function 7 <- success\\|\\d+\\|\\w+"));
        // A logout that starts inside the SDK reaches the script side as a global call with an
        // empty argument, not as a reply to a callback id.
        JuHeSdk.getInstance().playerLogsOutInSdk();
        assertEquals("global floatChangeAccount <- ", lastLog("LuaBridge"));
    }

    /**
     * The same logout call answers success the first time after login and fail when it is
     * repeated.
     */
    @Test
    public void logoutAnswersSuccessThenFail() {
        Platform.login(1);
        Platform.logout(2);
        assertEquals("function 2 <- success", lastLog("LuaBridge"));
        Platform.logout(3);
        assertEquals("function 3 <- fail", lastLog("LuaBridge"));
    }

    @Test
    public void rechargeAnswersFailFromTheUnpaidStandIn() {
        Platform.login(1);
        // The arguments are passed as strings in this order; the first one is the callback id that
        // the reply is addressed to.
        Platform.recharge(4, "order1", "p1", "gems", "60 gems", "6.00", "1", "x", "r1", "hero", "10", "s1", "server one");
        assertEquals("function 4 <- fail", lastLog("LuaBridge"));
        // The game's order id reaches the SDK log as cpOrderId, even though the reply to the game
        // is fail.
        assertTrue(lastLog("JuHeSdk").contains("cpOrderId=order1"));
    }

    @Test
    public void upLoadGameInfoHandsTheRoleDataToTheSdk() {
        Platform.upLoadGameInfo("levelUp", "1700000000", "r1", "hero", "12", "3", "9000", "guild", "50", "s1", "server one");
        // submittedGameData records each submission as the event type followed by the role map, so
        // the newest entry is the one made here.
        String last = JuHeSdk.submittedGameData.get(JuHeSdk.submittedGameData.size() - 1);
        assertTrue(last, last.startsWith("levelUp {roleCreateTime=1700000000, roleId=r1"));
        assertTrue(last, last.contains("roleLevel=12"));
    }

    @Test
    public void exitGameAnswersOneOfTheTwoOutcomes() {
        Platform.exitGame(5);
        assertEquals("function 5 <- gameExit", lastLog("LuaBridge"));
        // The flag changes the exit outcome from gameExit to channelExit. It is set back before
        // the assertion because TestState.reset does not cover it, and a failed assertion would
        // otherwise leave it true for later tests.
        JuHeSdk.channelExitDialog = true;
        Platform.exitGame(6);
        JuHeSdk.channelExitDialog = false;
        assertEquals("function 6 <- channelExit", lastLog("LuaBridge"));
    }

    @Test
    public void showFloatTrueShowsTheFloatAndAnyOtherValueHidesIt() {
        Platform.showFloat("true");
        // showFloat posts its view work to the main looper, so the looper must be idled before the
        // view tree is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout content = activity.findViewById(android.R.id.content);
        assertEquals(content, MiFloatManager.getInstance().mRootView.getParent());
        assertEquals(MiFloatManager.getInstance().mRootView, MiFloatManager.mFloatView.getParent());
        // The comparison with "true" is case-sensitive: "TRUE" counts as any other value and
        // detaches the float view.
        Platform.showFloat("TRUE");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, MiFloatManager.mFloatView.getParent());
    }

    @Test
    public void getPublicDataAnswersTheTenFields() throws Exception {
        Platform.getPublicData(8);
        String reply = lastLog("LuaBridge");
        // The reply payload after the callback prefix is a JSON object; removing the prefix by
        // length leaves only that object.
        JSONObject data = new JSONObject(reply.substring("function 8 <- ".length()));
        assertEquals(10, data.length());
        assertEquals("1001", data.getString("channel_sort_id"));
        assertEquals(activity.getPackageName(), data.getString("package_name"));
    }

    @Test
    public void customizeEventsReachThinkingDataWithTypedFields() throws Exception {
        // Each array element carries a numeric type, a key and a value, and the values keep their
        // JSON types on the way into the record's properties, for example lv stays the integer 5.
        Platform.doCustomizeEvent("level_up", "[{\"type\":2,\"key\":\"lv\",\"value\":5},{\"type\":1,\"key\":\"hero\",\"value\":\"ann\"}]");
        JSONObject properties = new JSONObject(lastLog("ThinkingAnalyticsSDK")).getJSONObject("properties");
        assertEquals(5, properties.getInt("lv"));
        assertEquals("ann", properties.getString("hero"));
        Platform.doCustomizeEventByOne("shop", "[{\"type\":4,\"key\":\"vip\",\"value\":true}]", false, "");
        JSONObject record = new JSONObject(lastLog("ThinkingAnalyticsSDK"));
        assertEquals("shop", record.getString("#event_name"));
        assertTrue(record.getJSONObject("properties").getBoolean("vip"));
    }

    @Test
    public void propertiesEventIsSentAsUserSet() throws Exception {
        // The properties event is logged with #type user_set rather than as a named event.
        Platform.doPropertiesEvent("props", "[{\"type\":3,\"key\":\"power\",\"value\":1.5}]");
        JSONObject record = new JSONObject(lastLog("ThinkingAnalyticsSDK"));
        assertEquals("user_set", record.getString("#type"));
        assertEquals("1.5", record.getJSONObject("properties").getString("power"));
    }

    @Test
    public void getParamsAnswersChannelIdAndRegTime() {
        // getParams is called after login, and its reply is a word and a number joined by a pipe,
        // for example "juhe|1700".
        Platform.login(1);
        Platform.getParams(9);
        assertTrue(lastLog("LuaBridge"), lastLog("LuaBridge").matches("function 9 <- juhe\\|\\d+"));
    }

    @Test
    public void hyDataEventsCarryTheIdsAndSuperPropertiesSetBefore() throws Exception {
        // The account id, role id and super properties set here are kept and merged into each
        // later eventData record, as the assertions on the battle record show.
        Platform.setDataAccountId("acc1");
        Platform.setDataRoleId("role1");
        Platform.setDataSuperProperty("[{\"type\":1,\"key\":\"server\",\"value\":\"s1\"}]");
        Platform.setDataUserProperty("[{\"type\":2,\"key\":\"age\",\"value\":20}]");
        // setDataUserProperty is logged right away, as a record whose type is user_set.
        assertEquals("user_set", new JSONObject(lastLog("HyData")).getString("type"));
        Platform.eventData("battle", "[{\"type\":2,\"key\":\"wins\",\"value\":3}]");
        JSONObject record = new JSONObject(lastLog("HyData"));
        assertEquals("acc1", record.getString("account_id"));
        assertEquals("role1", record.getString("role_id"));
        assertEquals("s1", record.getJSONObject("properties").getString("server"));
        assertEquals(3, record.getJSONObject("properties").getInt("wins"));
    }

    @Test
    public void typedArrayParsing() {
        // An element with unknown type 9 is skipped, and the later "a" entry replaces the earlier
        // one. This leaves one key, whose value is the integer 2.
        HashMap<?, ?> map = Platform.parseToHashMap("[{\"type\":1,\"key\":\"a\",\"value\":\"x\"},{\"type\":9,\"key\":\"b\",\"value\":1},{\"type\":2,\"key\":\"a\",\"value\":2}]");
        assertEquals(1, map.size());
        assertEquals(2, map.get("a"));
        // A single element without type and value empties the whole result, including the valid
        // element before it.
        assertTrue(Platform.parseToHashMap("[{\"type\":1,\"key\":\"a\",\"value\":\"x\"},{\"key\":\"b\"}]").isEmpty());
        // Input that is not JSON gives an empty object rather than null or an exception, and an
        // empty array also gives a non-null object.
        assertEquals(0, Platform.parseToJSONObject("not json").length());
        assertNotNull(Platform.parseToJSONObject("[]"));
    }
}
