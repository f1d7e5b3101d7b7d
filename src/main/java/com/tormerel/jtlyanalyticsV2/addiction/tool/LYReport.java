/*
 * Reports a user's play-time interval to the server and turns the reply into a DurationTime.
 * reportTime builds a query string and assembles a JSON body through createReportTimeJson,
 * createCommon and createClient. It then encrypts the body with SEForReport, posts it with
 * LYHttpUtils, and decrypts and parses the reply in parseTimeReport. Every failure path, including
 * a missing user, a failed post or a non-200 reply code, ends in a null result rather than an
 * exception.
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormerel.jtlyanalyticsV2.addiction.StatisticsUtil;
import com.tormerel.jtlyanalyticsV2.addiction.entity.DurationTime;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.Log;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LYReport {

	/**
	 * 
	* @Title: reportTime 
	* @Description: 上报时长数据并解析返回数据 
	* @param context
	* @param userid
	* @param channel
	* @param version
	* @param intervalTs
	* @return 
	* DurationTime
	 */
	public static DurationTime reportTime(Activity context,String userid,String channel, int version, int intervalTs) {
		// An empty or "0" user id means nothing is sent and null is returned.
		if (TextUtils.isEmpty(userid) || "0".equals(userid)) {
			return null;
		}
		try {

			// The query carries the version, a fresh random token and the channel, appended
			// directly to the report path.
			String reportUrl = Config.getTimeReportPath()
					+ ("v=" + version + "&z=" + (randomGet()) + "&p=" + channel);
			String timeJson = createReportTimeJson(context,userid, intervalTs);
			// If the post fails, data is null and DO_DECRYPT turns it into "". Parsing "" then
			// throws a JSONException inside parseTimeReport, which yields null.
			byte[] data = LYHttpUtils.httpPostByte(reportUrl, SEForReport.DO_ENCRYPT(timeJson));
			Logger.print_red("reportTime Json = " + timeJson);
			return parseTimeReport(data);

		} catch (Exception e) {
			Log.e("egmc", "e.printStackTrace ", e);
			return null;
		}

	}

	/**
	 * A UUID's 36-character text minus its four dashes leaves 32 hex characters, new on each call.
	 */
	public static String randomGet() {
		String way = UUID.randomUUID().toString();
		return way.replace("-", "");

	}

	/**
	 * The body holds userId, intervalTs, an empty ExtendParamBean and a nested common object. A
	 * JSONException is logged, and whatever fields were already put are still returned.
	 */
	private static String createReportTimeJson(Context context,String userid, int intervalTs) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("userId", userid);
			// A zero or negative interval falls back to the countdown time held by StatisticsUtil,
			// so callers can pass 0 to mean the tracked value.
			if (intervalTs <= 0) {
				obj.put("intervalTs", StatisticsUtil.getInstance().getCountdownTime());
			} else {
				obj.put("intervalTs", intervalTs);
			}
			obj.put("ExtendParamBean", "");
			obj.put("common", createCommon(context));
		} catch (JSONException e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}
		return obj.toString();
	}

	/**
	 * Adds device, package and platform details, plus the client object built from SDKInfoCache
	 * and Config values.
	 */
	private static JSONObject createCommon(Context context) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("deviceId", SDKInfoCache.getInstance().getPointDataProxy().getCurrentImei(context));
			obj.put("packageName", context.getPackageName());
			obj.put("platform", "ANDROID");
			obj.put("client", createClient());
		} catch (JSONException e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}
		return obj;
	}

	private static JSONObject createClient() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("version", SDKInfoCache.getInstance().sdkVersion);
			obj.put("buildNo", SDKInfoCache.getInstance().SDK_BUILD_VERSION);
			obj.put("os", Config.OS);
			obj.put("language", "CHINA");
			obj.put("sdkServerType", Config.SDKSERVERTYPE);
			obj.put("sdkPackageType", "STANDARD");
			obj.put("sdkUiType", "API(无UI风格)");
		} catch (JSONException e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}

		return obj;
	}

	/**
	 * 
	 * @Title: parseTimeReport
	 * @Description: 解析SDKServer返回信息 <br>
	 * <b>data</b>
	 * <table border=1>
	 * <tr>
	 * <td>参数</td><td>类型</td><td>解释</td>
	 * </tr>
	 * <tr>
	 * <td>curDayDuration</td>
	 * <td>Long</td>
	 * <td>返回当天在线时长</td>
	 * </tr>
	 * <tr>
	 * <td>totalDuration</td>
	 * <td>Long</td>
	 * <td>返回总在线时长</td>
	 * </tr>
	 * <tr>
	 * <td>currentTime</td>
	 * <td>Long</td>
	 * <td>返回当前系统时间</td>
	 * </tr>
	 * </table>
	 * 
	 * @param data
	 * 
	 * @return DurationTime
	 */
	private static DurationTime parseTimeReport(byte[] data) {
		// Decryption runs twice, once for the result and once for the log line.
		String resultstr = SEForReport.DO_DECRYPT(data);
		Logger.print_red("resultstr =  " + SEForReport.DO_DECRYPT(data));
		DurationTime timeUp = null;
		try {
			JSONObject o = new JSONObject(resultstr);
			// optInt returns 0 when code is absent, which counts as failure here.
			int code = o.optInt("code");
			if (code == 200) {
				JSONObject jsonObject = o.optJSONObject("data");
				// optLong gives 0 for any missing field, so a partial data object still yields a
				// DurationTime. If data itself is absent, the NullPointerException escapes this
				// method and reportTime's catch returns null.
				long curDayDuration = jsonObject.optLong("curDayDuration");
				long totalDuration = jsonObject.optLong("totalDuration");
				long currentTime = jsonObject.optLong("currentTime");
				timeUp = new DurationTime(curDayDuration, totalDuration, currentTime);
			} else {
				Logger.print_red("reportTime fail");
			}
		} catch (JSONException e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}
		return timeUp;
	}

}
