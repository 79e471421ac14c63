// Stand-in for the vendor recorder SDK: the recorder it talks to, written for this project.
// One recorder per address (an IP address, or a device ID for P2P), kept in memory and made on
// first use; it takes the login "admin" with an empty password only. A recorder at an IP address
// answers on its TCP port only: the port that the search list (com.stream.QqzmSearchParser) gives
// for its address, else 34567. Not SDK API: PlayerCore, DvrSettingCore and com.stream share it.
// No network is used.
package com.Player.Core;

import com.Player.Source.TAlarmParmInfo;
import com.Player.Source.TDeviceInfor;
import com.Player.Source.TNetworkParmInfo;
import com.Player.Source.TSystermInfo;
import com.Player.Source.TVideoFile;
import com.Player.Source.TVideoParmInfo;
import com.Player.Source.TWifiParmInfo;

import com.stream.QqzmSearchParser;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubRecorder {
	public static final int CHANNELS = 16;
	static final long HOUR = 3600000L;
	static final int[] DISK_MB = { 1907729, 953869 };
	private static final Map<String, StubRecorder> recorders = new HashMap<String, StubRecorder>();
	/** Set by ClientNatParser.NatClientInit: the recorders then report their P2P link up. */
	public static volatile boolean natInited;

	final String address;
	final TSystermInfo info = new TSystermInfo();
	long clockOffset;
	int dataFormat, dateSeparator, timeFormat, overwrite, videoEncode = 1;
	final TNetworkParmInfo net = new TNetworkParmInfo();
	final TWifiParmInfo wifi = new TWifiParmInfo();
	final TVideoParmInfo[] video = new TVideoParmInfo[CHANNELS];
	final TAlarmParmInfo[] alarm = new TAlarmParmInfo[CHANNELS];
	/** Every channel records all the time from this moment (recorder clock) on. */
	long recSince;
	/** PTZ axes: pan (wraps at 360), tilt, zoom, focus, iris; each moves at its rate per speed unit. */
	private double[] ptz = { 0, 0, 1, 50, 50 };
	private final int[] motion = new int[5];
	private long motionAt;
	private static final double[] RATE = { 4, 4, 0.5, 5, 5 }, MIN = { 0, -90, 1, 0, 0 }, MAX = { 360, 90, 20, 100, 100 };
	private final Map<Integer, double[]> presets = new HashMap<Integer, double[]>();

	private StubRecorder(String address) {
		this.address = address;
		info.SoftWareVersion = "V1.0.0 (stand-in)";
		info.BuildTime = "2014-01-01 00:00:00";
		info.StatusCode = "0";
		if (address.contains(".")) {
			StringBuilder sb = new StringBuilder("SN");
			for (String part : address.split("\\."))
				sb.append(String.format(Locale.US, "%03d", Long.parseLong("0" + part.replaceAll("\\D", ""))));
			info.SerialNo = sb.toString();
		} else info.SerialNo = address;
		Factory();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Now() - 7 * 24 * HOUR);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		recSince = c.getTimeInMillis();
	}

	/** The recorder at this address, or null when there is nothing to connect to. */
	public static synchronized StubRecorder Get(String address) {
		if (address == null || address.trim().length() == 0)
			return null;
		StubRecorder r = recorders.get(address.trim());
		if (r == null)
			recorders.put(address.trim(), r = new StubRecorder(address.trim()));
		return r;
	}

	/** The recorder at this address that answers on this port, or null (P2P device IDs need no port). */
	public static StubRecorder Get(String address, int port) {
		StubRecorder r = Get(address);
		return r != null && r.address.contains(".") && port != Port(r.address) ? null : r;
	}

	private static int Port(String address) {
		QqzmSearchParser search = new QqzmSearchParser();
		search.GetDeviceFromServer();
		for (TDeviceInfor d; (d = search.GetNextDevice()) != null;)
			if (address.equals(d.DeviceLocalIP))
				return d.TcpPort;
		return 34567;
	}

	public boolean Accepts(String user, String password) {
		return "admin".equals(user) && (password == null || password.length() == 0);
	}

	/** Factory values of every setting; presets cleared. Disks and recordings stay. */
	synchronized void Factory() {
		clockOffset = 0;
		dataFormat = dateSeparator = timeFormat = 1;
		overwrite = 1;
		net.Dhcpenable0 = 0;
		net.hostIp = address.contains(".") ? address : "127.0.0.1";
		net.sub_mask = "255.0.0.0";
		net.gate_way = net.dnsaddress = "127.0.0.1";
		wifi.Enable = 0;
		wifi.SSID = wifi.Password = "";
		for (int i = 0; i < CHANNELS; i++) {
			video[i] = new TVideoParmInfo();
			video[i].Channel = i;
			video[i].Resolution = 1;
			video[i].FrameRate = 25;
			video[i].BitRate = 1024;
			alarm[i] = new TAlarmParmInfo();
			alarm[i].Channel = i;
			alarm[i].MotionEnable = 1;
			alarm[i].Sensitivity = 3;
			alarm[i].RecordEnable = 1;
		}
		Ptz(0, 0);
		presets.clear();
	}

	/** The recorder's clock. */
	long Now() {
		return System.currentTimeMillis() + clockOffset;
	}

	/** Bytes a channel records in ms milliseconds at its bit rate. */
	long Bytes(int channel, long ms) {
		return video[channel].BitRate * ms / 8;
	}

	/** Disk space used in MB, the first disk filled first. */
	long UsedMB() {
		long bytes = 0;
		for (int i = 0; i < CHANNELS; i++)
			bytes += Bytes(i, Math.max(0, Now() - recSince));
		return Math.min(bytes >> 20, (long) DISK_MB[0] + DISK_MB[1]);
	}

	/** Applies a PTZ command (AcLive's codes); true when the camera moved or is moving. */
	synchronized boolean Ptz(int cmd, int param) {
		Settle();
		double[] before = ptz.clone();
		int s = Math.max(param, 1);
		int[] v = new int[5];
		switch (cmd) {
			case 0: break;								// stop (also ends auto-run)
			case 9: v[1] = s; break;					// up
			case 10: v[1] = -s; break;					// down
			case 11: v[0] = -s; break;					// left
			case 12: v[0] = s; break;					// right
			case 21: v[0] = -s; v[1] = s; break;		// up left
			case 22: v[0] = -s; v[1] = -s; break;		// down left
			case 23: v[0] = s; v[1] = s; break;			// up right
			case 24: v[0] = s; v[1] = -s; break;		// down right
			case 5: v[2] = -s; break;					// zoom out
			case 6: v[2] = s; break;					// zoom in
			case 7: v[3] = s; break;					// focus +
			case 8: v[3] = -s; break;					// focus -
			case 13: v[4] = s; break;					// iris +
			case 14: v[4] = -s; break;					// iris -
			case 15: v[0] = s; break;					// auto-run: pans round until stopped
			case 16: if (presets.containsKey(param)) ptz = presets.get(param).clone(); break;
			case 17: presets.put(param, ptz.clone()); return false;
			case 18: presets.remove(param); return false;
			default: return false;
		}
		System.arraycopy(v, 0, motion, 0, 5);
		boolean moving = false;
		for (int m : v)
			moving |= m != 0;
		return moving || !java.util.Arrays.equals(before, ptz);
	}

	private void Settle() {
		long now = System.currentTimeMillis();
		double dt = (now - motionAt) / 1000.0;
		motionAt = now;
		for (int i = 0; i < 5; i++) {
			ptz[i] += motion[i] * RATE[i] * dt;
			ptz[i] = i == 0 ? (ptz[i] % 360 + 360) % 360 : Math.max(MIN[i], Math.min(MAX[i], ptz[i]));
		}
	}

	/** The camera's position as its picture shows it. */
	synchronized String PtzText() {
		Settle();
		return String.format(Locale.US, "pan %d  tilt %d  zoom %.1fx", Math.round(ptz[0]) % 360, Math.round(ptz[1]), ptz[2]);
	}

	/** Recordings of a channel overlapping [from, to) (recorder clock): one-hour files of type 4. */
	public synchronized List<TVideoFile> Recordings(int channel, long from, long to) {
		List<TVideoFile> list = new ArrayList<TVideoFile>();
		if (channel < 0 || channel >= CHANNELS)
			return list;
		long now = Now();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Math.max(from, recSince));
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		for (long h = c.getTimeInMillis(); h < Math.min(to, now); h += HOUR) {
			long s = Math.max(h, recSince), e = Math.min(h + HOUR, now);
			if (s < e && s < to && e > from) {
				TVideoFile f = new TVideoFile();
				f.FileName = String.format(Locale.US, "ch%02d_%s_%s.h264", channel + 1, Stamp(s), Stamp(e));
				f.nFileSize = (int) Math.min(Integer.MAX_VALUE, Bytes(channel, e - s));
				f.nFileType = 4;
				f.Channel = channel;
				c.setTimeInMillis(s);
				f.syear = (short) c.get(Calendar.YEAR);
				f.smonth = (short) (c.get(Calendar.MONTH) + 1);
				f.sday = (byte) c.get(Calendar.DAY_OF_MONTH);
				f.shour = (byte) c.get(Calendar.HOUR_OF_DAY);
				f.sminute = (byte) c.get(Calendar.MINUTE);
				f.ssecond = (byte) c.get(Calendar.SECOND);
				c.setTimeInMillis(e);
				f.eyear = (short) c.get(Calendar.YEAR);
				f.emonth = (short) (c.get(Calendar.MONTH) + 1);
				f.eday = (byte) c.get(Calendar.DAY_OF_MONTH);
				f.ehour = (byte) c.get(Calendar.HOUR_OF_DAY);
				f.eminute = (byte) c.get(Calendar.MINUTE);
				f.esecond = (byte) c.get(Calendar.SECOND);
				list.add(f);
			}
		}
		return list;
	}

	/** {channel, start, end} of a recording's file name, or null when it names none. */
	static long[] ParseFile(String name) {
		try {
			String[] p = name.substring(0, name.lastIndexOf('.')).split("_");
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			return new long[] { Integer.parseInt(p[0].substring(2)) - 1, f.parse(p[1]).getTime(), f.parse(p[2]).getTime() };
		} catch (Exception e) {
			return null;
		}
	}

	static String Stamp(long ms) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(ms);
	}

	public static long Millis(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTimeInMillis();
	}

	/** Copies the public fields of one object into another of the same class; returns the copy. */
	public static <T> T Copy(Object from, T to) {
		try {
			for (Field f : from.getClass().getFields())
				if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()))
					f.set(to, f.get(from));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return to;
	}
}
