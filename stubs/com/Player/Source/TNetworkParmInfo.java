// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// A recorder's network parameters (Dhcpenable0 1 = DHCP on).
package com.Player.Source;

public class TNetworkParmInfo {
	public int Dhcpenable0;
	public String hostIp, sub_mask, gate_way, dnsaddress;
}
