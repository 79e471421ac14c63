/*
 * Exercises the per-device settings pages that the app reaches by long-pressing a device row and
 * choosing stream_info. It checks what each page reads from the recorder, what it writes back and
 * how the session ends. startWith writes the recorders to the saved list and starts the app,
 * storing it in the static main that settings and the tests share. settings then opens
 * AcLocalSettings for a row, and page clicks an entry, builds the child activity from the started
 * intent and waits until its wait dialog closes. question, click and toast wait for the dialogs
 * and toasts that pages raise from worker threads, so tests must call them in the order each page
 * produces them.
 */
package com.telbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.Player.Core.DvrSettingCore;
import com.Player.Core.StubRecorder;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.ui.AcEthernet;
import com.telbeNex.ui.AcLocalSettings;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.AcSdcardsettings;
import com.telbeNex.ui.AcStorageManage;
import com.telbeNex.ui.AcSystemSetting;
import com.telbeNex.ui.AcTimeSet;
import com.telbeNex.ui.StreamData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** AcLocalSettings and its pages, reached from the device list as the app does. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
	/**
	 * Set by startWith and read by settings; the field is static and shared by every test in the
	 * class, so each test calls startWith before anything else.
	 */
	static AcMainx main;

	/** Saves recorders at 127.0.0.11.. ("admin" and these passwords), then starts the app. */
	static void startWith(String... passwords) {
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		for (int i = 0; i < passwords.length; i++) {
			DeviceInfo d = new DeviceInfo();
			d.Name = "NVR" + (i + 1);
			d.Address = "127.0.0." + (11 + i);
			d.Port = 34567;
			d.UserName = "admin";
			d.Password = passwords[i];
			list.add(d);
		}
		// The list is written before AppHost.start so the device list loads these recorders when
		// the app comes up.
		Config.WriteDeviceList(list, RuntimeEnvironment.getApplication());
		main = AppHost.start();
	}

	/** Device list -> long-press row -> stream_info -> AcLocalSettings. */
	static AcLocalSettings settings(int row) {
		DeviceListTest.longPress(main, row, R.id.stream_info);
		// The long-press menu item starts AcLocalSettings from main, so its intent is taken from
		// main's shadow.
		Intent it = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(AcLocalSettings.class, it).setup().get();
	}

	/** Clicks a row of AcLocalSettings and opens the page it starts, waiting for its read. */
	static <T extends Activity> T page(Activity from, int rowId, Class<T> cls) {
		from.findViewById(rowId).performClick();
		// The page's intent is taken from the activity that was clicked, and setup runs it through
		// create, start and resume so that its read begins.
		T page = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
		// The latest dialog right after setup is taken to be the page's wait dialog; the page is
		// returned only once that dialog hides, meaning its read has finished.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.waitFor(() -> !wait.isShowing(), 5000));
		return page;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a question dialog (not a wait dialog) to show. */
	static AlertDialog question() {
		assertTrue(AppHost.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog extends AlertDialog, so it is excluded here to skip the wait dialogs.
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		}, 5000));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void click(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		AppHost.idle(100);
	}

	/** Waits for a page's worker thread to answer with this toast. */
	static void toast(int res) {
		String want = RuntimeEnvironment.getApplication().getString(res);
		// The wanted text doubles as the failure message, so a failed test names the toast that
		// never came.
		assertTrue(want, AppHost.waitFor(() -> want.equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void ethernetShowsSavesAndReboots() {
		startWith("");
		AcLocalSettings s = settings(0);
		AcEthernet e = page(s, R.id.llethernet, AcEthernet.class);
		CheckBox dhcp = (CheckBox) e.findViewById(R.id.cbUseDhcp);
		EditText ip = (EditText) e.findViewById(R.id.edtIp);
		assertFalse(dhcp.isChecked());
		assertEquals("127.0.0.11", ip.getText().toString());
		assertEquals("255.0.0.0", text(e, R.id.edtSubnetmask));
		assertEquals("127.0.0.1", text(e, R.id.edtGateway));
		assertEquals("127.0.0.1", text(e, R.id.edtDNS));
		dhcp.setChecked(true);
		// Checking DHCP disables the manual fields; it is unchecked again so the fields are
		// enabled before the new address is typed.
		assertFalse(ip.isEnabled() || e.findViewById(R.id.edtDNS).isEnabled());
		dhcp.setChecked(false);
		ip.setText("127.0.0.21");
		e.findViewById(R.id.ehternetsure).performClick();
		AlertDialog q = question();
		assertEquals(e.getString(R.string.ethernetQ), shadowOf(q).getMessage().toString());
		// Declining the question leaves the page open and saves nothing.
		click(q, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(e.isFinishing());
		e.findViewById(R.id.ehternetsure).performClick();
		click(question(), DialogInterface.BUTTON_POSITIVE);
		// Accepting the question leads to the success toast, and the page finishes.
		toast(R.string.ethernetSuccess);
		assertTrue(e.isFinishing());
		// Reopening the page reads the address back, showing that the save reached the recorder.
		AcEthernet again = page(s, R.id.llethernet, AcEthernet.class);
		assertEquals("127.0.0.21", text(again, R.id.edtIp));
	}

	static double gb(Activity a, int id) {
		// Strips the unit, so "1863.02GB" gives 1863.02.
		return Double.parseDouble(text(a, id).replace("GB", ""));
	}

	@Test
	public void storageShowsSavesModeAndFormats() {
		startWith("");
		AcLocalSettings s = settings(0);
		AcStorageManage m = page(s, R.id.storageManage, AcStorageManage.class);
		assertEquals("1863.02GB", text(m, R.id.allTwo));
		assertEquals("931.51GB", text(m, R.id.allThree));
		// allOne is the sum of the two disks: 1863.02 + 931.51 = 2794.53.
		assertEquals("2794.53GB", text(m, R.id.allOne));
		assertTrue(gb(m, R.id.STwo) < 1800);	// a week of recordings
		Spinner mode = (Spinner) m.findViewById(R.id.HddSpinner);
		// Mode 1 is selected at first; mode 0 is chosen and saved, and the reopened page reads it
		// back.
		assertEquals(1, mode.getSelectedItemPosition());
		mode.setSelection(0);
		// The idle lets the spinner's selection listener run before the save click.
		AppHost.idle(100);
		m.findViewById(R.id.alarmstorageSure).performClick();
		toast(R.string.ethernetSuccess);
		assertTrue(m.isFinishing());

		m = page(s, R.id.storageManage, AcStorageManage.class);
		assertEquals(0, ((Spinner) m.findViewById(R.id.HddSpinner)).getSelectedItemPosition());
		m.findViewById(R.id.formattingSD).performClick();
		click(question(), DialogInterface.BUTTON_POSITIVE);
		// After formatting, the reopened page shows STwo back at the full 1863.02 and SOne at
		// 2794.53, within 0.1.
		toast(R.string.formattingSDSuccess);
		m = page(s, R.id.storageManage, AcStorageManage.class);
		assertEquals(1863.02, gb(m, R.id.STwo), 0.1);
		assertEquals(2794.53, gb(m, R.id.SOne), 0.1);
	}

	@Test
	public void phoneStorageAndSdQuery() {
		startWith("");
		AcLocalSettings s = settings(0);
		// With ShadowStatFs's 4096-byte blocks, the total is 1000000 × 4096 / 1048576 ≈ 3906 MB,
		// free is 250000 blocks ≈ 976 MB, and used is 750000 blocks ≈ 2929 MB, each rounded down.
		// Used is therefore computed from blocks and not as 3906 − 976.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 250000, 250000);
		s.findViewById(R.id.llsdcardsettings).performClick();
		Activity p = Robolectric.buildActivity(AcSdcardsettings.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals("Total: 3906MB", text(p, R.id.sdTotal));
		assertEquals("Used (MB): 2929", text(p, R.id.sdUsed));
		assertEquals("Free: 976MB", text(p, R.id.sdRemain));
		// With storage removed, the page shows the NoSdcard text in the used field.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		s.findViewById(R.id.llsdcardsettings).performClick();
		p = Robolectric.buildActivity(AcSdcardsettings.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals(p.getString(R.string.NoSdcard), text(p, R.id.sdUsed));
		s.findViewById(R.id.llsdcradquery).performClick();
		// The SD query row only toasts a fixed text.
		assertEquals("sdcradquery", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void systemShowsRebootsAndRestores() {
		startWith("");
		// AcLogo starts the P2P client on its own thread
		assertTrue(AppHost.waitFor(() -> StubRecorder.natInited, 5000));
		AcLocalSettings s = settings(0);
		AcSystemSetting y = page(s, R.id.llsystemsettings, AcSystemSetting.class);
		// The P2P status further down reads allSuccess only once the client has started, which the
		// wait above makes sure of.
		assertEquals("V1.0.0 (stand-in)", text(y, R.id.systemVersion));
		assertEquals("2014-01-01 00:00:00", text(y, R.id.systemBuildTime));
		assertEquals("SN127000000011", text(y, R.id.systemNumber));
		assertEquals("0", text(y, R.id.systemStatusMa));
		assertEquals(y.getString(R.string.allSuccess), text(y, R.id.systemP2pStatus));
		// Reboot toasts at once, with no question, and closes the page.
		y.findViewById(R.id.systemReboot).performClick();
		assertEquals(y.getString(R.string.rootSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(y.isFinishing());

		// change the network and the date format, then restore
		AcEthernet e = page(s, R.id.llethernet, AcEthernet.class);
		((CheckBox) e.findViewById(R.id.cbUseDhcp)).setChecked(true);
		e.findViewById(R.id.ehternetsure).performClick();
		// The reboot question is declined, yet the reopened page shows DHCP checked, so the
		// setting is saved before that question is asked.
		click(question(), DialogInterface.BUTTON_NEGATIVE);
		AcTimeSet t = page(s, R.id.lltimesettings, AcTimeSet.class);
		((Spinner) t.findViewById(R.id.spDateFormat)).setSelection(2);
		t.findViewById(R.id.timesure).performClick();
		toast(R.string.ethernetSuccess);
		e = page(s, R.id.llethernet, AcEthernet.class);
		assertTrue(e.<CheckBox>findViewById(R.id.cbUseDhcp).isChecked());
		assertFalse(e.findViewById(R.id.edtIp).isEnabled());

		y = page(s, R.id.llsystemsettings, AcSystemSetting.class);
		// Restore puts back the network settings first read and date format 0, undoing both
		// changes above.
		y.findViewById(R.id.systemRestore).performClick();
		assertEquals(y.getString(R.string.restoreSuccess), ShadowToast.getTextOfLatestToast());
		e = page(s, R.id.llethernet, AcEthernet.class);
		assertFalse(e.<CheckBox>findViewById(R.id.cbUseDhcp).isChecked());
		assertEquals("127.0.0.11", text(e, R.id.edtIp));
		t = page(s, R.id.lltimesettings, AcTimeSet.class);
		assertEquals(0, t.<Spinner>findViewById(R.id.spDateFormat).getSelectedItemPosition());
	}

	@Test
	public void timeShowsAndSetsClockAndFormats() {
		startWith("");
		AcLocalSettings s = settings(0);
		AcTimeSet t = page(s, R.id.lltimesettings, AcTimeSet.class);
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so one is added; the fields are not zero-padded, as in
		// 2030-5-6.
		assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
				+ c.get(Calendar.DAY_OF_MONTH), text(t, R.id.TimesetSystemDate));
		assertTrue(text(t, R.id.TimesetSystemTime).matches("\\d+:\\d+:\\d+"));
		assertEquals(0, t.<Spinner>findViewById(R.id.spTimeFormat).getSelectedItemPosition());
		t.findViewById(R.id.TimesetSystemDate).performClick();
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based too, so 4 is May, giving the 2030-5-6 checked below.
		dp.updateDate(2030, 4, 6);
		click(dp, DialogInterface.BUTTON_POSITIVE);
		t.findViewById(R.id.TimesetSystemTime).performClick();
		TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
		tp.updateTime(7, 8);
		click(tp, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2030-5-6", text(t, R.id.TimesetSystemDate));
		// The picker's time shows zero-padded with seconds 00, while the reopened page below shows
		// unpadded fields such as "7:8:".
		assertEquals("07:08:00", text(t, R.id.TimesetSystemTime));
		t.<Spinner>findViewById(R.id.spDateFormat).setSelection(1);
		t.<Spinner>findViewById(R.id.spDateBe).setSelection(2);
		t.<Spinner>findViewById(R.id.spTimeFormat).setSelection(1);
		t.findViewById(R.id.timesure).performClick();
		toast(R.string.ethernetSuccess);
		assertTrue(t.isFinishing());

		t = page(s, R.id.lltimesettings, AcTimeSet.class);
		assertEquals("2030-5-6", text(t, R.id.TimesetSystemDate));
		// Only the prefix is checked, since the seconds read back are not fixed.
		assertTrue(text(t, R.id.TimesetSystemTime), text(t, R.id.TimesetSystemTime).startsWith("7:8:"));
		assertEquals(1, t.<Spinner>findViewById(R.id.spDateFormat).getSelectedItemPosition());
		assertEquals(2, t.<Spinner>findViewById(R.id.spDateBe).getSelectedItemPosition());
		assertEquals(1, t.<Spinner>findViewById(R.id.spTimeFormat).getSelectedItemPosition());
	}

	@Test
	public void leavingSettingsStopsTheSession() {
		startWith("", "");
		AcLocalSettings s = settings(0);
		// The settings screen keeps its session in the static StreamData.mDvrSettingCore, captured
		// here to check it after leaving.
		DvrSettingCore first = StreamData.mDvrSettingCore;
		// Both the back button here and the Back key below finish the screen, clear the static
		// field and stop the old core, after which its system info reads null.
		s.findViewById(R.id.btnBack).performClick();
		assertTrue(s.isFinishing());
		assertNull(StreamData.mDvrSettingCore);
		assertNull(first.GetSystermInfo());

		s = settings(1);
		// The second row's page shows that the new session talks to 127.0.0.12.
		assertEquals("127.0.0.12", text(page(s, R.id.llethernet, AcEthernet.class), R.id.edtIp));
		DvrSettingCore second = StreamData.mDvrSettingCore;
		assertNotSame(first, second);
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(s.isFinishing());
		assertNull(StreamData.mDvrSettingCore);
		assertNull(second.GetSystermInfo());
	}
}
