/*
 * Shows a remote device's system information and offers reboot and factory-restore actions. The
 * information is fetched once on a background thread and delivered to the UI thread through
 * handler code 3 (loaded) or 4 (failed, which closes the screen). Reboot and restore call the
 * shared StreamData.mDvrSettingCore directly inside the click handler. For either one, a positive
 * result shows a toast and closes the screen.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TSystermInfo;
import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;

public class AcSystemSetting extends Activity implements View.OnClickListener {
	private TextView version, buildTime, systemNumber, systemStatusMa, systemP2pStatus;
	private Button reboot, restore, sure, cancel;
	private DeviceInfo info;
	private ProgressDialog progressDialog;
	/**
	 * Set by the load thread before code 3 is sent; read only in the handler.
	 */
	private com.Player.Source.TSystermInfo tSystermInfo;
	/**
	 * Runs on the main thread; every message first dismisses the progress dialog started by
	 * getInitInfo.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			if (progressDialog.isShowing())
				progressDialog.dismiss();
			switch (msg.what) {
			case 3:
				version.setText(tSystermInfo.SoftWareVersion);
				buildTime.setText(tSystermInfo.BuildTime);
				systemStatusMa.setText(tSystermInfo.StatusCode);
				systemNumber.setText(tSystermInfo.SerialNo);
				// Any positive NatStatus counts as connected; zero or negative shows the failure
				// string.
				if (tSystermInfo.NatStatus > 0)
					systemP2pStatus.setText(getResources().getString(R.string.allSuccess));// 已连接
				else
					systemP2pStatus.setText(getResources().getString(R.string.allFail));// 连接断开
				break;
			case 4:
				Toast.makeText(AcSystemSetting.this, R.string.getDefault, 300).show();
				AcSystemSetting.this.finish();
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_system_setting);
		info = (DeviceInfo) getIntent().getSerializableExtra("info");
		// Reuses an existing shared connection; only when none exists must the intent hold a
		// DeviceInfo under "info", with the stream type taken from StreamData.MediaStreamType.
		if (StreamData.mDvrSettingCore == null) {
			StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.StreamParserType);
			StreamData.mDvrSettingCore.InitParam(info.getAddress(), info.getPort(), info.getUserName(),
					info.getPassword(), StreamData.MediaStreamType);
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
		initComponent();
		getInitInfo();
	}

	public void getInitInfo() {
		if (StreamData.mDvrSettingCore != null) {
			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {
					tSystermInfo = StreamData.mDvrSettingCore.GetSystermInfo();
					if (tSystermInfo != null)
						handler.sendEmptyMessage(3);
					else
						handler.sendEmptyMessage(4);
				}
			}).start();
		}
	}

	public void initComponent() {
		version = (TextView) findViewById(R.id.systemVersion);
		systemP2pStatus = (TextView) findViewById(R.id.systemP2pStatus);
		systemNumber = (TextView) findViewById(R.id.systemNumber);
		systemStatusMa = (TextView) findViewById(R.id.systemStatusMa);
		buildTime = (TextView) findViewById(R.id.systemBuildTime);
		reboot = (Button) findViewById(R.id.systemReboot);
		restore = (Button) findViewById(R.id.systemRestore);
		sure = (Button) findViewById(R.id.systemsure);
		cancel = (Button) findViewById(R.id.systemBack);
		reboot.setOnClickListener(this);
		restore.setOnClickListener(this);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.systemReboot:
			if (StreamData.mDvrSettingCore != null) {
				// Called synchronously on the UI thread without the progress dialog; a positive
				// return closes the screen, otherwise a failure toast shows and the screen stays
				// open.
				int tem = StreamData.mDvrSettingCore.RebootDevice();
				if (tem > 0) {
					Toast.makeText(this, R.string.rootSuccess, 500).show();
					finish();
				} else {
					Toast.makeText(this, R.string.ethernetFail, 500).show();
				}
				System.out.println("reboot=" + tem);
			}
			break;
		case R.id.systemRestore:
			if (StreamData.mDvrSettingCore != null) {
				// Same rule as reboot: positive means success and the screen closes, otherwise a
				// failure toast shows.
				int tem = StreamData.mDvrSettingCore.SetDefaultConfig();
				if (tem > 0) {
					Toast.makeText(this, R.string.restoreSuccess, 300).show();
					finish();
				} else {
					Toast.makeText(this, R.string.ethernetFail, 300).show();
				}
				System.out.println("restory=" + tem);
			}
			break;
		// Confirm and back both just close the screen; nothing is sent to the device here.
		case R.id.systemsure:
			finish();
			break;
		case R.id.systemBack:
			finish();
			break;
		}
	}

}
