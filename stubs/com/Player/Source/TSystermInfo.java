// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// A recorder's system information.
package com.Player.Source;

public class TSystermInfo {
	public String SoftWareVersion, BuildTime, StatusCode, SerialNo;
	public int NatStatus;
}
