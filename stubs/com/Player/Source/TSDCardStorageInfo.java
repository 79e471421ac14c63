// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// A recorder's two disks in MB and its overwrite mode.
package com.Player.Source;

public class TSDCardStorageInfo {
	public int space1, space2, remain_space1, remain_space2;
	public int Record_Overwrite;
}
