/*
 * Edit form for a found recorder's IP address, subnet mask, gateway and TCP port. onCreate copies
 * the received fields into the text boxes. Save writes the typed values back into the same info
 * object, then sends them to the recorder on a worker thread and reports the result on the main
 * thread through handler. A successful save closes the screen. A failure keeps it open with the
 * values as typed.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.stream.QqzmSearchParser;
import com.telbeNex.R;

/**
 * Network settings of a recorder found by AcSearchDevice ("info", a TDeviceInfor1). Save sends
 * them to the recorder, found by its serial.
 */
public class AcSetSearchDevice extends Activity implements View.OnClickListener {
	private TextView tvSerial;
	private EditText edtIp, edtSubnetmask, edtGateway, edtPort;
	private Button btnBack, btnSave;
	private TDeviceInfor1 info;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set_search_device);
		info = (TDeviceInfor1) getIntent().getSerializableExtra("info");
		tvSerial = (TextView) findViewById(R.id.tvSerial);
		edtIp = (EditText) findViewById(R.id.edtIp);
		edtSubnetmask = (EditText) findViewById(R.id.edtSubnetmask);
		edtGateway = (EditText) findViewById(R.id.edtGateway);
		edtPort = (EditText) findViewById(R.id.edtPort);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		// The serial is only displayed here and is never written back from the form.
		tvSerial.setText(info.DeviceSeries);
		edtIp.setText(info.DeviceLocalIP);
		edtSubnetmask.setText(info.sub_mask);
		edtGateway.setText(info.gate_way);
		edtPort.setText(String.valueOf(info.TcpPort));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSave:
			Save();
			break;
		}
	}

	private void Save() {
		try {
			// The port is parsed first, so a value that is not a number stops the save before any
			// field of info changes.
			info.TcpPort = Integer.parseInt(edtPort.getText().toString().trim());
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.dl_set_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		// These are stored as typed, trimmed but never checked as addresses.
		info.DeviceLocalIP = edtIp.getText().toString().trim();
		info.sub_mask = edtSubnetmask.getText().toString().trim();
		info.gate_way = edtGateway.getText().toString().trim();
		// The SDK call talks to the recorder, so it runs off the main thread.
		new Thread() {
			public void run() {
				// A new parser is used for each save. A return above zero counts as success.
				final int ret = new QqzmSearchParser().SetDeviceInfor(TDeviceInfor1.copy(info));
				// handler was created with the activity on the main thread, so the toast and
				// finish run there.
				handler.post(new Runnable() {
					public void run() {
						if (ret > 0) {
							Toast.makeText(AcSetSearchDevice.this, R.string.save_success,
									Toast.LENGTH_SHORT).show();
							finish();
						} else
							Toast.makeText(AcSetSearchDevice.this, R.string.dl_set_fail,
									Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}
}
