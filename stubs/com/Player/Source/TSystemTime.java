// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// A recorder's clock and its date/time format codes (1-based).
package com.Player.Source;

public class TSystemTime {
	public int year, month, day, hour, minute, second;
	public int data_format, date_separator, time_format;
}
