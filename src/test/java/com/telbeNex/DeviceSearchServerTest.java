/*
 * Drives the device search flow under Robolectric. The device list's edit button opens
 * AcDeviceInfo, whose search button starts AcSearch_new for a result with request code 123, and an
 * add button there opens a prefilled AcDeviceInfo form. Helpers shared with DeviceListTest seed
 * the saved list, read the current child activity and hand a child's result back, so each test
 * seeds first, then calls AppHost.start, then search. rows flattens the search list into one
 * string, so a single assertion covers both the serials and which add buttons are enabled.
 */
package com.telbeNex;

import static com.telbeNex.DeviceListTest.childResult;
import static com.telbeNex.DeviceListTest.current;
import static com.telbeNex.DeviceListTest.names;
import static com.telbeNex.DeviceListTest.row;
import static com.telbeNex.DeviceListTest.saved;
import static com.telbeNex.DeviceListTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telbeNex.ui.AcDeviceInfo;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.AcSearch_new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** AcDeviceInfo's search for devices on the server, AcSearch_new and adding from it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSearchServerTest {

	/** Opens the first device's edit screen and presses its search button. */
	static AcDeviceInfo search(AcMainx main) {
		// Row 0 is the first listed device; idle lets the edit screen start as a child activity
		// before current reads it.
		row(main, 0).findViewById(R.id.btnEdit).performClick();
		AppHost.idle(100);
		AcDeviceInfo info = (AcDeviceInfo) current(main);
		info.findViewById(R.id.btnSearch).performClick();
		return info;
	}

	/** Each found device's serial, with "+" when its add button is enabled. */
	static String rows(Activity search) {
		ListView lv = (ListView) search.findViewById(R.id.elvSearchList);
		StringBuilder sb = new StringBuilder();
		// Each row is built fresh with a null convertView, so its text and button state come from
		// the adapter's data rather than from rows already on screen.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			android.view.View v = lv.getAdapter().getView(i, null, lv);
			// A row whose add button is enabled yields "NVR0002C4D5+ ", and one whose button is
			// disabled yields "NVR0001A2B3 "; the final trim drops the trailing space.
			sb.append(AppHost.texts(v).trim()).append(v.findViewById(R.id.btnAdd).isEnabled() ? "+ " : " ");
		}
		return sb.toString().trim();
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void addFoundDevice() {
		seed("Gate", "127.0.0.11");
		AcMainx main = AppHost.start();
		AcDeviceInfo info = search(main);
		// the search's start of AcSearch_new (request 123), not the starts before it
		ShadowActivity shMain = Shadows.shadowOf(main);
		// A one-element array lets the lambda keep the matching intent, since a lambda may capture
		// only effectively final locals.
		ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		// Each poll pops one started intent, so earlier starts with other request codes are
		// consumed and skipped; waitFor gives up after 5000 ms.
		assertTrue(AppHost.waitFor(() -> {
			ShadowActivity.IntentForResult next = shMain.getNextStartedActivityForResult();
			if (next != null && next.requestCode == 123)
				found[0] = next;
			return found[0] != null;
		}, 5000));
		AcSearch_new search = Robolectric.buildActivity(AcSearch_new.class, found[0].intent).setup().get();
		// Only the first row lacks a "+" while the seeded Gate is the one saved device; the last
		// check of this test shows a newly saved device losing its "+" too.
		assertEquals("NVR0001A2B3 NVR0002C4D5+ DVR0003E6F7+", rows(search));

		ListView lv = (ListView) search.findViewById(R.id.elvSearchList);
		// Index 1 is NVR0002C4D5; its add button starts AcDeviceInfo for a result from the search
		// screen, so that intent is read from the search screen's shadow rather than from main's.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btnAdd).performClick();
		ShadowActivity.IntentForResult add = Shadows.shadowOf(search).getNextStartedActivityForResult();
		AcDeviceInfo form = Robolectric.buildActivity(AcDeviceInfo.class, add.intent).setup().get();
		assertEquals("NVR0002C4D5", text(form, R.id.edtDeviceName));
		assertEquals("127.0.0.12", text(form, R.id.edtServers));
		assertEquals("34567", text(form, R.id.edtPort));
		// Saving finishes both the form and the search list, as the next assertion checks.
		form.findViewById(R.id.btnSave).performClick();
		assertEquals("Device saved", ShadowToast.getTextOfLatestToast());
		assertTrue(search.isFinishing() && form.isFinishing());

		// the closed list's result reaches the edit screen, which goes back to the device list
		childResult(main, info, 123, Shadows.shadowOf(search).getResultCode(), null);
		// The new device comes first, ahead of Gate, both in the shown rows and in the saved list.
		assertEquals("[NVR0002C4D5 127.0.0.12:34567, Gate 127.0.0.11:34567]", names(main).toString());
		assertEquals("[NVR0002C4D5, Gate]", saved().toString());
		// the list opened again marks the new device added
		Intent again = Shadows.shadowOf(form).getNextStartedActivity();
		Activity search2 = Robolectric.buildActivity(AcSearch_new.class, again).setup().get();
		assertEquals("NVR0001A2B3 NVR0002C4D5 DVR0003E6F7+", rows(search2));
	}

	@Test
	public void nothingFound() throws Exception {
		// An empty file gives the search nothing to find.
		File empty = File.createTempFile("search", ".txt");
		// The previous value is kept so the finally block can put it back and the empty file does
		// not affect other tests.
		String old = System.getProperty("stubs.search.file");
		System.setProperty("stubs.search.file", empty.getPath());
		try {
			seed("Gate", "127.0.0.11");
			AcMainx main = AppHost.start();
			search(main);
			assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
			assertEquals("Device search failed", ShadowToast.getTextOfLatestToast());
			// No AcSearch_new is started when the search finds nothing.
			assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
		} finally {
			if (old == null)
				System.clearProperty("stubs.search.file");
			else
				System.setProperty("stubs.search.file", old);
			empty.delete();
		}
	}
}
