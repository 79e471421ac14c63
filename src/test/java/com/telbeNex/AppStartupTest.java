/*
 * Drives AcMainx through its tab bar, its exit confirmation and the startup password screen.
 * current reads the screen that a tab has embedded through the LocalActivityManager.
 * startWithPassword and handBack share the main and prompt fields, so handBack works only after
 * startWithPassword in the same test. JUnit's fresh instance per test keeps those fields from
 * carrying over between tests.
 */
package com.telbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.telbeNex.ui.AcDeviceList;
import com.telbeNex.ui.AcFileManager;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.AcMe;
import com.telbeNex.ui.AcMore;
import com.telbeNex.ui.AcPassword;
import com.telbeNex.ui.Option;
import com.telbeNex.ui.OptionInfo;
import com.telbeNex.ui.VideoSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start through its tabs, and the startup password. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

	private static Activity current(AcMainx main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void tabsLoadTheirScreensAndBackAsksBeforeLeaving() {
		AcMainx main = AppHost.start();
		assertTrue(current(main) instanceof AcDeviceList);
		// tabs[i] must open screens[i]. The loop ends back on the device list, which leaves it
		// current for the back-key check.
		int[] tabs = { R.id.tvThings_Happen, R.id.tvFileManager, R.id.tvMe, R.id.tvMore, R.id.tvDeviceList };
		Class<?>[] screens = { VideoSearch.class, AcFileManager.class, AcMe.class, AcMore.class, AcDeviceList.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			AppHost.idle(100);
			assertEquals(screens[i], current(main).getClass());
			// each screen fills the width of the tabs' container; AcMe has no content
			if (screens[i] != AcMe.class)
				assertEquals(main.findViewById(R.id.rlContainer).getWidth(), current(main).getWindow().getDecorView().getWidth());
		}

		// Robolectric's getParent() answers only what setParent gave it; on a device
		// LocalActivityManager makes AcMainx the parent of the screens it loads.
		Shadows.shadowOf(current(main)).setParent(main);
		// The test expects the back key to raise the exit_confirm dialog, and AcMainx to stay open
		// until that dialog's positive button is pressed.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle(100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exit_confirm), Shadows.shadowOf(dialog).getMessage().toString());
		assertFalse(main.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
		assertTrue(main.isFinishing());
	}

	private AcMainx main;
	private Intent prompt;

	/** Saves a password in the options, starts the app and opens the AcPassword it asks for. */
	private AcPassword startWithPassword() {
		OptionInfo info = new OptionInfo();
		info.IsPassword = true;
		info.Password = "1234";
		// The option is saved before start, because the test expects AcMainx to read it at launch
		// and request AcPassword for a result.
		Option.Save(info, RuntimeEnvironment.getApplication());
		main = AppHost.start();
		prompt = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(AcPassword.class.getName(), prompt.getComponent().getClassName());
		return Robolectric.buildActivity(AcPassword.class, prompt).setup().get();
	}

	private void handBack(AcPassword pw) {
		assertTrue(pw.isFinishing());
		// AcPassword's result code goes back to AcMainx against the original request intent, as
		// the system would deliver it, with null data.
		Shadows.shadowOf(main).receiveResult(prompt, Shadows.shadowOf(pw).getResultCode(), null);
	}

	@Test
	public void startupPasswordWrongStaysRightGoesOn() {
		AcPassword pw = startWithPassword();
		EditText txt = (EditText) pw.findViewById(R.id.txtPassword);
		// A wrong code shows password_error and leaves AcPassword open. The right one, 1234 as
		// saved, finishes it and leaves AcMainx on the device list.
		txt.setText("9999");
		pw.findViewById(R.id.btnOK).performClick();
		assertEquals(pw.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(pw.isFinishing());

		txt.setText("1234");
		pw.findViewById(R.id.btnOK).performClick();
		handBack(pw);
		assertFalse(main.isFinishing());
		assertTrue(current(main) instanceof AcDeviceList);
	}

	@Test
	public void startupPasswordCancelClosesApp() {
		AcPassword pw = startWithPassword();
		// Cancel finishes AcPassword, and handing its result back makes AcMainx finish too.
		pw.findViewById(R.id.btnCancel).performClick();
		handBack(pw);
		assertTrue(main.isFinishing());
	}
}
