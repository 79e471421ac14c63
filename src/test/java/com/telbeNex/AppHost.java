/*
 * Test helpers that bring the app up under Robolectric and drive it. start runs prepare, which
 * turns off the SDK-sandbox flag, mounts external storage and calls reset to wipe static state
 * left by earlier tests. It then launches AcLogo and returns the AcMainx that AcLogo opens.
 * waitFor and idle advance the main looper, while touch, texts and screenshot act on or read an
 * activity's window. Calling start or prepare first gives a test the state a fresh process would
 * have.
 */
package com.telbeNex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.Player.Core.PlayerCore;
import com.Player.Core.StubRecorder;
import com.stream.QqzmSearchParser;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.ui.StreamData;
import com.telbeNex.ui.AcLogo;
import com.telbeNex.ui.AcMainx;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of starting the app under Robolectric (see NOTES): the SDK-sandbox flag that
 * LocalActivityManager needs at sdk 35, external storage mounted, and the launch from AcLogo.
 */
public final class AppHost {
	private AppHost() {
	}

	public static void prepare() {
		// The fake flags object replaces the static FEATURE_FLAGS field, so Flags queries read the
		// value set here.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		reset();
	}

	/**
	 * Robolectric keeps one class loader for all tests, so the process-wide state that a new
	 * process of the app would start without is cleared here, with the stand-in recorders and the
	 * app's folders under /sdcard.
	 */
	public static void reset() {
		StreamData.deviceList = null;
		StreamData.mDvrSettingCore = null;
		StreamData.txtTitle = "";
		StreamData.searchList.clear();
		StreamData.searchDevice = new DeviceInfo();
		StreamData.thingsList.clear();
		StreamData.listTalarmFrame.clear();
		// Config's private static list is cleared by reflection and isFirstLoad is set back, as a
		// new process would start.
		ReflectionHelpers.<List<?>>getStaticField(Config.class, "list").clear();
		Config.isFirstLoad = true;
		PlayerCore.LastAlarmFrame.Address = null;
		ReflectionHelpers.<Map<?, ?>>getStaticField(StubRecorder.class, "recorders").clear();
		ReflectionHelpers.<Map<?, ?>>getStaticField(QqzmSearchParser.class, "lists").clear();
		// a new process has no in-app broadcasts yet: the last test's AcMainx stays out of this one
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		// Removes the app's folder tree on the card, so files written by an earlier test are gone.
		delete(new File("/sdcard/vMEyeIPC"));
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. listFiles
	 * returns null for a plain file or a missing path, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	/** Starts AcLogo as the launcher does, lets its splash pass and returns the AcMainx it opens. */
	public static AcMainx start() {
		prepare();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity logo = Robolectric.buildActivity(AcLogo.class, launch).setup().get();
		// the two-second splash, then AcLogo starts AcMainx
		waitFor(() -> Shadows.shadowOf(logo).peekNextStartedActivity() != null, 10000);
		Intent next = Shadows.shadowOf(logo).getNextStartedActivity();
		if (next == null)
			throw new AssertionError("AcLogo did not open AcMainx");
		return Robolectric.buildActivity(AcMainx.class, next).setup().get();
	}

	/** Runs the main looper until the condition holds, letting the app's worker threads run. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		// The deadline is wall-clock time. Each pass advances the looper clock by 50 ms, then
		// sleeps 20 ms so background threads can post their results. The condition is checked once
		// more after the deadline, so a result that lands during the last sleep still counts. An
		// interrupt returns false at once.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	public static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/**
	 * A finger on the middle of a view of the activity's window, held for holdMillis of the main
	 * looper's clock (a long press from ViewConfiguration's tap and long-press timeouts on), then lifted.
	 */
	public static void touch(Activity activity, View view, long holdMillis) {
		int[] xy = new int[2];
		view.getLocationInWindow(xy);
		// Coordinates are relative to the window, matching the decor view that receives the
		// events. For example, a 200 by 100 view at (10, 40) is touched at (110, 90).
		float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
		View window = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events share the down time. Advancing the looper by holdMillis between them lets
		// the long-press callback fire once the hold passes the timeouts; 0 gives a plain tap. The
		// final 300 ms idle lets the handlers posted by ACTION_UP run.
		idle(holdMillis);
		window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(300);
	}

	/** The texts of the visible TextViews (buttons included) under a view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// An invisible or gone view hides its whole subtree, and empty texts are skipped.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), sb);
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Width and height are at least 1 because Bitmap.createBitmap rejects zero, which a window
		// not yet laid out would report.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
