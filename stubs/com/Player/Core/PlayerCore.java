// Stand-in for the vendor recorder SDK (the player, com.Player.Core.PlayerCore), written for this
// project. It plays a stand-in recorder (StubRecorder): the decoder/renderer is not rebuilt, a frame
// is a plain picture, one solid colour per channel with the channel number and the camera's PTZ
// position (or, for a recording, its time) drawn on it. Frames come at the channel's frame rate.
// A recording (SetSnapVideo) is not a real MP4 container: the file with the .mp4 name holds the
// JPEG frames it got, one after another.
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.Player.Source.TAlarmFrame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PlayerCore {
	public static final int FMT_RGBA32 = 2;
	/** The last alarm a recorder sent; Address null means none pending. */
	public static TAlarmFrame LastAlarmFrame = new TAlarmFrame();
	private static final int[] COLOURS = { 0xFF1E5AA8, 0xFFB03A2E, 0xFF1E8449, 0xFF7D3C98, 0xFFB9770E, 0xFF148F77,
			0xFF2E4053, 0xFFA93226, 0xFF2874A6, 0xFF117A65, 0xFF6C3483, 0xFF9A7D0A, 0xFF1B4F72, 0xFF78281F,
			0xFF145A32, 0xFF4A235A };

	private String address, user, password, albumPath, videoPath, playBackFile;
	private int port, stream, parserType, fmt, playModel;
	private boolean audio, pptMode;
	private volatile int state = 0, channel, frameRate, bitRate, ppt = 0;
	private volatile boolean snapPicture;
	private volatile Thread worker;
	private volatile StubRecorder recorder;
	private OutputStream videoOut;
	private final Object files = new Object();
	/** Frames are shown on the main thread. */
	private Handler main;

	public PlayerCore(Context context, int type) {
		parserType = type;
	}

	public void InitParam(String address, int port, String user, String password, int stream) {
		this.address = address;
		this.port = port;
		this.user = user;
		this.password = password;
		this.stream = stream;
	}

	/** Chooses a recording (a TVideoFile.FileName) for the next Play; null goes back to live. */
	public void SetPlayBackFile(String FileName) {
		playBackFile = FileName;
	}

	/** Connects on a worker thread (state 4) and plays (1), or fails: -1 password error, 3 connection failed. */
	public synchronized void Play(final int channel, final ImageView view) {
		End();
		this.channel = channel;
		state = 4;
		final String file = playBackFile;
		main = new Handler(Looper.getMainLooper());
		Thread t = new Thread() {
			@Override
			public void run() {
				Run(this, channel, view, file);
			}
		};
		t.setDaemon(true);
		worker = t;
		t.start();
	}

	private void Run(Thread me, int ch, final ImageView view, String file) {
		Sleep(300);
		StubRecorder r = StubRecorder.Get(address, port);
		long[] rec = file == null ? null : StubRecorder.ParseFile(file);
		int fail = 0;
		if (r == null)
			fail = 3;
		else if (!r.Accepts(user, password))
			fail = -1;
		else if (file != null && (rec == null || rec[1] < r.recSince))
			fail = -10;	// no such recording
		else if (rec != null)
			ch = (int) rec[0];
		if (fail == 0 && (ch < 0 || ch >= StubRecorder.CHANNELS))
			fail = -13;
		if (worker != me)
			return;
		if (fail != 0) {
			state = fail;
			return;
		}
		channel = ch;
		recorder = r;
		state = 1;
		long started = System.currentTimeMillis(), second = started;
		int frames = 0;
		long bytes = 0;
		String shown = null;
		byte[] jpeg = null;
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		while (worker == me) {
			long now = System.currentTimeMillis();
			String text;
			if (rec == null)
				text = r.PtzText();
			else if (rec[1] + now - started < rec[2])
				text = timeFormat.format(new Date(rec[1] + now - started));
			else {	// the recording has played to its end
				SetSnapVideo(false);
				frameRate = bitRate = 0;
				state = 2;
				break;
			}
			if (!text.equals(shown)) {
				final Bitmap frame = Frame(ch, text);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
				jpeg = out.toByteArray();
				shown = text;
				if (view != null)
					main.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(frame);
						}
					});
			}
			frames++;
			bytes += jpeg.length;
			Deliver(jpeg);
			if (now - second >= 1000) {
				frameRate = (int) (frames * 1000L / (now - second));
				bitRate = (int) (bytes * 8 / (now - second));
				frames = 0;
				bytes = 0;
				second = now;
			}
			Sleep(1000 / Math.max(1, r.video[ch].FrameRate));
		}
	}

	private static Bitmap Frame(int ch, String text) {
		Bitmap bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(COLOURS[ch % COLOURS.length]);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(96);
		canvas.drawText(String.valueOf(ch + 1), 160, 150, paint);
		paint.setTextSize(18);
		canvas.drawText(text, 160, 220, paint);
		return bmp;
	}

	/** Hands a frame to a pending snapshot and to the recording. */
	private void Deliver(byte[] jpeg) {
		synchronized (files) {
			try {
				if (snapPicture && albumPath != null) {
					snapPicture = false;
					File dir = new File(albumPath);
					dir.mkdirs();
					FileOutputStream out = new FileOutputStream(new File(dir, Name(".jpeg")));
					out.write(jpeg);
					out.close();
				}
				if (videoOut != null)
					videoOut.write(jpeg);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private String Name(String ext) {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + "_CH" + (channel + 1) + ext;
	}

	/** Ends the worker; the state stays as it was. */
	private void End() {
		Thread t = worker;
		worker = null;
		if (t != null && t != Thread.currentThread())
			try {
				t.interrupt();
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		SetSnapVideo(false);
		ppt = 0;
		frameRate = bitRate = 0;
		recorder = null;
	}

	public synchronized void Stop() {
		End();
		state = 2;
	}

	public int GetPlayerState() {
		return state;
	}

	public int GetPlayFrameRate() {
		return frameRate;
	}

	public int GetFrameBitRate() {
		return bitRate;
	}

	public void SetAlbumPath(String path) {
		albumPath = path;
	}

	/** true: the next frame is saved as a .jpeg in the album folder. */
	public void SetSnapPicture(boolean snap) {
		snapPicture = snap;
	}

	public void SetVideoPath(String path) {
		videoPath = path;
	}

	/** true starts a .mp4 file of the frames in the video folder (while playing), false ends it. */
	public void SetSnapVideo(boolean record) {
		synchronized (files) {
			try {
				if (record && videoOut == null && state == 1 && videoPath != null) {
					File dir = new File(videoPath);
					dir.mkdirs();
					videoOut = new FileOutputStream(new File(dir, Name(".mp4")));
				} else if (!record && videoOut != null) {
					videoOut.close();
					videoOut = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean GetIsSnapVideo() {
		synchronized (files) {
			return videoOut != null;
		}
	}

	/** Moves the camera of the channel playing; a move raises the recorder's motion alarm there. */
	public void SetPtz(int cmd, int param) {
		StubRecorder r = recorder;
		int ch = channel;
		if (r == null || !r.Ptz(cmd, param) || r.alarm[ch].MotionEnable != 1)
			return;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(r.Now());
		TAlarmFrame a = LastAlarmFrame;
		a.Port = port;
		a.Channel = ch;
		a.nAlarmType = 2;
		a.year = (short) c.get(Calendar.YEAR);
		a.month = (short) (c.get(Calendar.MONTH) + 1);
		a.day = (byte) c.get(Calendar.DAY_OF_MONTH);
		a.hour = (byte) c.get(Calendar.HOUR_OF_DAY);
		a.minute = (byte) c.get(Calendar.MINUTE);
		a.second = (byte) c.get(Calendar.SECOND);
		a.Address = address;
	}

	public void SetPtzEx(int cmd, int speed) {
		SetPtz(cmd, speed);
	}

	public void OpenAudio() {
		audio = true;
	}

	public void CloseAudio() {
		audio = false;
	}

	/** Talk (state 1) needs a playing stream and talk mode; otherwise the state is 3 (ended). */
	public void StartPPTAudio() {
		ppt = state == 1 && pptMode ? 1 : 3;
	}

	public void StopPPTAudio() {
		ppt = 0;
	}

	public boolean GetIsPPT() {
		return ppt == 1;
	}

	public int GetPlayerPPTState() {
		return ppt;
	}

	public void SetPPtMode(boolean mode) {
		pptMode = mode;
	}

	public void SetStreamParserType(int type) {
		parserType = type;
	}

	public void SetFMT_RGB(int format) {
		fmt = format;
	}

	public void SetPlayModel(int model) {
		playModel = model;
	}

	/** The recorder's video encoding while connected, else 0. */
	public int GetVideoEncode() {
		StubRecorder r = recorder;
		return r == null ? 0 : r.videoEncode;
	}

	private static void Sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
