/*
 * Checks storage and update rules outside the screens. It covers LocalFile's extension filter,
 * Config's saved alarm events, device lists, play history and groups, FileInfoSearchRet's
 * start-time arithmetic, and UpdateTask's check-then-download path. The update test runs a local
 * HttpServer on a free port and points UpdateTask at it through the update.url system property.
 * The server answers /update with an XML that names a version and the /app.apk location. tearDown
 * clears the property, stops the server and removes the downloaded apk and its two parent folders,
 * so each test starts without them.
 */
package com.telbeNex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.bean.FileInfoSearchRet;
import com.telbeNex.bean.ThingsInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.tool.LocalFile;
import com.telbeNex.tool.UpdateTask;
import com.telbeNex.ui.AcMainx;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rule tests: LocalFile's extension matching, saved alarm events; UpdateTask's check and download. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	/**
	 * The fixed path where the download is expected to land; both the installer intent and the
	 * file bytes are checked against it.
	 */
	private static final File APK = new File("/sdcard/NewMEye/UpdateAPK/update.apk");

	@After
	public void tearDown() {
		System.clearProperty("update.url");
		if (server != null)
			server.stop(0);
		APK.delete();
		// File.delete removes only empty directories, so the order apk, folder, parent matters;
		// any other file left there silently stops the cleanup.
		APK.getParentFile().delete();
		APK.getParentFile().getParentFile().delete();
	}

	@Test
	public void matchExtFilesIgnoresCaseSortsByNameAndIsNullForNoFolder() throws Exception {
		File dir = tmp.getRoot();
		// Covers case (b.MP4), a longer extension that must not match (d.mp4x) and another type
		// (c.jpeg).
		for (String name : new String[] { "b.MP4", "a.mp4", "c.jpeg", "d.mp4x" })
			new File(dir, name).createNewFile();
		List<String> want = Arrays.asList(new File(dir, "a.mp4").getPath(), new File(dir, "b.MP4").getPath());
		// Either spelling of the extension gives the same two paths, sorted by name so a.mp4 comes
		// before b.MP4.
		assertEquals(want, LocalFile.GetMatchExtFiles(dir.getPath(), "MP4"));
		assertEquals(want, LocalFile.GetMatchExtFiles(dir.getPath(), "mp4"));
		// A folder that does not exist gives null rather than an empty list.
		assertNull(LocalFile.GetMatchExtFiles(new File(dir, "none").getPath(), "mp4"));
	}

	private static String time(int i) {
		// Turns a count of seconds into a clock time within one hour; i = 104 gives 10:01:44.
		return String.format("2020-01-01 10:%02d:%02d", i / 60, i % 60);
	}

	@Test
	public void savedEventsReadOldestFirstAndKeepTheNewest100() {
		Context ctx = RuntimeEnvironment.getApplication();
		List<ThingsInfo> events = new ArrayList<ThingsInfo>();
		// Writes 105 events, newest first (104 down to 0). Reading must keep 100 and return them
		// oldest first, so events 0 to 4 are dropped and index 0 holds event 5.
		for (int i = 104; i >= 0; i--)
			events.add(new ThingsInfo("127.0.0.11", "alarm" + i, time(i)));
		Config.savaThings_show(events, ctx);
		List<ThingsInfo> read = Config.readThings_show(ctx);
		assertEquals(100, read.size());
		for (int i = 0; i < 100; i++) {
			assertEquals(time(i + 5), read.get(i).getTime());
			assertEquals("alarm" + (i + 5), read.get(i).getThings());
			assertEquals("127.0.0.11", read.get(i).getAddress());
		}
	}

	@Test
	public void savedDeviceListsReadBackOnceAndWhole() {
		Context ctx = RuntimeEnvironment.getApplication();
		DeviceInfo gate = new DeviceInfo("Gate", "127.0.0.21", 34567, "admin", "", null, "", "");
		gate.setTime("2024-01-01 00:00:00");
		Config.WriteDeviceList(Arrays.asList(gate), ctx);
		// The first read is discarded; the second must still give exactly one device, so reading
		// neither uses up nor duplicates the saved list.
		Config.ReadDeviceList(ctx);
		assertEquals(1, Config.ReadDeviceList(ctx).size());
		// the play history keeps each device's time and company id
		gate.setViewCount(0);
		gate.setCompanyId(7);
		Config.WriteDeviceListHistory(Arrays.asList(gate), ctx);
		DeviceInfo shown = Config.ReadDeviceListHistory(ctx).get(0);
		assertEquals("2024-01-01 00:00:00", shown.getTime());
		assertEquals(7, shown.getCompanyId());
		// a group written with no devices reads back empty
		Config.WriteChildList(Arrays.asList(Arrays.asList(0, 1), new ArrayList<Integer>()), ctx);
		// The empty inner group survives the round trip instead of being dropped.
		assertEquals(Arrays.asList(Arrays.asList(0, 1), Arrays.asList()), Config.ReadChildList(ctx));
	}

	@Test
	public void searchResultStartMinuteCarriesIntoTheHour() {
		FileInfoSearchRet file = new FileInfoSearchRet();
		file.setStart_hour(9);
		file.setStart_min((byte) 58);
		// The assertion expects this int call to add 5 minutes to the 58 already set: 9 h plus 63
		// min carries to 10:03:00.
		file.setStart_min(5);
		assertEquals("10:03:00", file.getStartTime());
	}

	/** Serves the update check's answer, with this version, and the apk that it names. */
	private String serve(int[] version, byte[] apk) throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/app.apk", ex -> {
			// The length is sent up front, so the response carries an exact size for the download
			// to read.
			ex.sendResponseHeaders(200, apk.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(apk);
			}
		});
		server.createContext("/update", ex -> {
			// version is read from the array on each request, so the test can change the answer
			// between checks without restarting the server. The log attribute holds a literal
			// backslash-n.
			byte[] xml = ("<update><version value=\"" + version[0] + "\"/><item target=\"" + base
					+ "/app.apk\" log=\"a\\nb\"/></update>").getBytes("UTF-8");
			ex.sendResponseHeaders(200, xml.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(xml);
			}
		});
		server.start();
		return base + "/update";
	}

	@Test
	public void updateCheckDownloadsANewerVersionAndOpensTheInstaller() throws Exception {
		byte[] apk = new byte[30000];
		// The bytes cycle through every value, so a truncated or shifted download fails the array
		// comparison.
		for (int i = 0; i < apk.length; i++)
			apk[i] = (byte) i;
		int[] version = { 2 };
		System.setProperty("update.url", serve(version, apk));
		AcMainx main = AppHost.start();
		new UpdateTask(main, null).execute();
		Intent[] started = new Intent[1];
		// Polls until the task starts an activity, storing it through the one-element array for
		// the checks below.
		assertTrue(AppHost.waitFor(() -> (started[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null, 10000));
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		assertEquals(Uri.fromFile(APK), started[0].getData());
		assertArrayEquals(apk, Files.readAllBytes(APK.toPath()));
		ProgressDialog dlg = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The progress dialog reached the full apk length and was dismissed once the download
		// ended.
		assertEquals(apk.length, dlg.getProgress());
		assertFalse(dlg.isShowing());

		// the app's own version (1): nothing to download
		version[0] = 1;
		new UpdateTask(main, null).execute();
		String none = main.getString(R.string.no_need_update);
		// Waits for the latest dialog to contain the no_need_update text; unlike the download
		// dialog, it stays showing.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(none), 10000));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
