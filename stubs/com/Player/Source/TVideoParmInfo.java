// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// A channel's main-stream settings: Resolution index 0..3 (CIF, D1, 720P, 1080P), FrameRate 1..30, BitRate kbps.
package com.Player.Source;

public class TVideoParmInfo {
	public int Channel;
	public int Resolution;
	public int FrameRate;
	public int BitRate;
}
