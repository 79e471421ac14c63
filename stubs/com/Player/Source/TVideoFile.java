// Stand-in for the vendor recorder SDK (data class of com.Player.Source), written for this project.
// One recording found on a recorder (AllStreamParser.GetOneVideoFile).
package com.Player.Source;

public class TVideoFile {
	public String FileName;
	public int nFileSize, nFileType, Channel;
	public short syear, smonth, eyear, emonth;
	public byte sday, shour, sminute, ssecond, eday, ehour, eminute, esecond;
}
