/*
 * Serializable mirror of the library's TDeviceInfor with the same public fields, so device records
 * can pass through Java serialization. Two static copy methods convert between the two types in
 * each direction. Each copies every field one by one: the ints by value, and the Strings by
 * reference, which is harmless because Strings are immutable. Neither method keeps a link to its
 * source, so later changes to one object do not reach the other.
 */
package com.telbeNex.ui;

import com.Player.Source.TDeviceInfor;

import java.io.Serializable;

public class TDeviceInfor1 implements Serializable {

	/**
	 * A fixed serialVersionUID means a form saved earlier can still be read after a compatible
	 * change to the class. On reading, fields that have been added take their default values
	 * instead of failing the whole read.
	 */
	private static final long serialVersionUID = 2942422839331150343L;
	public String FileName;
	public String DeviceDataID;
	public String DeviceSeries;
	public String DeviceRemoteIP;
	public String DeviceLocalIP;
	public String DeviceAlias;
	public String UserName;
	public String Password;
	public int WebPort;
	public int UdpPort;
	public int TcpPort;
	public int MobilePort;
	public int OnlineState;
	public int ChannelNum;
	public int Type;
	public int nParam1;
	public int nParam2;
	public String DeviceID;
	public String mac;
	public String gate_way;
	public String hostIp;
	public String sub_mask;
	public String host_name;
	public String transfe_plan;
	public String mon_mode;
	
	/**
	 * This lowercase group of ports and limits is stored and copied separately from WebPort,
	 * UdpPort and TcpPort above, and nothing here links the two groups.
	 */
	public int http_port;
	public int max_bps;
	public int ssl_port;
	public int tcp_max_conn;
	public int tcp_port;
	public int udp_port;
	public int use_hs_download;
	/**
	 * Builds a new TDeviceInfor1 from a library TDeviceInfor. A null argument throws
	 * NullPointerException on the first field read, and nothing is returned.
	 */
	public static TDeviceInfor1 copy(TDeviceInfor deviceInfor){
		TDeviceInfor1 copy = new TDeviceInfor1();
		copy.FileName = deviceInfor.FileName;
		copy.DeviceDataID = deviceInfor.DeviceDataID;
		copy.DeviceSeries = deviceInfor.DeviceSeries;
		copy.DeviceRemoteIP = deviceInfor.DeviceRemoteIP;
		copy.DeviceLocalIP = deviceInfor.DeviceLocalIP;
		copy.DeviceAlias = deviceInfor.DeviceAlias;
		copy.UserName = deviceInfor.UserName;
		copy.Password = deviceInfor.Password;
		copy.WebPort = deviceInfor.WebPort;
		copy.UdpPort = deviceInfor.UdpPort;
		copy.TcpPort = deviceInfor.TcpPort;
		copy.MobilePort = deviceInfor.MobilePort;
		copy.OnlineState = deviceInfor.OnlineState;
		copy.ChannelNum = deviceInfor.ChannelNum;
		copy.Type = deviceInfor.Type;
		copy.nParam1 = deviceInfor.nParam1;
		copy.nParam2 = deviceInfor.nParam2;
		copy.DeviceID = deviceInfor.DeviceID;
		copy.mac = deviceInfor.mac;
		copy.gate_way = deviceInfor.gate_way;
		copy.hostIp = deviceInfor.hostIp;
		copy.sub_mask = deviceInfor.sub_mask;
		copy.host_name = deviceInfor.host_name;
		copy.transfe_plan = deviceInfor.transfe_plan;
		copy.mon_mode = deviceInfor.mon_mode;
		copy.http_port = deviceInfor.http_port;
		copy.max_bps = deviceInfor.max_bps;
		copy.ssl_port = deviceInfor.ssl_port;
		copy.tcp_max_conn = deviceInfor.tcp_max_conn;
		copy.tcp_port = deviceInfor.tcp_port;
		copy.udp_port = deviceInfor.udp_port;
		copy.use_hs_download = deviceInfor.use_hs_download;
		return copy;
	}
	/**
	 * Does the reverse of the method above, with the same field list. A field added to the class
	 * must be added to both methods, or it will be dropped without warning on a round trip.
	 */
	public static TDeviceInfor copy(TDeviceInfor1 deviceInfor){
		TDeviceInfor copy = new TDeviceInfor();
		copy.FileName = deviceInfor.FileName;
		copy.DeviceDataID = deviceInfor.DeviceDataID;
		copy.DeviceSeries = deviceInfor.DeviceSeries;
		copy.DeviceRemoteIP = deviceInfor.DeviceRemoteIP;
		copy.DeviceLocalIP = deviceInfor.DeviceLocalIP;
		copy.DeviceAlias = deviceInfor.DeviceAlias;
		copy.UserName = deviceInfor.UserName;
		copy.Password = deviceInfor.Password;
		copy.WebPort = deviceInfor.WebPort;
		copy.UdpPort = deviceInfor.UdpPort;
		copy.TcpPort = deviceInfor.TcpPort;
		copy.MobilePort = deviceInfor.MobilePort;
		copy.OnlineState = deviceInfor.OnlineState;
		copy.ChannelNum = deviceInfor.ChannelNum;
		copy.Type = deviceInfor.Type;
		copy.nParam1 = deviceInfor.nParam1;
		copy.nParam2 = deviceInfor.nParam2;
		copy.DeviceID = deviceInfor.DeviceID;
		copy.mac = deviceInfor.mac;
		copy.gate_way = deviceInfor.gate_way;
		copy.hostIp = deviceInfor.hostIp;
		copy.sub_mask = deviceInfor.sub_mask;
		copy.host_name = deviceInfor.host_name;
		copy.transfe_plan = deviceInfor.transfe_plan;
		copy.mon_mode = deviceInfor.mon_mode;
		copy.http_port = deviceInfor.http_port;
		copy.max_bps = deviceInfor.max_bps;
		copy.ssl_port = deviceInfor.ssl_port;
		copy.tcp_max_conn = deviceInfor.tcp_max_conn;
		copy.tcp_port = deviceInfor.tcp_port;
		copy.udp_port = deviceInfor.udp_port;
		copy.use_hs_download = deviceInfor.use_hs_download;
		return copy;
	}
}
