/*
 * Reads SDK settings from asset properties files, with a null-context guard on every public method
 * except getAssetPropConfig. getAssetPropConfig loads a file into a map of trimmed strings. The
 * other methods read ly_developer_config.properties or edf_sdk_config.properties through it on
 * each call, returning null or false when the file cannot be read.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

public class AssetsUtils {

	/**
	 * @Description: 读取资产文件的配置
	 * @param context
	 * @param propName
	 * @return
	 */
	public static Map<String, String> getAssetPropConfig(Context context, String propName) {

		try (InputStreamReader reader = new InputStreamReader(context.getAssets()
				.open(propName), "UTF-8")) {
			Properties properties = new Properties();
			properties.load(reader);
			Set<Entry<Object, Object>> entry = properties.entrySet();
			Map<String, String> map = new HashMap<>();
			for (Entry<Object, Object> entryItem : entry) {
				String key = entryItem.getKey().toString().trim();
				String value = entryItem.getValue().toString().trim();
				if (!map.containsKey(key)) {
					map.put(key, value);
				}

			}
			return map;
		} catch (Exception e) {
			// Unlike AssetsUtil, the exception itself is logged before null is returned.
			Log.e("egmc","e.printStackTrace ", e);
			return null;
		}
	}


	/**
	 * 获取渠道包号-渠道配置文件
	 *
	 * @param context
	 * @return String channelSortId
	 */
	public static String getChannelSortId(Context context) {
		if(context == null){
			return null;
		}
		Map<String, String> params = getAssetPropConfig(context,
				"ly_developer_config.properties");
		String str = null;
		if (params != null) {
			str = params.get("channelSortId");
		}
		return str;
	}

	/**
	 * 是否为测试版-渠道配置文件,false:正式版 ; true:测试版
	 *  测试版本: edf_sdk_config.properties-->isGrayVersion=true
	 * @param context
	 * @return boolean isGrayVersion
	 */
	public static boolean getIsGrayVersion(Context context) {
		if(context == null){
			return false;
		}
		//读取渠道配置文件
		Map<String, String> params = getAssetPropConfig(context,
				"edf_sdk_config.properties");
		if (params != null) {
			// Only the exact lowercase string true enables gray mode; True, yes or a missing key
			// all give false.
			return "true".equals(params.get("isGrayVersion"));
		}
		return false;
	}


	/**
	 * 获取edf_sdk_config.properties中的参数
	 *
	 * @param context
	 * @return 参数集合
	 */
	public static Map<String, String> getPrivacyParams(Context context) {
		Map<String, String> params =null;
		if(context == null){
			return params;
		}

		// Returns the whole edf_sdk_config map, or null if it could not be read.
		params = getAssetPropConfig(context, "edf_sdk_config.properties");

		return params;

	}
}
