/*
 * Reads the device's Wi-Fi parameters once when opened and sends them back edited, through the
 * shared StreamData.mDvrSettingCore. Both device calls run on new threads and end in a message to
 * handler, which updates the views or closes the screen on the main thread. wifiInfo is the object
 * read at the start. A save changes its three shown fields and sends the whole object, so any
 * other fields go back as they were read. A successful save closes this screen.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TWifiParmInfo;
import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;

/**
 * Wi-Fi settings of the device: on or off, network name and password.
 */
public class AcSetWifi extends Activity implements View.OnClickListener {
	private CheckBox cbWifiEnable;
	private EditText edtSsid, edtPassword;
	/**
	 * Written by the reading thread and used on the main thread after message 3. Null if the read
	 * failed.
	 */
	private TWifiParmInfo wifiInfo;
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
				Toast.makeText(AcSetWifi.this, R.string.ethernetSuccess, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				Toast.makeText(AcSetWifi.this, R.string.ethernetFail, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Enable is an int flag: 1 checks the box, and any other value leaves it clear.
				cbWifiEnable.setChecked(wifiInfo.Enable == 1);
				edtSsid.setText(wifiInfo.SSID);
				edtPassword.setText(wifiInfo.Password);
				break;
			case 4:
				Toast.makeText(AcSetWifi.this, R.string.getDefault, Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.ac_set_wifi);
		// The shared core is reused; only when it is null is one built for this device.
		info = (DeviceInfo) getIntent().getSerializableExtra("info");
		if (StreamData.mDvrSettingCore == null) {
			StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.StreamParserType);
			StreamData.mDvrSettingCore.InitParam(info.getAddress(), info.getPort(),
					info.getUserName(), info.getPassword(), 0);
		}
		cbWifiEnable = (CheckBox) findViewById(R.id.cbWifiEnable);
		edtSsid = (EditText) findViewById(R.id.edtWifiSsid);
		edtPassword = (EditText) findViewById(R.id.edtWifiPassword);
		findViewById(R.id.wifiBack).setOnClickListener(this);
		findViewById(R.id.wifiSure).setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
		// The dialog is shown before the thread starts, so it is already showing when the result
		// message dismisses it.
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				wifiInfo = StreamData.mDvrSettingCore.GetWifiParmInfo();
				handler.sendEmptyMessage(wifiInfo != null ? 3 : 4);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifiSure:
			// Written into the object read from the device, then sent back whole.
			wifiInfo.Enable = cbWifiEnable.isChecked() ? 1 : 0;
			// The SSID is trimmed, while the password keeps any leading and trailing spaces.
			wifiInfo.SSID = edtSsid.getText().toString().trim();
			wifiInfo.Password = edtPassword.getText().toString();
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A positive return means saved. Any other value leaves the screen open with
					// the edited values.
					int ret = StreamData.mDvrSettingCore.SetWifiParmInfo(wifiInfo);
					handler.sendEmptyMessage(ret > 0 ? 1 : 2);
				}
			}).start();
			break;
		case R.id.wifiBack:
			finish();
			break;
		}
	}
}
