// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// A recorder found on the network (QqzmSearchParser) or a device's record.
package com.Player.Source;

public class TDeviceInfor {
	public String FileName, DeviceDataID, DeviceSeries, DeviceRemoteIP, DeviceLocalIP, DeviceAlias, UserName, Password;
	public int WebPort, UdpPort, TcpPort, MobilePort, OnlineState, ChannelNum, Type, nParam1, nParam2;
	public String DeviceID, mac, gate_way, hostIp, sub_mask, host_name, transfe_plan, mon_mode;
	public int http_port, max_bps, ssl_port, tcp_max_conn, tcp_port, udp_port, use_hs_download;
}
