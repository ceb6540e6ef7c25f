/*
 * Pairs one hour label with its allowed minute labels; HourAdapter shows the hour.
 */
package com.zalrarex.juju.model;

import java.util.List;

/**
 * 可选时间：一个小时及其可选的分钟
 */
public class OrderTime {
	private String hour;
	private List<String> minutes;

	public OrderTime(String hour, List<String> minutes) {
		this.hour = hour;
		this.minutes = minutes;
	}

	public String getHour() {
		return hour;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<String> getMinute() {
		return minutes;
	}
}
