package com.telledex.punchback.blacklist;

/**
 * One time window of a number's timer list: start and stop time of day and the day text it
 * applies to ("Everyday" or day names).
 */
final class TimerRule {
	private final int startHour;
	private final int startMinute;
	private final int stopHour;
	private final int stopMinute;
	private final String days;

	TimerRule(int startHour, int startMinute, int stopHour, int stopMinute, String days) {
		this.startHour = startHour;
		this.startMinute = startMinute;
		this.stopHour = stopHour;
		this.stopMinute = stopMinute;
		this.days = days;
	}

	int getStartHour() {
		return startHour;
	}

	int getStartMinute() {
		return startMinute;
	}

	int getStopHour() {
		return stopHour;
	}

	int getStopMinute() {
		return stopMinute;
	}

	String getDays() {
		return days;
	}
}
