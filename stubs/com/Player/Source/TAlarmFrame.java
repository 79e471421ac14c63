// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// An alarm a recorder sent (nAlarmType 2 = motion detection).
package com.Player.Source;

public class TAlarmFrame {
	public String Address;
	public int Port, Channel, nAlarmType;
	public short year, month;
	public byte day, hour, minute, second;
}
