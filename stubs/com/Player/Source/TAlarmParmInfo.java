// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// A channel's motion alarm: Sensitivity index 0..5 (lowest..highest), flags 0/1.
package com.Player.Source;

public class TAlarmParmInfo {
	public int Channel;
	public int MotionEnable;
	public int Sensitivity;
	public int RecordEnable;
}
