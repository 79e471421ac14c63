/*
 * Reads and writes the alarm parameters of one channel through the shared
 * StreamData.mDvrSettingCore. Every device call runs on a new thread and reports back to handler
 * with a message code, and handler updates the views on the main thread. The wait dialog is shown
 * before each call and closed by handler. alarmInfo is the object read last, and it is the one
 * edited and saved, so a save always sends the values of the channel read last with only the three
 * shown fields changed.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TAlarmParmInfo;
import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;

/**
 * Alarm settings of one channel: motion detection on or off, its sensitivity, and whether an
 * alarm records.
 */
public class AcAlarmsettings extends Activity implements View.OnClickListener {
	private Spinner spChannel, spSensitivity;
	private CheckBox cbMotionEnable, cbAlarmRecord;
	/**
	 * This is assigned on a worker thread by each read and used on the main thread after message
	 * 3. A failed read leaves it null and closes the screen.
	 */
	private TAlarmParmInfo alarmInfo;
	/** The channel shown, 0..15. */
	private int channel;
	private ProgressDialog progressDialog;
	private DeviceInfo info;

	/**
	 * Codes: 1 save succeeded, 2 save failed, 3 read succeeded, 4 read failed. Each closes the
	 * wait dialog first.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// The page stays open, so another channel can be set.
				Toast.makeText(AcAlarmsettings.this, R.string.ethernetSuccess, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(AcAlarmsettings.this, R.string.ethernetFail, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// The device flags are ints where 1 means on. Any other value leaves the box
				// clear.
				cbMotionEnable.setChecked(alarmInfo.MotionEnable == 1);
				// The device's Sensitivity value is used directly as the position in
				// settings_sensitivity, and a save writes the position back the same way.
				spSensitivity.setSelection(alarmInfo.Sensitivity);
				cbAlarmRecord.setChecked(alarmInfo.RecordEnable == 1);
				break;
			case 4:
				Toast.makeText(AcAlarmsettings.this, R.string.getDefault, Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alarm_settings);
		// The shared core is reused; only when it is null is one built for this device.
		info = (DeviceInfo) getIntent().getSerializableExtra("info");
		if (StreamData.mDvrSettingCore == null) {
			StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.StreamParserType);
			StreamData.mDvrSettingCore.InitParam(info.getAddress(), info.getPort(),
					info.getUserName(), info.getPassword(), 0);
		}
		// Positions 0 to 15 carry the labels 1 to 16, so a position is the zero-based channel that
		// is passed to the core.
		String[] channels = new String[16];
		for (int i = 0; i < channels.length; i++) {
			channels[i] = String.valueOf(i + 1);
		}
		spChannel = (Spinner) findViewById(R.id.spAlarmChannel);
		spChannel.setAdapter(newAdapter(channels));
		spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The first call, for the channel already shown, reads nothing.
				if (position != channel) {
					channel = position;
					read();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spSensitivity = (Spinner) findViewById(R.id.spSensitivity);
		spSensitivity.setAdapter(newAdapter(getResources().getStringArray(R.array.settings_sensitivity)));
		cbMotionEnable = (CheckBox) findViewById(R.id.cbMotionEnable);
		cbAlarmRecord = (CheckBox) findViewById(R.id.cbAlarmRecord);
		findViewById(R.id.alarmBack).setOnClickListener(this);
		findViewById(R.id.alarmSure).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
		// The first read is for channel 0, which is the spinner's starting position.
		read();
	}

	private ArrayAdapter<String> newAdapter(String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.myspinner, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/** Reads the chosen channel off the main thread. */
	private void read() {
		// The channel is copied into a final local so the thread reads the channel chosen now,
		// even if the spinner moves before the thread runs.
		final int ch = channel;
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This call blocks on the device. Its result reaches the views only through this
				// field and the message that follows.
				alarmInfo = StreamData.mDvrSettingCore.GetAlarmParmInfo(ch);
				handler.sendEmptyMessage(alarmInfo != null ? 3 : 4);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarmSure:
			// Written into the object read for this channel, then sent back whole.
			alarmInfo.MotionEnable = cbMotionEnable.isChecked() ? 1 : 0;
			// The list position goes back as the Sensitivity value, mirroring how message 3 set
			// the selection.
			alarmInfo.Sensitivity = spSensitivity.getSelectedItemPosition();
			alarmInfo.RecordEnable = cbAlarmRecord.isChecked() ? 1 : 0;
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Any positive return counts as saved. Zero or a negative value shows the
					// failure toast.
					int ret = StreamData.mDvrSettingCore.SetAlarmParmInfo(alarmInfo);
					handler.sendEmptyMessage(ret > 0 ? 1 : 2);
				}
			}).start();
			break;
		case R.id.alarmBack:
			finish();
			break;
		}
	}
}
