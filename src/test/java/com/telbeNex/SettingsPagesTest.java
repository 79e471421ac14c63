/*
 * Drives the Wi-Fi, video and alarm pages opened from the AcLocalSettings screen returned by
 * settings(0): fields are changed, the page's confirm button is pressed, and the page is reopened
 * to check that the values come back. Every test starts through startWith and opens pages with
 * page(), both shared from DeviceSettingsTest. Video and alarm values are kept per channel, and a
 * channel change reloads the page asynchronously, so those checks poll with AppHost.waitFor. The
 * last test checks that each page closes when the login is refused.
 */
package com.telbeNex;

import static com.telbeNex.DeviceSettingsTest.page;
import static com.telbeNex.DeviceSettingsTest.settings;
import static com.telbeNex.DeviceSettingsTest.startWith;
import static com.telbeNex.DeviceSettingsTest.text;
import static com.telbeNex.DeviceSettingsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.telbeNex.ui.AcAlarmsettings;
import com.telbeNex.ui.AcEthernet;
import com.telbeNex.ui.AcLocalSettings;
import com.telbeNex.ui.AcSetWifi;
import com.telbeNex.ui.AcVideoSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Wi-Fi, video and alarm pages of AcLocalSettings against the stand-in recorder. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

	/** Picks a channel in the page's channel spinner and waits for its read. */
	static void channel(Activity a, int spinner, int pos, int field, String shown) {
		// Selecting a position starts the read of that channel, so the field shows the new values
		// only once that read completes.
		a.<Spinner>findViewById(spinner).setSelection(pos);
		// The assertion fails if the wait of up to 5000 ms runs out before the field shows the
		// expected text.
		assertTrue(AppHost.waitFor(() -> shown.equals(text(a, field)), 5000));
	}

	@Test
	public void wifiSavesAndReadsBack() {
		startWith("");
		AcLocalSettings s = settings(0);
		AcSetWifi w = page(s, R.id.llwifi, AcSetWifi.class);
		assertFalse(w.<CheckBox>findViewById(R.id.cbWifiEnable).isChecked());
		w.<CheckBox>findViewById(R.id.cbWifiEnable).setChecked(true);
		w.<EditText>findViewById(R.id.edtWifiSsid).setText("lab-net");
		// A password containing a space checks that the value comes back exactly as typed.
		w.<EditText>findViewById(R.id.edtWifiPassword).setText("pass 123");
		w.findViewById(R.id.wifiSure).performClick();
		toast(R.string.ethernetSuccess);
		assertTrue(w.isFinishing());

		// Reopening from the same settings screen builds a new AcSetWifi filled by a fresh read,
		// so matching values show that the save reached the recorder.
		w = page(s, R.id.llwifi, AcSetWifi.class);
		assertTrue(w.<CheckBox>findViewById(R.id.cbWifiEnable).isChecked());
		assertEquals("lab-net", text(w, R.id.edtWifiSsid));
		assertEquals("pass 123", text(w, R.id.edtWifiPassword));
	}

	@Test
	public void videoSavesOneChannelAndReadsBack() {
		startWith("");
		AcLocalSettings s = settings(0);
		AcVideoSettings v = page(s, R.id.llvideosettings, AcVideoSettings.class);
		assertEquals("25", text(v, R.id.edtVideoFrameRate));
		v.<EditText>findViewById(R.id.edtVideoFrameRate).setText("12");	// channel 1, not saved
		// Waiting for 25 on position 2 shows that the new channel's read replaced the unsaved 12
		// typed for channel 1.
		channel(v, R.id.spVideoChannel, 2, R.id.edtVideoFrameRate, "25");
		v.<Spinner>findViewById(R.id.spVideoResolution).setSelection(3);
		v.<EditText>findViewById(R.id.edtVideoFrameRate).setText("15");
		v.<EditText>findViewById(R.id.edtVideoBitRate).setText("512");
		v.findViewById(R.id.videoSure).performClick();
		toast(R.string.ethernetSuccess);

		v = page(s, R.id.llvideosettings, AcVideoSettings.class);
		// The reopened page is on channel 1 again, and its 25 and resolution position 1 show that
		// the save wrote only the channel that was selected.
		assertEquals("25", text(v, R.id.edtVideoFrameRate));
		assertEquals(1, v.<Spinner>findViewById(R.id.spVideoResolution).getSelectedItemPosition());
		channel(v, R.id.spVideoChannel, 2, R.id.edtVideoFrameRate, "15");
		assertEquals("512", text(v, R.id.edtVideoBitRate));
		assertEquals(3, v.<Spinner>findViewById(R.id.spVideoResolution).getSelectedItemPosition());
	}

	@Test
	public void alarmSavesOneChannelAndReadsBack() {
		startWith("");
		AcLocalSettings s = settings(0);
		AcAlarmsettings a = page(s, R.id.llalarmsettings, AcAlarmsettings.class);
		assertTrue(a.<CheckBox>findViewById(R.id.cbMotionEnable).isChecked());
		assertEquals(3, a.<Spinner>findViewById(R.id.spSensitivity).getSelectedItemPosition());
		CheckBox motion = a.findViewById(R.id.cbMotionEnable);
		motion.setChecked(false);	// channel 1, not saved
		// Position 4's read is expected to re-check motion, so the unsaved change on channel 1 is
		// dropped by the reload.
		a.<Spinner>findViewById(R.id.spAlarmChannel).setSelection(4);
		assertTrue(AppHost.waitFor(motion::isChecked, 5000));
		motion.setChecked(false);
		a.<Spinner>findViewById(R.id.spSensitivity).setSelection(5);
		a.<CheckBox>findViewById(R.id.cbAlarmRecord).setChecked(false);
		a.findViewById(R.id.alarmSure).performClick();
		toast(R.string.ethernetSuccess);

		// A new variable is used because the lambda below captures it, and Java lets a lambda
		// capture only effectively final locals.
		AcAlarmsettings b = page(s, R.id.llalarmsettings, AcAlarmsettings.class);
		assertTrue(b.<CheckBox>findViewById(R.id.cbMotionEnable).isChecked());
		b.<Spinner>findViewById(R.id.spAlarmChannel).setSelection(4);
		// Polls because position 4's values arrive by an asynchronous read. Motion off,
		// sensitivity 5 and recording off are the values that were saved.
		assertTrue(AppHost.waitFor(() -> !b.<CheckBox>findViewById(R.id.cbMotionEnable).isChecked(), 5000));
		assertEquals(5, b.<Spinner>findViewById(R.id.spSensitivity).getSelectedItemPosition());
		assertFalse(b.<CheckBox>findViewById(R.id.cbAlarmRecord).isChecked());
	}

	@Test
	public void refusedLoginClosesEachPage() {
		// With "secret" given to startWith, every page is expected to toast getDefault and finish,
		// which is the refused-login path.
		startWith("secret");
		AcLocalSettings s = settings(0);
		// The two arrays are parallel: the row at index i must open the page class at the same
		// index.
		int[] rows = { R.id.llethernet, R.id.llwifi, R.id.llvideosettings, R.id.llalarmsettings };
		Class<?>[] pages = { AcEthernet.class, AcSetWifi.class, AcVideoSettings.class, AcAlarmsettings.class };
		for (int i = 0; i < rows.length; i++) {
			// Clears the toasts left by the previous page, so the getDefault check belongs to this
			// page only.
			ShadowToast.reset();
			@SuppressWarnings("unchecked")
			Activity p = page(s, rows[i], (Class<Activity>) pages[i]);
			toast(R.string.getDefault);
			// The simple name is the failure message, which names the page that did not close.
			assertTrue(pages[i].getSimpleName(), p.isFinishing());
		}
	}
}
