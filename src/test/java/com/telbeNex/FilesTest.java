/*
 * Checks the Files tab, where AcMainx hosts AcFileManager and AcMediaList as local child
 * activities. The media list reads photos or videos from the external storage folders that jpeg
 * and mp4 fill. open clicks the tab and an entry, then waits for the list's adapter, because the
 * list is read in the background. started looks for what a row click launched, first on the host
 * and then on the child, since a child's start may be recorded on either shadow.
 */
package com.telbeNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telbeNex.ui.AcFileManager;
import com.telbeNex.ui.AcMainx;
import com.telbeNex.ui.AcMediaList;
import com.telbeNex.ui.VideoPlayback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Files tab: the media lists and VideoPlayback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesTest {
	/**
	 * Folders the tests write into; the media list is expected to read these same paths.
	 */
	private static final String SNAP = "/sdcard/vMEyeIPC/snap/";
	private static final String VIDEO = "/sdcard/vMEyeIPC/video/";

	private static void jpeg(String name) throws Exception {
		new File(SNAP).mkdirs();
		// An 80×60 solid bitmap saved as JPEG gives a decodable photo that the list can make a
		// thumbnail from.
		Bitmap bmp = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(SNAP + name)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static void mp4(String name) throws Exception {
		new File(VIDEO).mkdirs();
		try (FileOutputStream out = new FileOutputStream(VIDEO + name)) {
			// Only an 8-byte header is written; the list shows the file by its name, and playback
			// only takes its path.
			out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		}
	}

	private static Activity current(AcMainx main) {
		// AcMainx hosts its tabs through a LocalActivityManager, whose current activity is the
		// screen on show.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Opens the Files tab and the Photos (or Videos) entry; returns the media list once loaded. */
	private static AcMediaList open(AcMainx main, boolean photos) {
		main.findViewById(R.id.tvFileManager).performClick();
		AppHost.idle(100);
		assertTrue(current(main) instanceof AcFileManager);
		current(main).findViewById(photos ? R.id.all_content_camera : R.id.all_content_video).performClick();
		AppHost.idle(100);
		AcMediaList media = (AcMediaList) current(main);
		ListView list = media.findViewById(R.id.list);
		// The adapter is set only after the background read, so a non-null adapter means loading
		// is done.
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 5000));
		return media;
	}

	/** What the list screen (a child of AcMainx) last started. */
	private static Intent started(AcMainx main, Activity child) {
		Intent it = Shadows.shadowOf(main).getNextStartedActivity();
		return it != null ? it : Shadows.shadowOf(child).getNextStartedActivity();
	}

	private static String row(ListView list, int pos) {
		// Builds the row with no convertView; the expected strings, such as "a.jpeg\n", are what
		// AppHost.texts returns for that view.
		return AppHost.texts(list.getAdapter().getView(pos, null, list));
	}

	@Test
	public void photosAndVideosListOpenAndDelete() throws Exception {
		AcMainx main = AppHost.start();
		// b is written before a, yet row 0 is a.jpeg below, so the rows do not follow the order
		// the files were written in.
		jpeg("b.jpeg");
		jpeg("a.jpeg");
		mp4("c.mp4");
		AcMediaList media = open(main, true);
		ListView list = media.findViewById(R.id.list);
		TextView title = media.findViewById(R.id.tvTitle);
		assertEquals(media.getString(R.string.image_list), title.getText().toString());
		// Only the two JPEGs count; the mp4 belongs to the video list.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("a.jpeg\n", row(list, 0));
		// thumbnails are made from the files in the background
		assertTrue(AppHost.waitFor(() -> {
			ImageView img = list.getAdapter().getView(1, null, list).findViewById(R.id.imgThumb);
			// A width of 50 from the 80-wide source shows that the thumbnail is scaled down rather
			// than shown at full size.
			return img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap() != null
					&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 50;
		}, 5000));

		// a photo opens by ACTION_VIEW
		Shadows.shadowOf(list).performItemClick(0);
		Intent view = started(main, media);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertTrue(view.getData().getPath().endsWith("/a.jpeg"));

		// Delete mode: each row gets a delete button that removes the file
		media.findViewById(R.id.btnEdit).performClick();
		// Edit mode relabels the button with the finish text; pressing it again ends edit mode.
		assertEquals(media.getString(R.string.finish), ((TextView) media.findViewById(R.id.btnEdit)).getText().toString());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, first.findViewById(R.id.btnDelete).getVisibility());
		first.findViewById(R.id.btnDelete).performClick();
		assertFalse(new File(SNAP + "a.jpeg").exists());
		assertTrue(new File(SNAP + "b.jpeg").exists());
		assertEquals(1, list.getAdapter().getCount());
		// The toast is the file name followed by the delete_success text.
		assertEquals("a.jpeg" + media.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		// no photo opens while deleting
		Shadows.shadowOf(list).performItemClick(0);
		// While in delete mode, neither the host nor the child records a start.
		assertNull(started(main, media));
		media.findViewById(R.id.btnEdit).performClick();
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).getVisibility());

		// Back returns to the Files tab; Videos then shows the videos in the same list screen
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle(100);
		assertTrue(current(main) instanceof AcFileManager);
		ListAdapter photos = list.getAdapter();
		current(main).findViewById(R.id.all_content_video).performClick();
		AppHost.idle(100);
		// The videos are shown in the same AcMediaList instance rather than in a new screen.
		assertTrue(current(main) == media);
		// the list is read again in the background, then handed to a new adapter
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != photos, 5000));
		// the photo rows shown until then stayed as they were
		assertEquals("b.jpeg\n", AppHost.texts(photos.getView(0, null, list)));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("c.mp4\n", row(list, 0));
		assertEquals(media.getString(R.string.video_list), title.getText().toString());
	}

	@Test
	public void videoOpensInPlayback() throws Exception {
		AcMainx main = AppHost.start();
		mp4("v1.mp4");
		AcMediaList media = open(main, false);
		ListView list = media.findViewById(R.id.list);
		assertEquals("v1.mp4\n", row(list, 0));
		Shadows.shadowOf(list).performItemClick(0);
		Intent play = started(main, media);
		// Videos start the app's VideoPlayback, whereas photos are opened with ACTION_VIEW.
		assertEquals(VideoPlayback.class.getName(), play.getComponent().getClassName());
		VideoPlayback playback = Robolectric.buildActivity(VideoPlayback.class, play).setup().get();
		VideoView video = playback.findViewById(R.id.vvPlayback);
		assertEquals(VIDEO + "v1.mp4", Shadows.shadowOf(video).getVideoPath());
		// VideoView's private mMediaController field is set, which means playback attached its
		// controls.
		assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));
		assertEquals("v1.mp4", ((TextView) playback.findViewById(R.id.tvTitle)).getText().toString());
		playback.findViewById(R.id.btnBack).performClick();
		assertTrue(playback.isFinishing());
	}

	@Test
	public void noFiles() {
		AcMainx main = AppHost.start();
		AcMediaList media = open(main, true);
		assertEquals(0, ((ListView) media.findViewById(R.id.list)).getAdapter().getCount());
		// An empty folder still gets an adapter, with zero rows and the none_files toast.
		assertEquals(media.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noStorage() {
		AcMainx main = AppHost.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main.findViewById(R.id.tvFileManager).performClick();
		AppHost.idle(100);
		current(main).findViewById(R.id.all_content_camera).performClick();
		// A longer idle lets the storage check run; with storage removed no adapter is ever set,
		// so open's wait for an adapter cannot be used here.
		AppHost.idle(500);
		AcMediaList media = (AcMediaList) current(main);
		assertEquals(media.getString(R.string.NoSdcard), ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) media.findViewById(R.id.list)).getAdapter());
	}
}
