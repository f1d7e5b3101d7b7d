package com.tormerel.jtlyanalyticsV2.addiction;

import android.os.SystemClock;

/**
 * Counts play time between time reports.
 */
public class StatisticsUtil {
	private static StatisticsUtil instance;
	private long lastReportTime = SystemClock.elapsedRealtime();

	private StatisticsUtil() {
	}

	public synchronized static StatisticsUtil getInstance() {
		if (instance == null) {
			instance = new StatisticsUtil();
		}
		return instance;
	}

	/**
	 * Seconds played since the last report (or since start), counted anew from now.
	 */
	public synchronized int getCountdownTime() {
		long now = SystemClock.elapsedRealtime();
		int seconds = (int) ((now - lastReportTime) / 1000);
		lastReportTime = now;
		return seconds;
	}
}
