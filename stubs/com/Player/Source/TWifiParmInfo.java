// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// A recorder's Wi-Fi settings (Enable 1 = on).
package com.Player.Source;

public class TWifiParmInfo {
	public int Enable;
	public String SSID;
	public String Password;
}
