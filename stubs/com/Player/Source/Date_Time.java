// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// A date and time as the SDK's search calls take it.
package com.Player.Source;

public class Date_Time {
	public short year, month;
	public byte day, hour, minute, second;
}
