/*
 * Each method is one notification a plugin handles: init, custom events, orders, pay, register,
 * login, role points and the activity's pause and resume, each given the Context or Activity
 * concerned.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * What an analytics plugin receives from Point.
 */
public interface UpLoadInterface {
    void init(Context context);

    void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> hashMap);

    void preOrder(Context context, HashMap<String, Object> map);

    void payPoint(Context context, HashMap<String, Object> map);

    void registPoint(Context context, String roleId);

    void loginPoint(Context context, String roleId);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void doPointRole(Context context, String eventKey, HashMap<String, Object> replaceMap);
}
