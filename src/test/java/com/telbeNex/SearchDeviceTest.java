/*
 * Drives the recorder search reached from the device list's Add dialog, in both the by-IP and
 * by-ID forms (AcDeviceInfoModetwo), through to the AcSearchDevice results. search() treats a new
 * results adapter as the end of a search. It compares against the adapter of any earlier
 * AcSearchDevice, so a repeated search is not mistaken for a finished one. The tests check that
 * picking a row fills the form and Save adds the device to StreamData.deviceList. They also check
 * that an address edited in AcSetSearchDevice shows in the next search, and that an empty source
 * named by the stubs.search.file property gives an empty list and the not_search toast.
 */
package com.telbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telbeNex.ui.AcDeviceInfoModetwo;
import com.telbeNex.ui.AcDeviceList;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.AcSearchDevice;
import com.telbeNex.ui.AcSetSearchDevice;
import com.telbeNex.ui.StreamData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The recorder search of the add-device form, from the device list's Add. */
@RunWith(RobolectricTestRunner.class)
public class SearchDeviceTest {
	/**
	 * Set by openSearch; current() and search() read the child of this host.
	 */
	private AcMainx main;

	private Activity current() {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Device list -> Add -> "by IP" or "by ID" -> the form's search button -> the found list. */
	private ListView openSearch(boolean byIp) {
		main = AppHost.start();
		// The host opens on the device list, whose Add button shows a dialog for choosing the form
		// type.
		current().findViewById(R.id.btnAdd).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(byIp ? R.id.address_btn : R.id.serial_btn).performClick();
		AppHost.idle(100);
		assertTrue(current() instanceof AcDeviceInfoModetwo);
		return search();
	}

	/** The form's search button; waits for the search to end. */
	private ListView search() {
		// Returns null before the first search. before is then null, and any adapter ends the
		// wait.
		Activity old = main.getLocalActivityManager().getActivity(AcSearchDevice.class.getName());
		final Object before = old == null ? null : ((ListView) old.findViewById(R.id.lvSearchDevice)).getAdapter();
		current().findViewById(R.id.btnSearch).performClick();
		AppHost.idle(100);
		assertTrue(current() instanceof AcSearchDevice);
		final ListView lv = (ListView) current().findViewById(R.id.lvSearchDevice);
		// Waits up to 5 seconds for an adapter that differs from the earlier one.
		assertTrue(AppHost.waitFor(() -> lv.getAdapter() != null && lv.getAdapter() != before, 5000));
		return lv;
	}

	@Test
	public void pickFillsFormAndSaveAddsDevice() {
		ListView lv = openSearch(true);
		assertEquals(3, lv.getAdapter().getCount());
		// Each row's text starts with the recorder's address, followed by its serial on the next
		// line.
		assertTrue(AppHost.texts(lv.getAdapter().getView(0, null, lv)).startsWith("127.0.0.11\nNVR0001A2B3"));
		Shadows.shadowOf(lv).performItemClick(0);
		AppHost.idle(100);
		Activity form = current();
		assertTrue(form instanceof AcDeviceInfoModetwo);
		assertEquals("127.0.0.11", ((EditText) form.findViewById(R.id.edtDeviceID1)).getText().toString());
		// The picked row also fills in the port, not only the address.
		assertEquals("34567", ((EditText) form.findViewById(R.id.edtPort)).getText().toString());
		form.findViewById(R.id.btnSave).performClick();
		AppHost.idle(100);
		assertTrue(current() instanceof AcDeviceList);
		// Save returns to the device list holding exactly one device, whose entry shows the
		// address and address:port.
		assertEquals(1, StreamData.deviceList.size());
		assertEquals("127.0.0.11", StreamData.deviceList.get(0).getAddress());
		assertEquals("[127.0.0.11 127.0.0.11:34567]", DeviceListTest.names(main).toString());

		// ID mode: the serial goes into the form
		Activity list = current();
		list.findViewById(R.id.btnAdd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.serial_btn).performClick();
		AppHost.idle(100);
		lv = search();
		Shadows.shadowOf(lv).performItemClick(1);
		AppHost.idle(100);
		// In ID mode the picked row's serial fills edtDeviceID rather than the address field.
		assertEquals("NVR0002C4D5", ((EditText) current().findViewById(R.id.edtDeviceID)).getText().toString());
	}

	@Test
	public void changedAddressShowsInNextSearch() {
		ListView lv = openSearch(true);
		Activity search = current();
		// The settings button is clicked on a freshly made row view rather than a child already
		// laid out in the list.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.setting).performClick();
		Intent it = Shadows.shadowOf(search).getNextStartedActivity();
		// The started intent may be recorded on the child or, when routed through the host, on
		// main, so both are tried.
		if (it == null)
			it = Shadows.shadowOf(main).getNextStartedActivity();
		Activity set = Robolectric.buildActivity(AcSetSearchDevice.class, it).setup().get();
		EditText ip = (EditText) set.findViewById(R.id.edtIp);
		// The settings screen is built standalone and opens with row 2's current address.
		assertEquals("127.0.0.13", ip.getText().toString());
		ip.setText("127.0.0.23");
		set.findViewById(R.id.btnSave).performClick();
		// Save finishes the screen after a delay, so the test polls up to 5 seconds before
		// checking the save_success toast.
		assertTrue(AppHost.waitFor(set::isFinishing, 5000));
		assertEquals(set.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

		// Back from the results returns to the form; the new search must show row 2 with the
		// edited address and the same serial.
		search.findViewById(R.id.btnBack).performClick();
		AppHost.idle(100);
		assertTrue(current() instanceof AcDeviceInfoModetwo);
		lv = search();
		assertTrue(AppHost.texts(lv.getAdapter().getView(2, null, lv)).startsWith("127.0.0.23\nDVR0003E6F7"));
	}

	@Test
	public void nothingFoundToasts() throws Exception {
		File empty = File.createTempFile("search", ".txt");
		empty.deleteOnExit();
		// setProperty returns the earlier value, which finally restores so that other tests keep
		// their search source.
		String old = System.setProperty("stubs.search.file", empty.getPath());
		try {
			ListView lv = openSearch(false);
			assertEquals(0, lv.getAdapter().getCount());
			assertEquals(main.getString(R.string.not_search), ShadowToast.getTextOfLatestToast());
		} finally {
			if (old == null)
				System.clearProperty("stubs.search.file");
			else
				System.setProperty("stubs.search.file", old);
		}
	}
}
