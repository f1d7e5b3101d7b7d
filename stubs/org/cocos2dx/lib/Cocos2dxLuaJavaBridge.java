package org.cocos2dx.lib;

import android.util.Log;

/**
 * STAND-IN for the game engine's Lua bridge (the engine is a host program and is not part of this
 * project). It runs no Lua: it logs what Lua would receive under the tag "LuaBridge", one line a
 * call, "function <handle> <- <value>" or "global <name> <- <value>".
 */
public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "LuaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + " <- " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "global " + luaFunctionName + " <- " + value);
        return 0;
    }
}
