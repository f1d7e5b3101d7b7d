package com.game.platform;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Answers the game's Lua code through the engine's Lua bridge.
 */
public class AppUtils {
    // The Lua function handle of the request being answered
    private static int luaFunc = -1;

    public static void setLuaFunc(int func) {
        luaFunc = func;
    }

    /**
     * Answers the handle last given to setLuaFunc.
     */
    public static void recallLua(String result) {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, result);
    }

    /**
     * Calls the global Lua function name with arg.
     */
    public static void javaCallLuaFunc(String name, String arg) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(name, arg);
    }
}
