/*
 * Lets the user view and change a device's wired network settings: IP address, subnet mask,
 * gateway, DNS and the DHCP flag. Every device call runs on a worker thread and reports back to
 * handler with a message code. The TNetworkParmInfo loaded at start fills the form, is overwritten
 * in place from the form on save, and is sent back whole. A successful save offers a device
 * reboot, and load failure and either reboot outcome close the screen.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TNetworkParmInfo;
import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;

/**
 * 有线网络设置
 */
public class AcEthernet extends Activity implements View.OnClickListener {

	private EditText ip, subnet, gateway, dns;
	private CheckBox cbUseDhcp;

	/**
	 * Written by the getDHCP worker thread, then read and edited on the main thread once code 3
	 * arrives, and passed as-is to SetNetworkParmInfo on save.
	 */
	private TNetworkParmInfo tmpNetworkParmInfo;
	private ProgressDialog progressDialog;

	private Button ehternetsure, ethernetBack;

	/**
	 * 设备信息
	 */
	private DeviceInfo info;

	/**
	 * 主线程
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		// Runs on the main thread and closes the progress dialog first for every code. Codes: 1
		// save succeeded, 2 save failed or nothing to save, 3 parameters loaded, 4 load failed, 5
		// reboot succeeded, 6 reboot failed; 4, 5 and 6 also finish the activity.
		@Override
		public boolean handleMessage(Message msg) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
				case 1:
					//设置网络成功后,提示重新启动设备
					new AlertDialog.Builder(AcEthernet.this)
							.setTitle(R.string.Dia_title)
							.setMessage(R.string.ethernetQ)
							.setPositiveButton(R.string.ethernetRightNow,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// The progress dialog was dismissed when code 1
											// arrived, so it is shown again for the reboot until
											// code 5 or 6 dismisses it.
											progressDialog.show();
											new Thread(new Runnable() {

												@Override
												public void run() {
													Looper.prepare();
													if (StreamData.mDvrSettingCore != null) {
														int tem = StreamData.mDvrSettingCore
																.RebootDevice();
														if (tem > 0) {
															handler.sendEmptyMessage(5);
														} else {
															handler.sendEmptyMessage(6);
														}
														System.out.println("reboot=" + tem);
													}
												}

											}).start();
										}
									})
							.setNegativeButton(R.string.ehternetAfter, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
					break;
				case 2:
					Toast.makeText(AcEthernet.this, R.string.ethernetFail, 300).show();
					break;
				case 3:
					// setChecked fires the listener set in initComponent only when the state
					// changes, which enables or disables the four edit fields to match the loaded
					// DHCP flag.
					if (tmpNetworkParmInfo.Dhcpenable0 == 1) {
						//显示dhcp如果是1则显示为true
						cbUseDhcp.setChecked(true);
					} else {
						cbUseDhcp.setChecked(false);
					}
					ip.setText(tmpNetworkParmInfo.hostIp);
					subnet.setText(tmpNetworkParmInfo.sub_mask);
					gateway.setText(tmpNetworkParmInfo.gate_way);
					dns.setText(tmpNetworkParmInfo.dnsaddress);
					System.out.println(tmpNetworkParmInfo.dnsaddress + "fuck+"
							+ tmpNetworkParmInfo.dnsaddress);
					break;
				case 4:
					Toast.makeText(AcEthernet.this, R.string.getDefault, 300).show();
					finish();
					break;
				case 5:
					Toast.makeText(AcEthernet.this, R.string.ethernetSuccess, 300).show();
					finish();
					break;
				case 6:
					Toast.makeText(AcEthernet.this, R.string.ehternetQFail, 300).show();
					finish();
					break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ethernet);
		// The device arrives in the intent under the key info; its address, port, user name and
		// password are used only when no settings core exists yet, otherwise the shared core is
		// reused.
		info = (DeviceInfo) getIntent().getSerializableExtra("info");
		if (StreamData.mDvrSettingCore == null) {
			StreamData.mDvrSettingCore = new DvrSettingCore(this,
					StreamData.StreamParserType);
			StreamData.mDvrSettingCore.InitParam(info.getAddress(),
					info.getPort(), info.getUserName(),
					info.getPassword(), 0);
		}
		initComponent();
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
		progressDialog.show();
		getDHCP();
	}

	/**
	 * Loads on a new thread because the call talks to the device, then posts 3 when an object
	 * comes back or 4 when it is null.
	 */
	public void getDHCP() {
		if (StreamData.mDvrSettingCore != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					tmpNetworkParmInfo = StreamData.mDvrSettingCore.GetNetworkParmInfo();
					if (tmpNetworkParmInfo != null) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(4);
					}
				}

			}).start();
		}
	}

	public void initComponent() {
		ip = (EditText) findViewById(R.id.edtIp);
		subnet = (EditText) findViewById(R.id.edtSubnetmask);
		gateway = (EditText) findViewById(R.id.edtGateway);
		dns = (EditText) findViewById(R.id.edtDNS);
		cbUseDhcp = (CheckBox) findViewById(R.id.cbUseDhcp);
		cbUseDhcp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ip.setEnabled(false);
					subnet.setEnabled(false);
					gateway.setEnabled(false);
					dns.setEnabled(false);
				} else {
					ip.setEnabled(true);
					subnet.setEnabled(true);
					gateway.setEnabled(true);
					dns.setEnabled(true);
				}
			}
		});
		ethernetBack = (Button) findViewById(R.id.ethernetBack);
		ehternetsure = (Button) findViewById(R.id.ehternetsure);
		ethernetBack.setOnClickListener(this);
		ehternetsure.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ehternetsure:
				// Saving needs both the core and loaded parameters, because the form values are
				// written into the loaded object rather than a new one.
				if (StreamData.mDvrSettingCore != null && tmpNetworkParmInfo != null) {
					tmpNetworkParmInfo.Dhcpenable0 = (cbUseDhcp.isChecked() ? 1 : 0);
					tmpNetworkParmInfo.hostIp = ip.getText().toString().trim();
					tmpNetworkParmInfo.sub_mask = subnet.getText().toString().trim();
					tmpNetworkParmInfo.gate_way = gateway.getText().toString().trim();
					tmpNetworkParmInfo.dnsaddress = dns.getText().toString().trim();
					System.out.println(tmpNetworkParmInfo.Dhcpenable0 + "+"
							+ tmpNetworkParmInfo.hostIp + "+" + tmpNetworkParmInfo.sub_mask
							+ "+" + tmpNetworkParmInfo.gate_way + "+"
							+ tmpNetworkParmInfo.dnsaddress);
					progressDialog.show();
					new Thread(new Runnable() {

						@Override
						public void run() {
							Looper.prepare();
							try {

								int ret = StreamData.mDvrSettingCore
										.SetNetworkParmInfo(tmpNetworkParmInfo);
								System.out.println(ret + "结果");
								// Any return above zero is success and leads to the reboot prompt;
								// zero or a negative value shows the failure toast and leaves the
								// form open for another try.
								if (ret > 0)
									handler.sendEmptyMessage(1);
								else
									handler.sendEmptyMessage(2);
							} catch (Exception e) {
								e.printStackTrace();
								// a failed call is a failed save, so the dialog closes
								handler.sendEmptyMessage(2);
							}
						}
					}).start();
				}else{
					// Without a core or loaded parameters there is nothing to send, so the failure
					// toast is shown at once.
					handler.sendEmptyMessage(2);
				}
				break;
			case R.id.ethernetBack:
				finish();
				break;
		}
	}
}
