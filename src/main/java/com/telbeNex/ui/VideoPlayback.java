/*
 * Plays a local recording whose path arrives as the intent's "fileName" extra. The screen is
 * titled with the file's own name and playback controls come from a MediaController. Back finishes
 * the activity, and onDestroy stops playback before the activity goes away.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.telbeNex.R;

import java.io.File;

/**
 * 播放本地录像文件(intent中的"fileName")
 */
public class VideoPlayback extends Activity {
	private VideoView vvPlayback;
	private TextView tvTitle;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_video_playback);
		String fileName = getIntent().getStringExtra("fileName");
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(new File(fileName).getName());
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vvPlayback = (VideoView) findViewById(R.id.vvPlayback);
		vvPlayback.setMediaController(new MediaController(this));
		vvPlayback.setVideoPath(fileName);
		vvPlayback.requestFocus();
		vvPlayback.start();
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before super.onDestroy, while the VideoView still exists, so its
		// media player is released with the screen.
		vvPlayback.stopPlayback();
		super.onDestroy();
	}
}
