/*
 * Loads screens directly into the AcMainx activity group through its add-activity broadcast, then
 * checks their behaviour: the saved events list (edit, delete, clear all, saving on Finish), the
 * remote-play device groups that open VideoSearch, search results marking devices that are already
 * saved, and the snapshot and recording viewers with share and delete. The app and the test share
 * state through Config storage, the static StreamData fields and files in the external storage
 * folders. The helpers read Robolectric's records of started intents, dialogs, toasts and
 * registered receivers. Native graphics mode makes Bitmap compression write real JPEGs, whose
 * widths tell the snapshots apart.
 */
package com.telbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.bean.SearchBean;
import com.telbeNex.bean.ThingsInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.ui.AcDeviceList;
import com.telbeNex.ui.AcImageDetail;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.AcRemotePlay;
import com.telbeNex.ui.AcSearch;
import com.telbeNex.ui.AcThings;
import com.telbeNex.ui.AcVideoDetail;
import com.telbeNex.ui.StreamData;
import com.telbeNex.ui.VideoSearch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Screens that no entry of the app opens, started as their code expects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnopenedScreensTest {

	/** Loads a screen into AcMainx as ActivityBase.ShowActivity asks for it, with AcDeviceList as parent. */
	private static Activity show(AcMainx main, Class<?> cls, Intent extras) {
		// setAction returns the same intent, so extras the caller set, such as index, travel with
		// the action and the class names.
		Intent it = extras.setAction(AcMainx.ACTION_ADD_ACTIVITY);
		it.putExtra("class", cls.getName());
		it.putExtra("ParentClass", AcDeviceList.class.getName());
		it.putExtra("IsUpdateParent", true);
		// LocalBroadcastManager delivers on the main looper after this call returns, so the idle
		// is needed before the new screen becomes current.
		LocalBroadcastManager.getInstance(main).sendBroadcast(it);
		AppHost.idle(200);
		Activity shown = main.getLocalActivityManager().getCurrentActivity();
		// Fails here if no screen, or another screen, was loaded, rather than with a cast error in
		// the test.
		assertTrue(cls.isInstance(shown));
		return shown;
	}

	/** AcSearch's Back marks StreamData.searchInfo, which AppHost does not reset. */
	@After
	public void resetSearchInfo() {
		// The static field outlives a test, so without this reset a later test would see the "#"
		// address left by the search screen's Back.
		StreamData.searchInfo = new DeviceInfo();
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(AppHost.texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', '|'));
		return rows;
	}

	@Test
	public void thingsShowsSavedEventsDeletesClearsAndSaves() {
		AcMainx main = AppHost.start();
		// Saved before the screen opens, so its first load reads these three events.
		Config.savaThings_show(Arrays.asList(
				new ThingsInfo("127.0.0.11", "Motion", "2026-01-02 10:00:00"),
				new ThingsInfo("127.0.0.12", "Video loss", "2026-01-01 09:00:00"),
				new ThingsInfo("127.0.0.13", "Alarm in", "none")), main);
		AcThings things = (AcThings) show(main, AcThings.class, new Intent());
		ListView list = things.findViewById(R.id.elvThings);
		AppHost.idle(200);
		// oldest first; the event without a time is dropped
		assertEquals(Arrays.asList("127.0.0.12|2026-01-01 09:00:00|Video loss",
				"127.0.0.11|2026-01-02 10:00:00|Motion"), rows(list));

		// Edit shows a delete button on each row; it fades the row out and removes it
		things.findViewById(R.id.btnEdit).performClick();
		AppHost.idle(100);
		assertEquals(View.VISIBLE, things.findViewById(R.id.btnFinish).getVisibility());
		assertEquals(View.VISIBLE, things.findViewById(R.id.btnClearAll).getVisibility());
		// Child 0 is the oldest event; its address starts the toast checked below.
		View delete = list.getChildAt(0).findViewById(R.id.imgDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// Waits up to 2000 ms because the row goes away only after its fade. The row comparison on
		// the next line fails if the row is still there.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1, 2000);
		// The remaining row still shows its delete label while edit mode is on.
		assertEquals(Arrays.asList("127.0.0.11|2026-01-02 10:00:00|Motion|" + things.getString(R.string.delete)), rows(list));
		assertEquals("127.0.0.12" + things.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		// saved only by Finish
		assertEquals(3, Config.readThings_show(things).size());
		things.findViewById(R.id.btnFinish).performClick();
		assertEquals(View.VISIBLE, things.findViewById(R.id.btnEdit).getVisibility());
		List<ThingsInfo> saved = Config.readThings_show(things);
		assertEquals(1, saved.size());
		assertEquals("Motion", saved.get(0).getThings());

		// Clear all empties the list and the saved events at once
		things.findViewById(R.id.btnEdit).performClick();
		things.findViewById(R.id.btnClearAll).performClick();
		// Checked straight after the click, with no Finish: clear all empties the list and the
		// stored events at once.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, Config.readThings_show(things).size());

		// closed with the app, the screen leaves no receiver behind
		main.getLocalActivityManager().dispatchDestroy(true);
		assertEquals(0, receivers("action_ac_things_back"));
	}

	/** How many receivers are registered for the action. */
	private static int receivers(String action) {
		// Each registration whose filter has the action counts once, so one receiver registered
		// twice counts 2.
		int n = 0;
		for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (w.getIntentFilter().hasAction(action))
				n++;
		return n;
	}

	/** Two recorders saved as the device list keeps them, before the app starts. */
	private static AcMainx startWithDevices() {
		// Written before AppHost.start so that the app reads both devices at launch. Hall is first
		// and Gate second, which the child positions in the remote-play test rely on.
		Config.WriteDeviceList(Arrays.asList(new DeviceInfo("Hall", "127.0.0.11", 34567, "admin", "", null, "", ""),
				new DeviceInfo("Gate", "127.0.0.12", 34567, "admin", "", null, "", "")),
				RuntimeEnvironment.getApplication());
		return AppHost.start();
	}

	/** The intent a screen inside AcMainx (or AcMainx itself) last started. */
	private static Intent started(AcMainx main, Activity child) {
		// getNextStartedActivity removes the intent it returns. The group is tried first and then
		// the child, since a screen inside the group may start activities through either.
		Intent it = Shadows.shadowOf(main).getNextStartedActivity();
		return it != null ? it : Shadows.shadowOf(child).getNextStartedActivity();
	}

	@Test
	public void remotePlayListsGroupsAndOpensVideoSearch() {
		AcMainx main = startWithDevices();
		AcRemotePlay remote = (AcRemotePlay) show(main, AcRemotePlay.class, new Intent());
		ExpandableListView groups = remote.findViewById(R.id.expandableListView);
		// Both devices are in one group, whose header shows the count as (2).
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
		assertEquals(remote.getString(R.string.dl_group) + "(2)",
				AppHost.texts(groups.getExpandableListAdapter().getGroupView(0, false, null, groups)).trim());
		// Flat position 0 is the group header, so this click expands it; flat positions 1 and 2
		// are then Hall and Gate.
		groups.performItemClick(null, 0, 0);
		assertTrue(groups.isGroupExpanded(0));
		assertEquals("Gate", AppHost.texts(groups.getExpandableListAdapter().getChildView(0, 1, true, null, groups)).trim());
		// Flat position 2 is Gate, so VideoSearch must receive Gate's DeviceInfo in the "info"
		// extra.
		groups.performItemClick(null, 2, 0);
		Intent it = started(main, remote);
		assertEquals(VideoSearch.class.getName(), it.getComponent().getClassName());
		assertEquals("127.0.0.12", ((DeviceInfo) it.getSerializableExtra("info")).getAddress());

		// shown again, Back still asks once whether to leave; closed with the app, no receiver stays
		show(main, AcRemotePlay.class, new Intent());
		// Dialogs shown earlier are counted first, so only the dialog raised by this Back is
		// checked.
		int dialogs = ShadowDialog.getShownDialogs().size();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle(100);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		main.getLocalActivityManager().dispatchDestroy(true);
		// Zero even though the screen was shown twice, so neither instance leaves a registration
		// behind.
		assertEquals(0, receivers("action_remote_list_back"));
	}

	@Test
	public void searchMarksAddedDevicesAndGoesBack() {
		AcMainx main = startWithDevices();
		// The first result has Hall's saved address; no saved device has the second result's
		// address.
		StreamData.searchList.add(new SearchBean("NVR-0001", "127.0.0.11", 34567, false));
		StreamData.searchList.add(new SearchBean("NVR-0002", "127.0.0.13", 34567, false));
		AcSearch search = (AcSearch) show(main, AcSearch.class, new Intent());
		ListView list = search.findViewById(R.id.elvSearchList);
		assertEquals(Arrays.asList("NVR-0001", "NVR-0002"), rows(list));
		// Add is disabled for the result already in the device list and enabled for the new one.
		assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.btnAdd).isEnabled());
		assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.btnAdd).isEnabled());
		search.findViewById(R.id.btnBack).performClick();
		AppHost.idle(200);
		// Back sets "#" as the address in StreamData.searchInfo and returns to the AcDeviceList
		// that show passed as ParentClass.
		assertEquals("#", StreamData.searchInfo.getAddress());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof AcDeviceList);
	}

	private static void file(String path, int width) throws Exception {
		// Creates the folder first, because FileOutputStream does not create missing directories.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			// A .jpeg name gets a real JPEG of the given width by 30 pixels, so its width tells
			// which file a viewer shows. Other names get eight fixed bytes, and width is ignored.
			if (path.endsWith(".jpeg"))
				Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			else
				out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		}
	}

	private static int shownWidth(Activity screen) {
		// Throws if the image view holds no BitmapDrawable, so it also checks that a picture is
		// shown.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.showBigImg)).getDrawable()).getBitmap().getWidth();
	}

	private static void confirm() {
		// Presses the positive button of the latest alert dialog, which is the delete confirmation
		// here, then idles so that its action runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
	}

	@Test
	public void imageDetailShowsSharesAndDeletesSnapshots() throws Exception {
		AcMainx main = AppHost.start();
		file("/sdcard/vMEyeIPC/snap/a.jpeg", 40);
		file("/sdcard/vMEyeIPC/snap/b.jpeg", 50);
		file("/sdcard/vMEyeIPC/snap/c.jpeg", 60);
		// index 1 opens b, the second snapshot, whose width is 50.
		AcImageDetail detail = (AcImageDetail) show(main, AcImageDetail.class, new Intent().putExtra("index", 1));
		assertEquals(50, shownWidth(detail));

		detail.findViewById(R.id.share_imgbtn).performClick();
		Intent chooser = started(main, detail);
		// Share wraps an ACTION_SEND intent in a chooser; the stream extra names the file on
		// screen.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/b.jpeg"));

		detail.findViewById(R.id.delete_imgbtn).performClick();
		confirm();
		assertFalse(new File("/sdcard/vMEyeIPC/snap/b.jpeg").exists());
		// After b is deleted the viewer shows c, width 60.
		assertEquals(60, shownWidth(detail));
		assertEquals(detail.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoDetailPlaysSharesAndDeletesRecordings() throws Exception {
		AcMainx main = AppHost.start();
		file("/sdcard/vMEyeIPC/video/x.mp4", 0);
		file("/sdcard/vMEyeIPC/video/y.mp4", 0);
		// Without an index extra, the viewer starts on x.
		AcVideoDetail detail = (AcVideoDetail) show(main, AcVideoDetail.class, new Intent());
		VideoView video = detail.findViewById(R.id.vvRecord);
		assertEquals("/sdcard/vMEyeIPC/video/x.mp4", Shadows.shadowOf(video).getVideoPath());

		detail.findViewById(R.id.btnshare_img).performClick();
		Intent send = started(main, detail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/*", send.getType());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/x.mp4"));

		detail.findViewById(R.id.btndelete_img).performClick();
		confirm();
		assertFalse(new File("/sdcard/vMEyeIPC/video/x.mp4").exists());
		// Deleting x moves playback to y.
		assertEquals("/sdcard/vMEyeIPC/video/y.mp4", Shadows.shadowOf(video).getVideoPath());
		detail.findViewById(R.id.btndelete_img).performClick();
		confirm();
		assertFalse(new File("/sdcard/vMEyeIPC/video/y.mp4").exists());
		assertEquals(detail.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());
		// Once the last recording is deleted, the video view has been removed from the layout.
		assertEquals(null, video.getParent());
		// with nothing left, Delete once more only says so
		int toasts = ShadowToast.shownToastCount();
		detail.findViewById(R.id.btndelete_img).performClick();
		confirm();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(detail.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());
	}
}
