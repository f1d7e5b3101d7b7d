/*
 * Decides whether debug mode is on and exposes that through the getInstance singleton. The
 * constructor checks for a marker file in the external storage root whose first line equals
 * MATCHER. Both the constructor and setContext also query a content provider, where a last
 * returned value of debug turns the flag on. Nothing resets the flag to false.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DebugHelper {
	public static String DEBUG_FILE_NAME = "cmge123qweasdzxc.txt";
	public static String MATCHER = "DEBUGISON";
	/**
	 * Static and read by the constructor: if getInstance runs before setContext, the constructor's
	 * provider query sees null and is skipped.
	 */
	public static Context context;
	private boolean IsDebugOn = false;
	private static DebugHelper helper;

	private DebugHelper() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File file = new File(Environment.getExternalStorageDirectory(),
					DEBUG_FILE_NAME);

			if (file.exists()) {
				BufferedReader in = null;
				try {
					in = new BufferedReader(new InputStreamReader(
							new FileInputStream(file)));
					String value = in.readLine();
					if (null != value && !"".equals(value)) {// 如果第一行有值
						if (MATCHER.equals(value)) {// 与指定的值一样
							IsDebugOn = true;
						}
					}
					in.close();
				} catch (Exception e) {
					android.util.Log.i("acme_sdk", " Exception");
					if (in != null) {
						try {
							in.close();
						} catch (IOException ex) {
							android.util.Log.i("acme_sdk", "DebugHelper IOException");
						}
					}
				}
				finally {
					// Runs only when the marker file exists, even if reading it failed.
					parseConfigFromApp(context);
				}
			}

		}
}

	private void parseConfigFromApp(Context context){
		if (context == null) {
			return;
		}
		String stringValue = null;
		try {
			Uri uri = Uri.parse("content://com.qwer.config");
			Cursor userCursor = context.getContentResolver().query(uri,
					new String[] { "String" }, null, null, null);
			android.util.Log.i("acme_sdk", "userCursor===>  " + userCursor);
			if (userCursor == null) {
				return;
			}
			// Each row overwrites stringValue, so only the last row's first column decides.
			while (userCursor.moveToNext()) {
				android.util.Log.i("acme_sdk", "===>  " + userCursor.getString(0));
				stringValue = userCursor.getString(0);
			}
			if ("debug".equals(stringValue)) {
				IsDebugOn = true;
			}
			userCursor.close();
		} catch (Exception e) {
			android.util.Log.i("acme_sdk", "parseConfigFromApp Exception");
		}
	}

	public static synchronized DebugHelper getInstance() {
		if (helper == null) {
			helper = new DebugHelper();
		}
		return helper;
	}

	public void setContext(Context context) {
		DebugHelper.context = context;
		// Queries the provider again with the new context, so a flag missed at construction can
		// still turn on here.
		parseConfigFromApp(context);
	}

	public boolean isDebugOn() {
		return IsDebugOn;
	}

}
