/*
 * Holds one device found by a search: series, remote IP, TCP port and an added flag. The
 * no-argument constructor leaves the strings null, the port zero and the flag false.
 */
package com.telbeNex.bean;

public class SearchBean {

	private boolean isAdd = false;

	private String deviceSeries;

	private String deviceRemoteIP;

	private int tcpPort;

	
	public SearchBean() {
		super();
	}

	/**
	 * Sets all four fields at once; no argument is checked, so null strings are stored as given.
	 */
	public SearchBean(String deviceSeries, String deviceRemoteIP, int tcpPort,
			boolean isAdd) {
		super();
		this.deviceSeries = deviceSeries;
		this.deviceRemoteIP = deviceRemoteIP;
		this.tcpPort = tcpPort;
		this.isAdd = isAdd;
	}

	public String getDeviceSeries() {
		return deviceSeries;
	}

	public void setDeviceSeries(String deviceSeries) {
		this.deviceSeries = deviceSeries;
	}

	public String getDeviceRemoteIP() {
		return deviceRemoteIP;
	}

	public void setDeviceRemoteIP(String deviceRemoteIP) {
		this.deviceRemoteIP = deviceRemoteIP;
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}


	@Override
	public String toString() {
		// Null strings print as the text null.
		return "SearchBean [deviceSeries=" + deviceSeries + ", deviceRemoteIP="
				+ deviceRemoteIP + ", tcpPort=" + tcpPort + ", isAdd=" + isAdd
				+ "]";
	}

}
