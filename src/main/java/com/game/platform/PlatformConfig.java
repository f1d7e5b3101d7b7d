/*
 * Holds the crash-reporting app id that Platform.initPlatform reads at startup.
 */
package com.game.platform;

public class PlatformConfig {
	// bugly
	public static String buglyId = "YOUR_BUGLY_APP_ID";
}
