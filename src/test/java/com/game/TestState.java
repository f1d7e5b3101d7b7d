/*
 * Puts the static fields of the game layer and the analytics and float libraries back to the
 * values a fresh process starts with, so each Robolectric test sees the same state. reset() walks
 * the FIELDS table, writing each value through set(), then empties the cache map it reads through
 * get(). Both helpers reach static fields by name through reflection and bypass access checks, so
 * a renamed field shows up only when the tests run.
 */
package com.game;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The project keeps its state in static singletons, which outlive one test in Robolectric's reused
 * sandbox; reset() puts them back as a new process has them.
 */
public class TestState {
    /**
     * Each row is owner class name, static field name, value to store. Null drops a singleton so
     * the next getInstance-style call builds a new one, and false works for boolean fields through
     * unboxing. A class that cannot be loaded or a missing field stops reset at that row.
     */
    private static final Object[][] FIELDS = {
            {"com.game.platform.Platform", "isInit", false},
            {"com.game.platform.Platform", "isLogin", false},
            {"com.tormerel.jtlyanalyticsV2.Point", "currentPointDataProxy", null},
            {"com.tormerel.jtlyanalyticsV2.Point", "mAgreedProtocol", false},
            {"com.tormerel.jtlyanalyticsV2.Point", "thirdinit", false},
            {"com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache", "instance", null},
            {"com.tormerel.jtlyanalyticsV2.plugin.ThinkingAnalytics", "thinkingAnalyticsSDK", null},
            {"com.tormerel.jtlyanalyticsV2.utils.InitUtils", "map", null},
            {"com.tormerel.jtlyanalyticsV2.utils.InitUtils", "sessionId", null},
            {"com.tormerel.jtlyanalyticsV2.utils.Installation", "sID", null},
            {"com.tormerel.jtlyanalyticsV2.utils.DebugHelper", "helper", null},
            {"com.tormerel.jtlyanalyticsV2.utils.DebugHelper", "context", null},
            {"com.tormerel.jtlyanalyticsV2.utils.PointDBHelper", "instance", null},
            {"com.tormerel.jtlyanalyticsV2.utils.PointReq", "instance", null},
            {"com.tormerel.jtlyanalyticsV2.utils.PointGetDataImpl", "mInstance", null},
            {"com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager", "instance", null},
            {"com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager", "mFloatView", null},
            {"com.xiaomi.gamecenter.sdk.anti.MiAntiSDK", "antiInfo", null},
            {"com.xiaomi.gamecenter.sdk.ui.UiUtils", "toast", null},
    };

    /**
     * The cacheMap field is emptied in place instead of being set like the table rows, so the map
     * object it holds stays the same and only its entries go.
     */
    public static void reset() {
        try {
            for (Object[] entry : FIELDS) {
                set(Class.forName((String) entry[0]), (String) entry[1], entry[2]);
            }
            ((Map<?, ?>) get(Class.forName("com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache"), "cacheMap")).clear();
        } catch (Exception e) {
            // Any reflection failure, such as a renamed class or field, becomes an unchecked error
            // here, so callers like setUp need no throws clause and the test fails at once.
            throw new AssertionError(e);
        }
    }

    /**
     * Passing null as the instance works only for static fields; an instance field would make
     * Field.get throw.
     */
    public static Object get(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * A value whose type does not fit the field makes Field.set throw IllegalArgumentException,
     * which reset turns into an AssertionError.
     */
    public static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
