/*
 * Plain holder of app settings whose initializers are the defaults. ONCE and RECYCLE are values
 * for AlarmType, and PLAY_STYLE_* are values for play_style, which defaults to 1
 * (PLAY_STYLE_MOOTH).
 */
package com.telbeNex.ui;

public class OptionInfo {
	public final static int ONCE=0x0001;
	public final static int RECYCLE=0x0002;
	public String Password="";
	public boolean IsAuto=true;
	public boolean IsPassword=false;
	public boolean IsAlarm=false;
	public int AlarmType=ONCE;
	public boolean IsAudio=false;
	public boolean IsScaleFitCenter=false;
	public int play_style=1;
	public static final int PLAY_STYLE_REALTIME=0;
	public static final int PLAY_STYLE_MOOTH=1;
	public int stream = 1;
}
