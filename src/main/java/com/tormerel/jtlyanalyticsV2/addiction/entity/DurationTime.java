package com.tormerel.jtlyanalyticsV2.addiction.entity;

/**
 * Play time answered by a time report: today's and the total online time, and the server time.
 */
public class DurationTime {
	private long curDayDuration;
	private long totalDuration;
	private long currentTime;

	public DurationTime(long curDayDuration, long totalDuration, long currentTime) {
		this.curDayDuration = curDayDuration;
		this.totalDuration = totalDuration;
		this.currentTime = currentTime;
	}

	public long getCurDayDuration() {
		return curDayDuration;
	}

	public long getTotalDuration() {
		return totalDuration;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	@Override
	public String toString() {
		return "DurationTime [curDayDuration=" + curDayDuration + ", totalDuration=" + totalDuration
				+ ", currentTime=" + currentTime + "]";
	}
}
