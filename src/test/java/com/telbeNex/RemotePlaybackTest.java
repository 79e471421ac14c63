/*
 * Drives the Playback tab (VideoSearch) inside AcMainx against two saved recorders. Group, device,
 * video type and channel are chosen through the screen's spinners, and the date and hour range
 * through its picker dialogs, before search is pressed. runSearch treats a change of the list's
 * adapter object as the end of a search, so failures must also install a new adapter. One test
 * opens a result in VodPreview, waits for a frame and the playing state, and then feeds the result
 * back to the host so the played row changes colour. Another test covers equal times, a refused
 * login and a type with no recordings.
 */
package com.telbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.VideoSearch;
import com.telbeNex.ui.VodPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The "Playback" tab (VideoSearch) searches a recorder's recordings; VodPreview plays one. */
@RunWith(RobolectricTestRunner.class)
public class RemotePlaybackTest {
	private AcMainx main;
	/**
	 * The VideoSearch child captured by open(); every helper reads its views from it.
	 */
	private Activity search;

	/** Two saved devices (the second with a password the recorder refuses), then the Playback tab. */
	private void open() {
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		list.add(device("Hall", ""));
		list.add(device("Gate", "secret"));
		// Written before AppHost.start so the device spinner is filled from this list.
		Config.WriteDeviceList(list, RuntimeEnvironment.getApplication());
		main = AppHost.start();
		main.findViewById(R.id.tvThings_Happen).performClick();
		AppHost.idle(100);
		search = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(search instanceof VideoSearch);
	}

	private static DeviceInfo device(String name, String password) {
		DeviceInfo d = new DeviceInfo();
		d.setName(name);
		// Each name maps to its own loopback address; both devices share the port, user name and
		// serial flag.
		d.setAddress(name.equals("Hall") ? "127.0.0.21" : "127.0.0.22");
		d.setPort(34567);
		d.setUserName("admin");
		d.setPassword(password);
		d.isSerial = true;
		return d;
	}

	private void select(int spinner, int position) {
		((Spinner) search.findViewById(spinner)).setSelection(position);
		// Gives the screen's selection handling time to run before the next step reads or changes
		// anything.
		AppHost.idle(100);
	}

	/** Yesterday, from..to o'clock, through the screen's date and time pickers. */
	private void range(int from, int to) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls month and year as needed; on the 1st of a month the date becomes the
		// last day of the previous month.
		c.add(Calendar.DAY_OF_MONTH, -1);
		search.findViewById(R.id.btnDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The date reaches the screen only through the positive button, as a user would confirm
		// it.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		time(R.id.btnStart, from);
		time(R.id.btnEnd, to);
	}

	private void time(int button, int hour) {
		search.findViewById(button).performClick();
		TimePickerDialog dlg = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Minutes are always zero, so range(8, 11) means 08:00 to 11:00.
		dlg.updateTime(hour, 0);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(50);
	}

	/** Search; waits for the results (or the error) to be shown. */
	private ListView runSearch() {
		ListView lv = (ListView) search.findViewById(R.id.lvResult);
		// Holds the adapter object from before the click. Any new adapter, even an empty one, ends
		// the wait, which is how the error cases still return a list.
		Object before = lv.getAdapter();
		search.findViewById(R.id.btnSearch).performClick();
		// Fails if no new adapter appears within 10 seconds.
		assertTrue(AppHost.waitFor(() -> lv.getAdapter() != before, 10000));
		AppHost.idle(100);
		return lv;
	}

	private String count() {
		return ((TextView) search.findViewById(R.id.tvCount)).getText().toString();
	}

