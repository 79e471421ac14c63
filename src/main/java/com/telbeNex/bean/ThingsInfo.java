/*
 * Holds one alarm event as three strings plus a display flag, and orders events by their time text
 * so that a sorted list runs from the earliest event to the latest.
 */
package com.telbeNex.bean;

/**
 * 报警事件信息: 时间, 设备地址, 事件
 */
public class ThingsInfo implements Comparable<ThingsInfo> {
	private String time;		//时间 yyyy-MM-dd HH:mm:ss
	private String address;		//设备
	private String things;		//事件
	public boolean isShowDelete = false;

	public ThingsInfo() {
	}

	public ThingsInfo(String address, String things, String time) {
		this.address = address;
		this.things = things;
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getThings() {
		return things;
	}

	public void setThings(String things) {
		this.things = things;
	}

	// 按时间排序, 最早的在前
	@Override
	public int compareTo(ThingsInfo another) {
		// This is plain string order. The fixed-width, zero-padded time form makes it match time
		// order. A null time on either side throws NullPointerException.
		return time.compareTo(another.time);
	}
}
