package com.sjjh.juhesdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnLogoutCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;
import com.tormerel.jtlyanalyticsV2.utils.AssetsUtil;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * STAND-IN for the JuHe channel SDK (a login and billing service that cannot be had here). Only the
 * members that Platform calls, plus:
 * - playerLogsOutInSdk(): plays a player who logs out inside the SDK (reaches onLogoutSuccess of
 *   the last login callback);
 * - answerPaidForTest(boolean): pay answers unpaid unless a test's own call sets this;
 * - channelExitDialog: whether the channel shows its own exit dialog (ChannelSDKExit) or leaves
 *   exit to the game (GameExit, the default);
 * - submittedGameData: each doJuHeSubmitGameData call as "eventType data".
 * The player of this app gets a user id kept in its preferences, a new token on every sign-in,
 * the LY_Channel of the assets config as channel id and the time of the first sign-in as regTime. Every call is logged under the tag "JuHeSdk".
 */
public class JuHeSdk {
    private static final String TAG = "JuHeSdk";
    private static final JuHeSdk INSTANCE = new JuHeSdk();

    public static boolean channelExitDialog = false;
    public static final List<String> submittedGameData = new ArrayList<>();
    private static boolean answerPaid = false;

    private Activity activity;
    private boolean inited;
    private OnLoginCallBack loginCallBack;

    public static JuHeSdk getInstance() {
        return INSTANCE;
    }

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public void doJuHeInit(Activity activity, OnInitCallBack callBack) {
        Log.i(TAG, "init");
        this.activity = activity;
        inited = true;
        try {
            callBack.onInitSuccess(new JSONObject().put("code", 0).put("msg", "init success"));
        } catch (Exception e) {
            callBack.onInitFailed("-1", e.getMessage(), "");
        }
    }

    public void doJuHeLogin(OnLoginCallBack callBack) {
        loginCallBack = callBack;
        if (!inited) {
            Log.i(TAG, "login before init");
            callBack.onLoginFailed("-1", "sdk not init", "");
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("juhe_standin", Context.MODE_PRIVATE);
        if (!sp.contains("userid")) {
            sp.edit().putString("userid", String.valueOf(10000 + Math.abs(activity.getPackageName().hashCode() % 90000)))
                    .putString("regTime", String.valueOf(System.currentTimeMillis() / 1000)).commit();
        }
        JuHeUserInfo userInfo = JuHeUserInfo.signIn(AssetsUtil.getChannelId(activity), sp.getString("userid", null),
                UUID.randomUUID().toString().replace("-", ""), sp.getString("regTime", null));
        Log.i(TAG, "login " + userInfo.getJuhe_userid());
        callBack.onLoginSuccess(userInfo);
    }

    /**
     * Plays a player who logs out from the SDK's own UI.
     */
    public void playerLogsOutInSdk() {
        if (signOut() && loginCallBack != null) {
            loginCallBack.onLogoutSuccess("logout in sdk");
        }
    }

    private boolean signOut() {
        if (JuHeUserInfo.getInstance().getJuhe_userid() == null) {
            return false;
        }
        JuHeUserInfo.signIn(null, null, null, null);
        return true;
    }

    public void doJuHeLogout(OnLogoutCallBack callBack) {
        if (signOut()) {
            Log.i(TAG, "logout");
            callBack.onLogoutSuccess("logout success");
        } else {
            Log.i(TAG, "logout without a signed-in player");
            callBack.onLogoutFailed("not logged in");
        }
    }

    public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack callBack) {
        Log.i(TAG, "pay " + payInfo);
        if (JuHeUserInfo.getInstance().getJuhe_userid() == null) {
            callBack.onPayFailed("-2", "not logged in", "");
        } else if (answerPaid) {
            callBack.onPaySuccess("paid");
        } else {
            callBack.onPayFailed("-3", "unpaid", "");
        }
    }

    public void doJuHeSubmitGameData(JuHeGameData gameData, String eventType) {
        Log.i(TAG, "submitGameData " + eventType + " " + gameData);
        submittedGameData.add(eventType + " " + gameData);
    }

    public void doJuHeAppExit(OnAppExitCallBack callBack) {
        if (channelExitDialog) {
            callBack.ChannelSDKExit();
        } else {
            callBack.GameExit();
        }
    }

    public void doJuHeShowFloat() {
        MiFloatManager.getInstance().show(activity);
    }

    public void doJuHeHideFloat() {
        activity.runOnUiThread(() -> {
            if (MiFloatManager.mFloatView != null) {
                MiFloatManager.getInstance().hideFloatView();
            }
        });
    }
}
