/*
 * Exercises the Settings screen (AcOption) reached from More, reading what it stores through
 * Option.Read on the host. The password test checks that Save refuses an empty or mismatched pair
 * with a toast and keeps the screen. It then checks that a matching pair is stored and makes the
 * next AppHost.start launch AcPassword for a result, carrying that password. The settings test
 * separates choices stored at once (scale, play style) from those stored only on Save. It also
 * checks that leaving by the Back button or the Back key drops unsaved edits.
 */
package com.telbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.AcMore;
import com.telbeNex.ui.AcOption;
import com.telbeNex.ui.AcPassword;
import com.telbeNex.ui.Option;
import com.telbeNex.ui.OptionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** More -> Settings (AcOption). */
@RunWith(RobolectricTestRunner.class)
public class OptionTest {
	/**
	 * Reassigned by each AppHost.start; current() and openSettings always read the child of the
	 * latest host.
	 */
	private AcMainx main;

	private Activity current() {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private AcOption openSettings() {
		main.findViewById(R.id.tvMore).performClick();
		AppHost.idle(100);
		current().findViewById(R.id.lltSet).performClick();
		AppHost.idle(100);
		return (AcOption) current();
	}

	/**
	 * Both password fields are always filled, even when protection is off. The check compares the
	 * latest toast with the given string resource, so a save that shows no toast would be compared
	 * with an earlier toast.
	 */
	private void save(AcOption opt, String pw1, String pw2, int toast) {
		((EditText) opt.findViewById(R.id.txtPassword1)).setText(pw1);
		((EditText) opt.findViewById(R.id.txtPassword2)).setText(pw2);
		opt.findViewById(R.id.btnSave).performClick();
		AppHost.idle(100);
		assertEquals(opt.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordProtectionIsCheckedSavedAndAskedAtNextStart() {
		main = AppHost.start();
		AcOption opt = openSettings();
		((CompoundButton) opt.findViewById(R.id.cbPassword)).setChecked(true);
		// a refused password keeps the screen open with the user's edits
		save(opt, "", "", R.string.input_password);
		assertTrue(current() == opt);
		assertTrue(((CompoundButton) opt.findViewById(R.id.cbPassword)).isChecked());
		save(opt, "12", "34", R.string.password_consistence);
		assertTrue(current() == opt);
		// Neither refused save may have written the password flag.
		assertFalse(Option.Read(main).IsPassword);

		save(opt, "12", "12", R.string.save_success);
		assertTrue(current() instanceof AcMore);
		OptionInfo info = Option.Read(main);
		assertTrue(info.IsPassword);
		assertEquals("12", info.Password);

		main = AppHost.start();
		// The restarted host starts AcPassword for a result, with the saved password in the
		// "password" extra.
		Intent prompt = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(AcPassword.class.getName(), prompt.getComponent().getClassName());
		assertEquals("12", prompt.getStringExtra("password"));
	}

	@Test
	public void settingsAreSavedAndBackLeavesWithoutSaving() {
		main = AppHost.start();
		AcOption opt = openSettings();
		// scale and play style are stored as soon as they change
		opt.findViewById(R.id.cbScale).performClick();
		opt.findViewById(R.id.cbPlay_style_realtime).performClick();
		OptionInfo info = Option.Read(main);
		assertTrue(info.IsScaleFitCenter);
		assertEquals(OptionInfo.PLAY_STYLE_REALTIME, info.play_style);

		opt.findViewById(R.id.cbAlarm).performClick();
		// rbRecycle must be enabled once the alarm box has been checked.
		assertTrue(opt.findViewById(R.id.rbRecycle).isEnabled());
		opt.findViewById(R.id.rbRecycle).performClick();
		opt.findViewById(R.id.cbPlay_style_main).performClick();
		save(opt, "", "", R.string.save_success);
		assertTrue(current() instanceof AcMore);
		info = Option.Read(main);
		assertTrue(info.IsAlarm);
		assertEquals(OptionInfo.RECYCLE, info.AlarmType);
		// Choosing the main play style before Save gives stream 0.
		assertEquals(0, info.stream);
		assertFalse(info.IsPassword);

		// Back button and Back key return to More and keep the unsaved change out
		opt = openSettings();
		// This click must never reach storage: AlarmType still reads RECYCLE at the end.
		opt.findViewById(R.id.rbOnce).performClick();
		opt.findViewById(R.id.btnBack).performClick();
		AppHost.idle(100);
		assertTrue(current() instanceof AcMore);
		opt = openSettings();
		opt.findViewById(R.id.cbPlay_style_sub).performClick();
		// The key goes to the host rather than the child, and still returns to More.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle(100);
		assertTrue(current() instanceof AcMore);
		info = Option.Read(main);
		// Neither the rbOnce choice nor the sub style was kept; both values still read as saved
		// earlier.
		assertEquals(OptionInfo.RECYCLE, info.AlarmType);
		assertEquals(0, info.stream);
	}
}
