/*
 * Tests live view. Each test saves one device, starts the app, touches the device row and builds
 * AcLive from the intent that main started, keeping main, live and controller in fields for the
 * helpers. The helpers read the view's state from outside: status reads the state text,
 * frameColour samples the shown frame, pan parses the PTZ text from StubRecorder, and popup
 * returns the latest popup window. Most checks poll with AppHost.waitFor, because playback, PTZ
 * and alarms update on other threads. tearDown destroys the controller so the view's periodic
 * status updates end with the test.
 */
package com.telbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Player.Core.StubRecorder;
import com.Player.Source.TDeviceInfor;
import com.stream.QqzmSearchParser;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.bean.ThingsInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.ui.AcLive;
import com.telbeNex.ui.AcLiveHelp;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.AcOption;
import com.telbeNex.ui.Option;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Live view (AcLive) as the device list opens it, playing the stand-in recorder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {
	/**
	 * The default recorder address; pan() reads this recorder, so the PTZ tests open the view
	 * through open(password).
	 */
	static final String ADDRESS = "127.0.0.21";
	AcMainx main;
	AcLive live;
	/**
	 * Kept so tearDown can run pause, stop and destroy; it stays null when a test never opens the
	 * view.
	 */
	ActivityController<AcLive> controller;

	/** Ends the view's status updates, which would go on into the next test. */
	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	AcLive open(String password) {
		// 34567 is the port the recorder answers on, as the reconnect test shows by using another
		// port.
		return open(password, ADDRESS, 34567);
	}

	/** Stores one device with this password, starts the app and taps the device in the list. */
	AcLive open(String password, String address, int port) {
		DeviceInfo d = new DeviceInfo();
		d.Name = "Gate";
		d.Address = address;
		d.Port = port;
		d.UserName = "admin";
		d.Password = password;
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		list.add(d);
		Config.WriteDeviceList(list, RuntimeEnvironment.getApplication());
		// The device list is written before the app starts, so the list shows this single device
		// as row 0.
		main = AppHost.start();
		// the host's part: the alarm sounds are one-second clips, as MediaPlayer.create finds them on a phone
		for (int id : new int[] { R.raw.alarm, R.raw.alarm_none })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.telbeNex/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		// AcLive's intent is recorded on main, and setup drives the activity to resumed, which
		// starts playing.
		AppHost.touch(main, DeviceListTest.row(main, 0), 0);
		controller = Robolectric.buildActivity(AcLive.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
		live = controller.get();
		return live;
	}

	String status() {
		return ((TextView) live.findViewById(R.id.tvState)).getText().toString();
	}

	String str(int id) {
		return live.getString(id);
	}

	/** Colour of the shown frame's corner, or 0 when none is shown. */
	int frameColour() {
		Drawable d = ((ImageView) live.findViewById(R.id.imgLive)).getDrawable();
		// Returning 0 cannot be mistaken for an opaque pixel, whose alpha byte makes it non-zero.
		if (!(d instanceof BitmapDrawable))
			return 0;
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// A single pixel at (4,4), near the corner, is enough to tell one channel's frame from
		// another's.
		return b.getPixel(4, 4);
	}

	void click(int id) {
		live.findViewById(id).performClick();
		// A short idle lets the click's posted work run.
		AppHost.idle(10);
	}

	@Test
	public void playStopPlay() {
		open("");
		TextView rate = (TextView) live.findViewById(R.id.fourStream);
		// Playing requires both the state text and a rate line of the form "25fps  120kbp/s"; the
		// kbp/s value must start with 1–9, so a rate of 0 kbp/s does not count.
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.playing))
				&& rate.getText().toString().matches("\\d+fps  [1-9]\\d*kbp/s"), 5000));
		// This is the colour of the first channel's frame; channelPopupSwitchesChannel expects a
		// different colour after switching.
		assertTrue(AppHost.waitFor(() -> frameColour() == 0xFF1E5AA8, 2000));
		assertEquals(View.GONE, live.findViewById(R.id.ad_mainLive).getVisibility());

		click(R.id.btnStop);
		View play = live.findViewById(R.id.btnPlay);
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.stop)) && play.getVisibility() == View.VISIBLE, 2000));
		// Stopping resets the rate line to zeros.
		assertEquals("0fps  0kbp/s", rate.getText().toString());
		click(R.id.btnPlay);
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.playing)) && play.getVisibility() == View.GONE, 5000));
	}

	@Test
	public void refusedLoginShowsPasswordError() {
		open("secret");
		// A non-empty password is refused, and no frame is drawn.
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.password_error)), 3000));
		assertEquals(0, frameColour());
	}

	void playing() {
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.playing)), 5000));
	}

	/** Camera pan in degrees, from the text the stand-in draws on the frame. */
	int pan() {
		// PtzText is called by reflection; its second whitespace-separated token is the pan, so a
		// text such as "pan 15" gives 15.
		String text = ReflectionHelpers.callInstanceMethod(StubRecorder.Get(ADDRESS), "PtzText");
		return Integer.parseInt(text.split("\\s+")[1]);
	}

	/** Holds a direction button until the camera has moved so, then lets it go. */
	void hold(int id, BooleanSupplier moved) {
		View button = live.findViewById(id);
		assertEquals(View.VISIBLE, button.getVisibility());
		// A down touch and an up touch at (5,5) make a press and a release; the camera moves while
		// the button is held.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(AppHost.waitFor(moved, 5000));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	View popup() {
		PopupWindow pw = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		return pw.getContentView();
	}

	@Test
	public void channelPopupSwitchesChannel() {
		open("");
		playing();
		assertTrue(AppHost.waitFor(() -> frameColour() == 0xFF1E5AA8, 2000));
		click(R.id.btnChannel);
		// channel_tv2 picks the second channel, whose frame has a different colour.
		popup().findViewById(R.id.channel_tv2).performClick();
		assertTrue(AppHost.waitFor(() -> frameColour() == 0xFFB03A2E, 3000));
		playing();
		// Stop and Play go on with the chosen channel
		click(R.id.btnStop);
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.stop)), 2000));
		Drawable stopped = ((ImageView) live.findViewById(R.id.imgLive)).getDrawable();
		click(R.id.btnPlay);
		playing();
		// Waiting for a drawable other than the stopped one makes sure the colour checked below
		// comes from a new frame.
		assertTrue(AppHost.waitFor(() -> ((ImageView) live.findViewById(R.id.imgLive)).getDrawable() != stopped, 3000));
		assertEquals(0xFFB03A2E, frameColour());
	}

	@Test
	public void unreachablePortReconnectsOnTheChosenChannel() {
		open("", "127.0.0.11", 34570);	// the recorder answers on 34567 (search_devices.txt)
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.reconnect)), 3000));
		click(R.id.btnChannel);
		popup().findViewById(R.id.channel_tv2).performClick();
		assertTrue(AppHost.waitFor(() -> live.GetPlayerState(0) == 3, 3000));	// that channel fails too
		// the recorder is set to the saved port: the next reconnect plays the chosen channel
		TDeviceInfor d = new TDeviceInfor();
		d.DeviceSeries = "NVR0001A2B3";
		d.DeviceLocalIP = "127.0.0.11";
		d.TcpPort = 34570;
		assertEquals(1, new QqzmSearchParser().SetDeviceInfor(d));
		assertTrue(AppHost.waitFor(() -> frameColour() == 0xFFB03A2E, 5000));
		playing();
	}

	@Test
	public void ptzMovesStopsAndPresets() {
		open("");
		playing();
		ImageView img = (ImageView) live.findViewById(R.id.imgLive);
		assertTrue(AppHost.waitFor(() -> img.getDrawable() instanceof BitmapDrawable, 3000));
		Bitmap before = ((BitmapDrawable) img.getDrawable()).getBitmap();
		// The pan must grow to at least 10 while staying below 180.
		hold(R.id.btnRight, () -> pan() >= 10 && pan() < 180);	// right: the pan grows
		int moved = pan();
		// A condition that is always false acts as a 300 ms pause; the pan must not change after
		// the button is released.
		AppHost.waitFor(() -> false, 300);
		assertEquals(moved, pan());
		// The frame drawn after the move differs from the one before it.
		assertTrue(AppHost.waitFor(() -> !before.sameAs(((BitmapDrawable) img.getDrawable()).getBitmap()), 3000));

		// preset 3 here, move away to the left, call it back
		click(R.id.preset_set);
		popup().findViewById(R.id.presetbtn3).performClick();
		hold(R.id.btnLeft, () -> pan() < moved);
		click(R.id.preset_start);
		popup().findViewById(R.id.presetbtn3).performClick();
		// Calling preset 3 returns straight to the saved pan, with no waiting.
		assertEquals(moved, pan());

		click(R.id.preset_autorun);
		// Autorun moves the pan beyond the preset, and stop then freezes it.
		assertTrue(AppHost.waitFor(() -> pan() > moved && pan() < 180, 5000));
		click(R.id.preset_stop);
		int stopped = pan();
		AppHost.waitFor(() -> false, 300);
		assertEquals(stopped, pan());
	}

	@Test
	public void movingRaisesMotionAlarm() {
		open("");
		playing();
		click(R.id.btnAlarm);
		// Before any motion, the alarm button only toasts no_alarm.
		assertEquals(str(R.string.no_alarm), ShadowToast.getTextOfLatestToast());

		// Any hold moves the camera, and the recorder reports that as motion.
		hold(R.id.btnUp, () -> true);
		Bitmap on = ((BitmapDrawable) live.getDrawable(R.drawable.alarmon)).getBitmap();
		View button = live.findViewById(R.id.btnAlarm);
		// While the alarm is active, the button's background shows the alarmon bitmap.
		assertTrue(AppHost.waitFor(() -> ((BitmapDrawable) button.getBackground()).getBitmap().sameAs(on), 2000));
		click(R.id.btnAlarm);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		String message = Shadows.shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("Gate") && message.contains("CH01") && message.contains(str(R.string.alarm_motion_detect)));
		// Opening the alarm stores one event, whose address field holds the device name Gate.
		List<ThingsInfo> saved = Config.readThings_show(live);
		assertEquals(1, saved.size());
		assertEquals("Gate", saved.get(0).getAddress());
		assertEquals(str(R.string.alarm_motion_detect), saved.get(0).getThings());
		// Once the alarm ends, the background stops showing alarmon.
		assertTrue(AppHost.waitFor(() -> !((BitmapDrawable) button.getBackground()).getBitmap().sameAs(on), 2000));
	}

	/** Back key; status ticks already queued run first, as they would before a key event on a phone. */
	void back() {
		// idle(0) runs the tasks already due before the key reaches onKeyDown.
		AppHost.idle(0);
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	String[] files(String dir) {
		String[] names = new File(dir).list();
		// File.list returns null for a missing folder; an empty array keeps the length checks
		// simple.
		return names == null ? new String[0] : names;
	}

	/** Opens the Files tab's photo or video list and returns the texts of its rows. */
	String fileList(int entry) {
		main.findViewById(R.id.tvFileManager).performClick();
		AppHost.idle(10);
		main.getLocalActivityManager().getCurrentActivity().findViewById(entry).performClick();
		AppHost.idle(10);
		ListView list = (ListView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
		// At least one row is required, so the list has been read with the new file in it.
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 3000));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(AppHost.texts(list.getAdapter().getView(i, null, list)));
		return sb.toString();
	}

	@Test
	public void snapshotToPhotoList() {
		open("");
		playing();
		click(R.id.btnSnap);
		// The snapshot toast names the path the image is saved to.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("/sdcard/vMEyeIPC/snap/"));
		assertTrue(AppHost.waitFor(() -> files("/sdcard/vMEyeIPC/snap/").length == 1
				&& new File("/sdcard/vMEyeIPC/snap/", files("/sdcard/vMEyeIPC/snap/")[0]).length() > 0, 2000));
		String name = files("/sdcard/vMEyeIPC/snap/")[0];
		assertTrue(name, name.endsWith(".jpeg"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(R.id.btnSnap);
		// With storage removed, the snapshot is refused with NoSdcard; storage is mounted again
		// before the file list reads it.
		assertEquals(str(R.string.NoSdcard), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Back closes live view and returns to main, where fileList opens the Files tab.
		back();
		assertTrue(fileList(R.id.all_content_camera).contains(name));
	}

	@Test
	public void recordToVideoList() {
		open("");
		playing();
		click(R.id.btnRecord);
		assertEquals(str(R.string.start_record), ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.waitFor(() -> live.findViewById(R.id.tvwRec).getVisibility() == View.VISIBLE, 2000));
		assertTrue(AppHost.waitFor(() -> files("/sdcard/vMEyeIPC/video/").length == 1
				&& new File("/sdcard/vMEyeIPC/video/", files("/sdcard/vMEyeIPC/video/")[0]).length() > 0, 3000));
		back();
		// While recording, Back is refused with stop_record_first and the view stays open.
		assertEquals(str(R.string.stop_record_first), ShadowToast.getTextOfLatestToast());
		assertFalse(live.isFinishing());
		click(R.id.btnRecord);
		// Stopping the recording toasts its path under the video folder.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("/sdcard/vMEyeIPC/video/"));
		// the refused close left the view running: the next status tick hides the REC label
		assertTrue(AppHost.waitFor(() -> live.findViewById(R.id.tvwRec).getVisibility() == View.GONE, 2000));
		String[] names = files("/sdcard/vMEyeIPC/video/");
		assertEquals(1, names.length);
		assertTrue(names[0], names[0].endsWith(".mp4") && new File("/sdcard/vMEyeIPC/video/", names[0]).length() > 0);
		back();
		// With recording stopped, Back now finishes the view.
		assertTrue(live.isFinishing());
		assertTrue(fileList(R.id.all_content_video).contains(names[0]));
	}

	boolean shows(int viewId, int drawableId) {
		Drawable bg = live.findViewById(viewId).getBackground();
		// sameAs compares pixels, so two separately loaded drawables of one resource still match.
		return ((BitmapDrawable) bg).getBitmap().sameAs(((BitmapDrawable) live.getDrawable(drawableId)).getBitmap());
	}

	@Test
	public void listenTalkAndFull() {
		open("");
		playing();
		click(R.id.btnListen);
		// Listen toggles the saved IsAudio option, which Option.Read then sees.
		assertTrue(Option.Read(live).IsAudio);
		click(R.id.btnListen);
		assertFalse(Option.Read(live).IsAudio);
		click(R.id.btnTalk);
		assertTrue(AppHost.waitFor(() -> shows(R.id.btnTalk, R.drawable.talkon), 2000));
		click(R.id.btnTalk);
		assertTrue(AppHost.waitFor(() -> shows(R.id.btnTalk, R.drawable.talkoff), 2000));
		click(R.id.btnStop);
		click(R.id.btnTalk);
		// With playback stopped, talk is refused with no_playing.
		assertEquals(str(R.string.no_playing), ShadowToast.getTextOfLatestToast());

		click(R.id.btnFull);
		// Full screen hides the control panel; a second press shows it again.
		assertEquals(View.GONE, live.findViewById(R.id.rlPannel).getVisibility());
		click(R.id.btnFull);
		assertEquals(View.VISIBLE, live.findViewById(R.id.rlPannel).getVisibility());
	}

	@Test
	public void settingsHelpAndBack() {
		open("");
		playing();
		click(R.id.btnSetting);
		Intent it = Shadows.shadowOf(live).getNextStartedActivity();
		// AcOption opened from live view gets isFromLive set to true.
		assertTrue(it.getBooleanExtra("isFromLive", false));
		AcOption option = Robolectric.buildActivity(AcOption.class, it).setup().get();
		option.findViewById(R.id.cbPlay_style_main).performClick();
		option.findViewById(R.id.btnSave).performClick();
		assertTrue(option.isFinishing());
		// Checking cbPlay_style_main and saving stores stream 0.
		assertEquals(0, Option.Read(live).stream);
		ImageView img = (ImageView) live.findViewById(R.id.imgLive);
		assertTrue(AppHost.waitFor(() -> img.getDrawable() != null, 3000));
		Drawable shown = img.getDrawable();
		// The result is delivered by hand with RESULT_OK, which restarts the player.
		Shadows.shadowOf(live).receiveResult(it, Activity.RESULT_OK, null);
		// the player starts again: it shows a new first frame
		assertTrue(AppHost.waitFor(() -> img.getDrawable() != shown, 5000));
		playing();

		click(R.id.btnHelp);
		it = Shadows.shadowOf(live).getNextStartedActivity();
		AcLiveHelp help = Robolectric.buildActivity(AcLiveHelp.class, it).setup().get();
		assertFalse(help.isFinishing());
		// Back does not finish the help screen at once; the screen finishes on its own within 3
		// seconds.
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(help.isFinishing());
		assertTrue(AppHost.waitFor(help::isFinishing, 3000));

		back();
		assertTrue(live.isFinishing());
	}
}
