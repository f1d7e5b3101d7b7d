/*
 * Runs a Robolectric test that makes Platform's static calls in the order a game's Lua code would,
 * from a login before init, through pay, event reporting and the float window, to exit. Each call
 * goes through step, which clears the shadow log, runs the call, lets the main looper run what the
 * call posted, and prints the log lines under four tags. Platform and JuHeSdk keep static state
 * from one step to the next, so the order of the steps decides what each one shows.
 */
package com.game.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sjjh.juhesdk.JuHeSdk;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's Lua code calling Platform through the engine (mvn test -Dtest=LuaExample).
 * After each call it prints what Lua received and what each stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaExample {
    /**
     * Only log items whose tag equals one of these strings exactly, case included, are printed;
     * lines under any other tag are dropped.
     */
    private static final String[] TAGS = {"LuaBridge", "JuHeSdk", "HyData", "ThinkingAnalyticsSDK"};

    private static void step(String call, Runnable runnable) {
        // Clearing first limits each printout to the lines logged by this step's call.
        ShadowLog.clear();
        runnable.run();
        // Idling the main looper runs anything the call posted to the main thread, so answers sent
        // back later are logged before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("\nLua> " + call);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (String tag : TAGS) {
                if (tag.equals(item.tag)) {
                    System.out.println("  [" + tag + "] " + item.msg);
                }
            }
        }
    }

    @Test
    public void run() {
        // setup() takes the Activity through create, start and resume, so initPlatform receives a
        // running host.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Calling login before initPlatform shows what a call that comes too early produces.
        step("Platform.login(1)  -- before init", () -> Platform.login(1));
        step("Platform.initPlatform(activity)", () -> Platform.initPlatform(activity));
        step("Platform.login(2)  -- after init", () -> Platform.login(2));
        step("Platform.getParams(3)", () -> Platform.getParams(3));
        step("Platform.recharge(4, order-1, 6.00)", () -> Platform.recharge(4, "order-1", "gem60", "60 gems", "a pile of gems",
                "6.00", "1", "extra", "role-7", "Ann", "12", "s1", "Server One"));
        step("Platform.recharge(5, order-2, 30.00)", () -> Platform.recharge(5, "order-2", "gem300", "300 gems", "a heap of gems",
                "30.00", "1", "extra", "role-7", "Ann", "12", "s1", "Server One"));
        step("Platform.upLoadGameInfo(\"enterServer\", ...)", () -> Platform.upLoadGameInfo("enterServer", "1700000000", "role-7", "Ann",
                "12", "3", "45000", "Red Guild", "880", "s1", "Server One"));
        step("Platform.getPublicData(6)", () -> Platform.getPublicData(6));
        step("Platform.doCustomizeEvent(\"level_up\", 3 entries)", () -> Platform.doCustomizeEvent("level_up",
                "[{\"type\":2,\"key\":\"level\",\"value\":13},{\"type\":3,\"key\":\"exp\",\"value\":0.25},{\"type\":4,\"key\":\"first\",\"value\":true}]"));
        // The second entry has a key but no type or value, so this step shows how one malformed
        // entry among good ones is handled.
        step("Platform.doCustomizeEvent(\"shop\", malformed)", () -> Platform.doCustomizeEvent("shop",
                "[{\"type\":1,\"key\":\"item\",\"value\":\"sword\"},{\"key\":\"broken\"}]"));
        step("Platform.doCustomizeEventByOne(\"tutorial\", ...)", () -> Platform.doCustomizeEventByOne("tutorial",
                "[{\"type\":1,\"key\":\"step\",\"value\":\"done\"}]", false, ""));
        step("Platform.doPropertiesEvent(\"props\", ...)", () -> Platform.doPropertiesEvent("props",
                "[{\"type\":1,\"key\":\"nickname\",\"value\":\"Ann\"},{\"type\":2,\"key\":\"vip\",\"value\":3}]"));
        step("Platform.setDataAccountId/RoleId/SuperProperty, eventData(\"battle\")", () -> {
            Platform.setDataAccountId("acc-42");
            Platform.setDataRoleId("role-7");
            Platform.setDataSuperProperty("[{\"type\":1,\"key\":\"server\",\"value\":\"s1\"}]");
            Platform.setDataUserProperty("[{\"type\":2,\"key\":\"age\",\"value\":20}]");
            Platform.eventData("battle", "[{\"type\":2,\"key\":\"wins\",\"value\":3},{\"type\":1,\"key\":\"map\",\"value\":\"desert\"}]");
        });
        step("Platform.showFloat(\"true\")", () -> Platform.showFloat("true"));
        // A non-null parent means the float view is attached, so this line shows whether
        // showFloat("true") put it on screen.
        System.out.println("  float attached: " + (MiFloatManager.mFloatView.getParent() != null));
        // The same call in upper case; comparing the two printed attachment states shows whether
        // the argument's case matters.
        step("Platform.showFloat(\"TRUE\")", () -> Platform.showFloat("TRUE"));
        System.out.println("  float attached: " + (MiFloatManager.mFloatView.getParent() != null));
        // The player signs out from the SDK's side, so the logout(7) that follows finds nobody
        // signed in.
        step("player logs out inside the SDK", () -> JuHeSdk.getInstance().playerLogsOutInSdk());
        step("Platform.logout(7)  -- nobody signed in", () -> Platform.logout(7));
        step("Platform.login(8), Platform.logout(9)", () -> {
            Platform.login(8);
            Platform.logout(9);
        });
        step("Platform.exitGame(10)", () -> Platform.exitGame(10));
        // Setting this static flag before exitGame(11) takes the path of a channel that shows its
        // own exit dialog.
        JuHeSdk.channelExitDialog = true;
        step("Platform.exitGame(11)  -- channel with its own exit dialog", () -> Platform.exitGame(11));
    }
}
