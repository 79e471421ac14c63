// Stand-in for the vendor recorder SDK (the search for recorders on the network / server,
// com.stream.QqzmSearchParser), written for this project. The recorders "on the network" come
// from a small data file, read from the path in system property "stubs.search.file" (default
// stubs/com/stream/search_devices.txt, relative to the working directory); a missing or empty
// file gives none. SetDeviceInfor changes a recorder's entry in memory for the process.
package com.stream;

import com.Player.Core.StubRecorder;
import com.Player.Source.TDeviceInfor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QqzmSearchParser {
	/** The recorders of each data file read so far, with the changes made to them. */
	private static final Map<String, List<TDeviceInfor>> lists = new HashMap<String, List<TDeviceInfor>>();
	private Iterator<TDeviceInfor> found;

	/** How many recorders are found; GetNextDevice hands them out. */
	public int GetDeviceFromServer() {
		List<TDeviceInfor> copies = new ArrayList<TDeviceInfor>();
		synchronized (lists) {
			for (TDeviceInfor d : Devices())
				copies.add(StubRecorder.Copy(d, new TDeviceInfor()));
		}
		found = copies.iterator();
		return copies.size();
	}

	public TDeviceInfor GetNextDevice() {
		return found != null && found.hasNext() ? found.next() : null;
	}

	public void Cleanup() {
		found = null;
	}

	/** Sets the address, mask, gateway and port of the recorder with that serial: 1, or -1 when none has it. */
	public int SetDeviceInfor(TDeviceInfor device) {
		synchronized (lists) {
			for (TDeviceInfor d : Devices())
				if (d.DeviceSeries.equals(device.DeviceSeries)) {
					d.DeviceLocalIP = d.DeviceRemoteIP = device.DeviceLocalIP;
					d.sub_mask = device.sub_mask;
					d.gate_way = device.gate_way;
					d.TcpPort = device.TcpPort;
					return 1;
				}
		}
		return -1;
	}

	/** Lines "serial;local IP;remote IP;TCP port;mask;gateway;mac"; '#' starts a comment line. */
	private static List<TDeviceInfor> Devices() {
		String path = System.getProperty("stubs.search.file", "stubs/com/stream/search_devices.txt");
		List<TDeviceInfor> list = lists.get(path);
		if (list != null)
			return list;
		list = new ArrayList<TDeviceInfor>();
		try {
			BufferedReader in = new BufferedReader(new FileReader(path));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.trim().split(";");
				if (line.trim().startsWith("#") || f.length < 7)
					continue;
				TDeviceInfor d = new TDeviceInfor();
				d.DeviceSeries = f[0].trim();
				d.DeviceLocalIP = f[1].trim();
				d.DeviceRemoteIP = f[2].trim();
				d.TcpPort = Integer.parseInt(f[3].trim());
				d.sub_mask = f[4].trim();
				d.gate_way = f[5].trim();
				d.mac = f[6].trim();
				list.add(d);
			}
			in.close();
		} catch (IOException e) {
			// no data file: no recorders on the network
		}
		lists.put(path, list);
		return list;
	}
}