	@Test
	public void searchListsRecordings() {
		open();
		Spinner group = (Spinner) search.findViewById(R.id.spdevice_group);
		// By default the group spinner shows the dl_group entry, and the device spinner lists both
		// saved devices with Hall selected.
		assertEquals(search.getString(R.string.dl_group), group.getSelectedItem());
		Spinner device = (Spinner) search.findViewById(R.id.btndevice);
		assertEquals(2, device.getCount());
		assertEquals("Hall", device.getSelectedItem());
		select(R.id.spdevice_group, 0);
		select(R.id.btndevice, 0);
		select(R.id.spVideoType, 1);	// Regular
		select(R.id.spChannel, 2);		// CH03
		range(8, 11);
		ListView lv = runSearch();
		// The 08 to 11 range on the third channel gives three recordings; the count label and the
		// adapter agree.
		assertEquals("3", count());
		assertEquals(3, lv.getAdapter().getCount());
		// The row's texts are checked as one newline-joined string: the span first, then the
		// channel and size further on.
		String row = AppHost.texts(lv.getAdapter().getView(0, null, lv));
		assertTrue(row, row.startsWith("08:00:00 - 09:00:00\n"));
		assertTrue(row, row.contains("03\n439.45 M"));
	}

	@Test
	public void playedRecordingGreysItsRow() throws Exception {
		open();
		range(8, 10);
		ListView lv = runSearch();
		assertEquals(2, lv.getAdapter().getCount());
		// Row 1 is the 09 to 10 recording, and its range text starts white.
		TextView range = (TextView) lv.getChildAt(1).findViewById(R.id.tvRange);
		assertEquals(Color.WHITE, range.getCurrentTextColor());
		// The click goes through the host, so the started-for-result intent is recorded on main
		// rather than on the child.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
		Intent it = started.intent;
		// VodPreview is built standalone from that intent; its title joins the channel and the
		// span.
		Activity vod = Robolectric.buildActivity(VodPreview.class, it).setup().get();
		assertEquals("CH01  09:00:00 - 10:00:00",
				((TextView) vod.findViewById(R.id.tvTitle)).getText().toString());
		TextView state = (TextView) vod.findViewById(R.id.tvState);
		ImageView img = (ImageView) vod.findViewById(R.id.imgVod);
		// Playback counts as running only once an image is drawn and the state text reads the
		// playing string, within 5 seconds.
		assertTrue(AppHost.waitFor(() -> img.getDrawable() != null
				&& vod.getString(R.string.playing).equals(state.getText().toString()), 5000));
		vod.findViewById(R.id.btnBack).performClick();
		assertTrue(vod.isFinishing());
		// The result goes back as Android 15 delivers it: to AcMainx with the child's embedded id,
		// which ActivityGroup hands to VideoSearch (Robolectric's receiveResult drops the id).
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
				ClassParameter.from(String.class, ReflectionHelpers.getField(search, "mEmbeddedID")),
				ClassParameter.from(int.class, started.requestCode),
				ClassParameter.from(int.class, Shadows.shadowOf(vod).getResultCode()),
				ClassParameter.from(Intent.class, null),
				ClassParameter.from(Class.forName("android.app.ComponentCaller"), null),
				ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		// After the result arrives, only the played row changes colour; row 0 stays white, so the
		// marking is per row.
		AppHost.idle(100);
		range = (TextView) lv.getChildAt(1).findViewById(R.id.tvRange);
		assertEquals(Color.rgb(89, 80, 80), range.getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) lv.getChildAt(0).findViewById(R.id.tvRange)).getCurrentTextColor());
	}

	@Test
	public void errors() {
		open();
		// Equal start and end hours are rejected before any search, with the error_time toast.
		range(10, 10);
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals(search.getString(R.string.error_time), ShadowToast.getTextOfLatestToast());

		range(8, 10);
		assertEquals(2, runSearch().getAdapter().getCount());
		search.findViewById(R.id.searchSettingsVisibility).performClick();	// the settings again
		select(R.id.btndevice, 1);		// Gate: the login is refused
		// Clears earlier toasts, so the error toast checked below must come from this search.
		ShadowToast.reset();
		assertEquals(0, runSearch().getAdapter().getCount());
		assertEquals(search.getString(R.string.error_video), ShadowToast.getTextOfLatestToast());
		// A failed search also resets the count label to 0.
		assertEquals("0", count());

		select(R.id.btndevice, 0);
		// Switches back to Hall and picks a type it has no recordings for; this gives the same
		// empty list and toast as the refused login.
		select(R.id.spVideoType, 2);	// Manual: the recorder has none
		ShadowToast.reset();
		assertEquals(0, runSearch().getAdapter().getCount());
		assertEquals(search.getString(R.string.error_video), ShadowToast.getTextOfLatestToast());
		assertEquals("0", count());
	}
}
