// Stand-in for the vendor recorder SDK (device settings, com.Player.Core.DvrSettingCore), written
// for this project. It reads and writes the settings of a stand-in recorder (StubRecorder): each
// Get returns a copy of its state, or null when the login is refused; each Set stores the values
// and returns 1, or -1 when refused.
package com.Player.Core;

import android.content.Context;

import com.Player.Source.TAlarmParmInfo;
import com.Player.Source.TNetworkParmInfo;
import com.Player.Source.TSDCardStorageInfo;
import com.Player.Source.TSystemTime;
import com.Player.Source.TSystermInfo;
import com.Player.Source.TVideoParmInfo;
import com.Player.Source.TWifiParmInfo;

import java.util.Calendar;

public class DvrSettingCore {
	private String address, user, password;
	private int port, stream, type;
	private boolean stopped;

	public DvrSettingCore(Context context, int type) {
		this.type = type;
	}

	public void InitParam(String address, int port, String user, String password, int stream) {
		this.address = address;
		this.port = port;
		this.user = user;
		this.password = password;
		this.stream = stream;
		stopped = false;
	}

	/** The recorder once logged in, or null (refused, nothing at that address and port, or session stopped). */
	private StubRecorder Login() {
		StubRecorder r = stopped ? null : StubRecorder.Get(address, port);
		return r != null && r.Accepts(user, password) ? r : null;
	}

	public TSystermInfo GetSystermInfo() {
		StubRecorder r = Login();
		if (r == null)
			return null;
		TSystermInfo info = StubRecorder.Copy(r.info, new TSystermInfo());
		info.NatStatus = StubRecorder.natInited ? 1 : 0;
		return info;
	}

	public TSystemTime GetSystemTimeInfo() {
		StubRecorder r = Login();
		if (r == null)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(r.Now());
		TSystemTime t = new TSystemTime();
		t.year = c.get(Calendar.YEAR);
		t.month = c.get(Calendar.MONTH) + 1;
		t.day = c.get(Calendar.DAY_OF_MONTH);
		t.hour = c.get(Calendar.HOUR_OF_DAY);
		t.minute = c.get(Calendar.MINUTE);
		t.second = c.get(Calendar.SECOND);
		t.data_format = r.dataFormat;
		t.date_separator = r.dateSeparator;
		t.time_format = r.timeFormat;
		return t;
	}

	/** Sets the clock (kept as an offset from the phone's time) and the format codes. */
	public int SetSystemTimeInfo(TSystemTime t) {
		StubRecorder r = Login();
		if (r == null)
			return -1;
		r.clockOffset = StubRecorder.Millis(t.year, t.month, t.day, t.hour, t.minute, t.second) - System.currentTimeMillis();
		r.dataFormat = t.data_format;
		r.dateSeparator = t.date_separator;
		r.timeFormat = t.time_format;
		return 1;
	}

	public TNetworkParmInfo GetNetworkParmInfo() {
		StubRecorder r = Login();
		return r == null ? null : StubRecorder.Copy(r.net, new TNetworkParmInfo());
	}

	public int SetNetworkParmInfo(TNetworkParmInfo info) {
		StubRecorder r = Login();
		if (r == null)
			return -1;
		StubRecorder.Copy(info, r.net);
		return 1;
	}

	/** The two disks in MB: sizes, free space after what the channels recorded, overwrite mode. */
	public TSDCardStorageInfo GetSDCardStorageInfo() {
		StubRecorder r = Login();
		if (r == null)
			return null;
		long used = r.UsedMB();
		TSDCardStorageInfo s = new TSDCardStorageInfo();
		s.space1 = StubRecorder.DISK_MB[0];
		s.space2 = StubRecorder.DISK_MB[1];
		s.remain_space1 = (int) Math.max(0, s.space1 - used);
		s.remain_space2 = (int) Math.min(s.space2, s.space2 + s.space1 - used);
		s.Record_Overwrite = r.overwrite;
		return s;
	}

	public int SetSDCardStorageInfo(TSDCardStorageInfo info) {
		StubRecorder r = Login();
		if (r == null)
			return -1;
		r.overwrite = info.Record_Overwrite;
		return 1;
	}

	/** Empties both disks: the recordings start again from now. */
	public int ClearAllSDCard() {
		StubRecorder r = Login();
		if (r == null)
			return -1;
		r.recSince = r.Now();
		return 1;
	}

	/** The recorder restarts: the camera stops moving. */
	public int RebootDevice() {
		StubRecorder r = Login();
		if (r == null)
			return -1;
		r.Ptz(0, 0);
		return 1;
	}

	public int SetDefaultConfig() {
		StubRecorder r = Login();
		if (r == null)
			return -1;
		r.Factory();
		return 1;
	}

	public TWifiParmInfo GetWifiParmInfo() {
		StubRecorder r = Login();
		return r == null ? null : StubRecorder.Copy(r.wifi, new TWifiParmInfo());
	}

	public int SetWifiParmInfo(TWifiParmInfo info) {
		StubRecorder r = Login();
		if (r == null)
			return -1;
		StubRecorder.Copy(info, r.wifi);
		return 1;
	}

	public TVideoParmInfo GetVideoParmInfo(int channel) {
		StubRecorder r = Login();
		return r == null || !IsChannel(channel) ? null : StubRecorder.Copy(r.video[channel], new TVideoParmInfo());
	}

	public int SetVideoParmInfo(TVideoParmInfo info) {
		StubRecorder r = Login();
		if (r == null || !IsChannel(info.Channel))
			return -1;
		StubRecorder.Copy(info, r.video[info.Channel]);
		return 1;
	}

	public TAlarmParmInfo GetAlarmParmInfo(int channel) {
		StubRecorder r = Login();
		return r == null || !IsChannel(channel) ? null : StubRecorder.Copy(r.alarm[channel], new TAlarmParmInfo());
	}

	public int SetAlarmParmInfo(TAlarmParmInfo info) {
		StubRecorder r = Login();
		if (r == null || !IsChannel(info.Channel))
			return -1;
		StubRecorder.Copy(info, r.alarm[info.Channel]);
		return 1;
	}

	private static boolean IsChannel(int channel) {
		return channel >= 0 && channel < StubRecorder.CHANNELS;
	}

	/** Ends the session: later calls are refused until InitParam. */
	public void Stop() {
		stopped = true;
	}
}
