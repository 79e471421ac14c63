/*
 * Plays a remote recording. InitView reads the device and file chosen earlier from
 * StreamData.VODPlayInfo, builds a PlayerCore of the matching parser type, starts playback into
 * imgVod and begins polling the player state every 500 ms into the status text. The Play and Stop
 * buttons restart or halt the same file. Back, by button or key, runs Close, which stops the poll
 * and the player and finishes with RESULT_OK. GetDescription turns a state code into text through
 * the parallel STATES and TEXTS tables.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.telbeNex.R;
import com.telbeNex.bean.FileInfoSearchRet;
import com.telbeNex.bean.VodPlayInfo;

/**
 * 远程录像回放: plays the recording that VideoSearch put into StreamData.VODPlayInfo.
 */
public class VodPreview extends Activity implements View.OnClickListener
{
	/** Player states and their texts, the same mapping as AcLive.GetDescription. */
	private static final int[]	STATES	= { 0, 1, 2, 3, 4, 5, -11, -1, -2, -10, -12, -9, -8, -13, -4, -7 };
	/**
	 * TEXTS[i] is the text for STATES[i]. Both arrays must keep the same length and order.
	 */
	private static final int[]	TEXTS	= { R.string.ready, R.string.playing, R.string.stop,
			R.string.connect_fail, R.string.connecting, R.string.connect_success, R.string.exception_error,
			R.string.password_error, R.string.usererror, R.string.no_data, R.string.unsupport_device,
			R.string.net_error, R.string.protocal_error, R.string.max_channel, R.string.relogin_error,
			R.string.unknown_error };
	private PlayerCore			player;
	private FileInfoSearchRet	file;
	private ImageView			imgVod;
	private TextView			txtStatus;
	private Handler				handler	= new Handler();
	/** 每隔500毫秒更新状态 */
	private Runnable			showState	= new Runnable()
	{
		@Override
		public void run()
		{
			// The runnable reposts itself, so it keeps running until removeCallbacks in Close or
			// onDestroy takes it off the handler.
			txtStatus.setText(GetDescription(player.GetPlayerState()));
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_vod_preview);
		InitView();
	}

	public void InitView()
	{
		VodPlayInfo info = StreamData.VODPlayInfo;
		// In the title set next, channels count from one: channel 0 formats as 01 after the
		// channel prefix, followed by two spaces and the file's time.
		file = info.getFileInfoSearchRet();
		((TextView) findViewById(R.id.tvTitle)).setText(String.format("%s%02d  %s",
				getString(R.string.channel_CH), file.getChannel() + 1, file.getTime()));
		imgVod = (ImageView) findViewById(R.id.imgVod);
		txtStatus = (TextView) findViewById(R.id.tvState);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnStop).setOnClickListener(this);
		findViewById(R.id.btnPlay).setOnClickListener(this);
		// The same parser type as VideoSearch used to find the recording
		int type = info.getPort() < 0 || !info.getAddress().contains(".") ? StreamData.HZXMNAT : StreamData.HZXM;
		player = new PlayerCore(this, type);
		player.InitParam(info.getAddress(), info.getPort(), info.getUsername(),
				info.getPassword(), Option.Read(this).stream);
		Play();
		handler.post(showState);
	}

	/** 播放录像文件 */
	public void Play()
	{
		player.SetPlayBackFile(file.getFileName());
		player.Play(file.getChannel(), imgVod);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnBack:
				Close();
				break;
			case R.id.btnStop:
				player.Stop();
				break;
			case R.id.btnPlay:
				Play();
				break;
		}
	}

	/** 根据播放状态 返回 提示信息 */
	public String GetDescription(int PlayerState)
	{
		// The search is linear. State -2 matches index 8 and returns usererror's text. A code not
		// in STATES, such as 7, gives the error_code text followed by ":7".
		for (int i = 0; i < STATES.length; i++)
			if (STATES[i] == PlayerState)
				return getString(TEXTS[i]);
		return getString(R.string.error_code) + ":" + PlayerState;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 停止播放并返回, VideoSearch then shows the row as played */
	public void Close()
	{
		handler.removeCallbacks(showState);
		player.Stop();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		handler.removeCallbacks(showState);
		super.onDestroy();
	}
}
