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
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.bean.ThingsInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.ui.AcLive;
import com.telbeNex.ui.AcLiveHelp;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.AcOption;
import com.telbeNex.ui.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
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

/** Live view (AcLive) as the device list opens it, playing the stand-in recorder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {
	static final String ADDRESS = "127.0.0.21";
	AcMainx main;
	AcLive live;

	/** Stores one device with this password, starts the app and taps the device in the list. */
	AcLive open(String password) {
		DeviceInfo d = new DeviceInfo();
		d.Name = "Gate";
		d.Address = ADDRESS;
		d.Port = 34567;
		d.UserName = "admin";
		d.Password = password;
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		list.add(d);
		Config.WriteDeviceList(list, RuntimeEnvironment.getApplication());
		main = AppHost.start();
		// the host's part: the alarm sounds are one-second clips, as MediaPlayer.create finds them on a phone
		for (int id : new int[] { R.raw.alarm, R.raw.alarm_none })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.telbeNex/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		AppHost.touch(main, DeviceListTest.row(main, 0), 0);
		live = Robolectric.buildActivity(AcLive.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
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
		if (!(d instanceof BitmapDrawable))
			return 0;
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		return b.getPixel(4, 4);
	}

	void click(int id) {
		live.findViewById(id).performClick();
		AppHost.idle(10);
	}

	@Test
	public void playStopPlay() {
		open("");
		List<String> seen = new ArrayList<String>();
		TextView rate = (TextView) live.findViewById(R.id.fourStream);
		assertTrue(AppHost.waitFor(() -> {
			if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(status()))
				seen.add(status());
			return status().equals(str(R.string.playing)) && !rate.getText().toString().startsWith("0fps");
		}, 5000));
		assertEquals(str(R.string.connecting), seen.get(0));
		assertTrue(rate.getText().toString().matches("\\d+fps  [1-9]\\d*kbp/s"));
		assertEquals(0xFF1E5AA8, frameColour());
		assertEquals(View.GONE, live.findViewById(R.id.ad_mainLive).getVisibility());

		click(R.id.btnStop);
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.stop)), 2000));
		assertEquals(View.VISIBLE, live.findViewById(R.id.btnPlay).getVisibility());
		assertEquals("0fps  0kbp/s", rate.getText().toString());
		click(R.id.btnPlay);
		playing();
		assertEquals(View.GONE, live.findViewById(R.id.btnPlay).getVisibility());
	}

	@Test
	public void refusedLoginShowsPasswordError() {
		open("secret");
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.password_error)), 3000));
		assertEquals(0, frameColour());
	}

	void playing() {
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.playing)), 5000));
	}

	/** Camera pan in degrees, from the text the stand-in draws on the frame. */
	int pan() {
		String text = ReflectionHelpers.callInstanceMethod(StubRecorder.Get(ADDRESS), "PtzText");
		return Integer.parseInt(text.split("\\s+")[1]);
	}

	/** Holds a direction button for about ms milliseconds. */
	void hold(int id, long ms) {
		View button = live.findViewById(id);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		AppHost.waitFor(() -> false, ms);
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
		popup().findViewById(R.id.channel_tv2).performClick();
		assertTrue(AppHost.waitFor(() -> frameColour() == 0xFFB03A2E, 3000));
		playing();
		// Stop and Play go on with the chosen channel
		click(R.id.btnStop);
		assertTrue(AppHost.waitFor(() -> status().equals(str(R.string.stop)), 2000));
		click(R.id.btnPlay);
		playing();
		AppHost.waitFor(() -> false, 300);
		assertEquals(0xFFB03A2E, frameColour());
	}

	@Test
	public void ptzMovesStopsAndPresets() {
		open("");
		playing();
		Bitmap before = ((BitmapDrawable) ((ImageView) live.findViewById(R.id.imgLive)).getDrawable()).getBitmap();
		hold(R.id.btnRight, 600);
		int moved = pan();
		assertTrue("pan " + moved, moved >= 8 && moved < 180);
		AppHost.waitFor(() -> false, 300);
		assertEquals(moved, pan());
		Bitmap after = ((BitmapDrawable) ((ImageView) live.findViewById(R.id.imgLive)).getDrawable()).getBitmap();
		assertFalse(before.sameAs(after));

		// preset 3 here, move away, call it back
		click(R.id.preset_set);
		popup().findViewById(R.id.presetbtn3).performClick();
		hold(R.id.btnLeft, 600);
		assertTrue(Math.abs(pan() - moved) >= 8);
		click(R.id.preset_start);
		popup().findViewById(R.id.presetbtn3).performClick();
		assertEquals(moved, pan());

		click(R.id.preset_autorun);
		AppHost.waitFor(() -> false, 500);
		click(R.id.preset_stop);
		int stopped = pan();
		assertTrue(stopped > moved);
		AppHost.waitFor(() -> false, 300);
		assertEquals(stopped, pan());
	}

	@Test
	public void movingRaisesMotionAlarm() {
		open("");
		playing();
		click(R.id.btnAlarm);
		assertEquals(str(R.string.no_alarm), ShadowToast.getTextOfLatestToast());

		hold(R.id.btnUp, 300);
		Bitmap on = ((BitmapDrawable) live.getDrawable(R.drawable.alarmon)).getBitmap();
		View button = live.findViewById(R.id.btnAlarm);
		assertTrue(AppHost.waitFor(() -> ((BitmapDrawable) button.getBackground()).getBitmap().sameAs(on), 2000));
		click(R.id.btnAlarm);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		String message = Shadows.shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("Gate") && message.contains("CH01") && message.contains(str(R.string.alarm_motion_detect)));
		List<ThingsInfo> saved = Config.readThings_show(live);
		assertEquals(1, saved.size());
		assertEquals("Gate", saved.get(0).getAddress());
		assertEquals(str(R.string.alarm_motion_detect), saved.get(0).getThings());
		assertTrue(AppHost.waitFor(() -> !((BitmapDrawable) button.getBackground()).getBitmap().sameAs(on), 2000));
	}

	/** Back key; status ticks already queued run first, as they would before a key event on a phone. */
	void back() {
		AppHost.idle(0);
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	String[] files(String dir) {
		String[] names = new File(dir).list();
		return names == null ? new String[0] : names;
	}

	/** Opens the Files tab's photo or video list and returns the texts of its rows. */
	String fileList(int entry) {
		main.findViewById(R.id.tvFileManager).performClick();
		AppHost.idle(10);
		main.getLocalActivityManager().getCurrentActivity().findViewById(entry).performClick();
		AppHost.idle(10);
		ListView list = (ListView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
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
		assertTrue(ShadowToast.getTextOfLatestToast().contains("/sdcard/vMEyeIPC/snap/"));
		assertTrue(AppHost.waitFor(() -> files("/sdcard/vMEyeIPC/snap/").length == 1, 2000));
		String name = files("/sdcard/vMEyeIPC/snap/")[0];
		assertTrue(name, name.endsWith(".jpeg") && new File("/sdcard/vMEyeIPC/snap/", name).length() > 0);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(R.id.btnSnap);
		assertEquals(str(R.string.NoSdcard), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
		AppHost.waitFor(() -> false, 500);
		back();
		assertEquals(str(R.string.stop_record_first), ShadowToast.getTextOfLatestToast());
		assertFalse(live.isFinishing());
		click(R.id.btnRecord);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("/sdcard/vMEyeIPC/video/"));
		// the refused close left the view running: the next status tick hides the REC label
		assertTrue(AppHost.waitFor(() -> live.findViewById(R.id.tvwRec).getVisibility() == View.GONE, 2000));
		String[] names = files("/sdcard/vMEyeIPC/video/");
		assertEquals(1, names.length);
		assertTrue(names[0], names[0].endsWith(".mp4") && new File("/sdcard/vMEyeIPC/video/", names[0]).length() > 0);
		back();
		assertTrue(live.isFinishing());
		assertTrue(fileList(R.id.all_content_video).contains(names[0]));
	}

	boolean shows(int viewId, int drawableId) {
		Drawable bg = live.findViewById(viewId).getBackground();
		return ((BitmapDrawable) bg).getBitmap().sameAs(((BitmapDrawable) live.getDrawable(drawableId)).getBitmap());
	}

	@Test
	public void listenTalkAndFull() {
		open("");
		playing();
		click(R.id.btnListen);
		assertTrue(Option.Read(live).IsAudio);
		click(R.id.btnListen);
		assertFalse(Option.Read(live).IsAudio);
		click(R.id.btnTalk);
		assertTrue(AppHost.waitFor(() -> shows(R.id.btnTalk, R.drawable.talkon), 2000));
		click(R.id.btnTalk);
		assertTrue(AppHost.waitFor(() -> shows(R.id.btnTalk, R.drawable.talkoff), 2000));
		click(R.id.btnStop);
		click(R.id.btnTalk);
		assertEquals(str(R.string.no_playing), ShadowToast.getTextOfLatestToast());

		click(R.id.btnFull);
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
		assertTrue(it.getBooleanExtra("isFromLive", false));
		AcOption option = Robolectric.buildActivity(AcOption.class, it).setup().get();
		option.findViewById(R.id.cbPlay_style_main).performClick();
		option.findViewById(R.id.btnSave).performClick();
		assertTrue(option.isFinishing());
		assertEquals(0, Option.Read(live).stream);
		Shadows.shadowOf(live).receiveResult(it, Activity.RESULT_OK, null);
		assertEquals(4, live.GetPlayerState(0)); // connecting again
		playing();

		click(R.id.btnHelp);
		it = Shadows.shadowOf(live).getNextStartedActivity();
		AcLiveHelp help = Robolectric.buildActivity(AcLiveHelp.class, it).setup().get();
		assertFalse(help.isFinishing());
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(help.isFinishing());
		assertTrue(AppHost.waitFor(help::isFinishing, 3000));

		back();
		assertTrue(live.isFinishing());
	}
}
