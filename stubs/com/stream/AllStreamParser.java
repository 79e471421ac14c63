// Stand-in for the vendor recorder SDK (the stream parser's recording search,
// com.stream.AllStreamParser), written for this project. It logs in to a stand-in recorder
// (com.Player.Core.StubRecorder), which records every channel all the time in one-hour files of
// type 4 (regular); type 3 asks for every type, other types find none.
package com.stream;

import com.Player.Core.StubRecorder;
import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AllStreamParser {
	private int type;
	private String companyIdentity;
	private StubRecorder recorder;
	private Iterator<TVideoFile> found;

	public AllStreamParser(int type) {
		this.type = type;
	}

	public void SetCompanyIdentity(String identity) {
		companyIdentity = identity;
	}

	/** Logs in: 1 once logged in, -1 when the login is refused, -9 when nothing answers at that address and port. */
	public int Prepare(String address, int port, String user, String password, int channel, int mode, String imsi) {
		StubRecorder r = StubRecorder.Get(address, port);
		if (r == null)
			return -9;
		if (!r.Accepts(user, password))
			return -1;
		recorder = r;
		return 1;
	}

	/** How many recordings of the channel overlap the range; GetOneVideoFile hands them out. */
	public int SearchVideoFile(Date_Time start, Date_Time end, int channel, int type) {
		if (recorder == null)
			return -1;
		List<TVideoFile> list = type == 3 || type == 4
				? recorder.Recordings(channel, Millis(start), Millis(end))
				: Collections.<TVideoFile>emptyList();
		found = list.iterator();
		return list.size();
	}

	private static long Millis(Date_Time t) {
		return StubRecorder.Millis(t.year, t.month, t.day, t.hour, t.minute, t.second);
	}

	public TVideoFile GetOneVideoFile() {
		return found != null && found.hasNext() ? found.next() : null;
	}

	public void Stop() {
		recorder = null;
	}

	public void Cleanup() {
		found = null;
	}
}
