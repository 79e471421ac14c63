/*
 * Shows a remote device's storage capacity and lets the user pick the record-overwrite option,
 * save it, or format the storage. Each device call runs on a new background thread after the
 * progress dialog is shown. Each thread reports back to the UI thread only through handler message
 * codes, which dismiss the dialog and update the views. The fetched SDCardStorageInfo object is
 * kept in a field and later changed and sent back on save, so saving relies on the initial load
 * having succeeded. The device connection is the shared StreamData.mDvrSettingCore.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TSDCardStorageInfo;
import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;

import java.text.DecimalFormat;

public class AcStorageManage extends Activity implements View.OnClickListener {
	/**
	 * Filled by the load thread; a null result is treated as failure and closes the screen through
	 * code 2.
	 */
	private com.Player.Source.TSDCardStorageInfo SDCardStorageInfo;
	private Spinner HddSpinner;
	private Button back;
	/**
	 * Spinner position chosen by the user; it becomes Record_Overwrite when the user saves.
	 */
	private int hddSelect;
	private String[] hdd;
	private TextView allOne, allTwo, allThree, SOne, STwo, SThree;
	private Button formattingSD;
	private Button alarmstorageSure, alarmstoragecancel;
	private ProgressDialog progressDialog;
	private DeviceInfo info;
	/**
	 * Built during activity construction on the main thread, so its callback runs there and may
	 * touch views. Codes: 1 load done, 2 load failed, 3 and 4 format success and failure, 5 and 6
	 * save success and failure; codes 2 and 5 also close the screen.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every reply ends a background operation, so the dialog is dismissed before any case
			// runs.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			switch (msg.what) {
			case 1:
				// Record_Overwrite is used directly as a position in HDDArray; selecting it also
				// fires onItemSelected, so hddSelect starts out matching the device value.
				HddSpinner.setSelection(SDCardStorageInfo.Record_Overwrite);
				// Sizes stay in MB up to and including 1024 and switch to GB with two decimals
				// above that. For 1536, rounding 153600 and dividing by 100.0 then 1024.0 gives
				// 1.5, formatted as "1.50GB". Exactly 1024 prints "1024 MB".
				DecimalFormat df2 = new DecimalFormat("###.00");
				if (SDCardStorageInfo.space1 > 1024) {
					String tem = df2.format(Math.round(SDCardStorageInfo.space1 * 100) / 100.0 / 1024.0) + "GB";
					allTwo.setText(tem);
				} else {
					allTwo.setText(SDCardStorageInfo.space1 + " MB");
				}
				if (SDCardStorageInfo.space2 > 1024) {
					String tem = df2.format(Math.round(SDCardStorageInfo.space2 * 100) / 100.0 / 1024.0) + "GB";
					allThree.setText(tem);
				} else {
					allThree.setText(SDCardStorageInfo.space2 + " MB");
				}
				if (SDCardStorageInfo.remain_space1 > 1024) {
					String tem = df2.format(Math.round(SDCardStorageInfo.remain_space1 * 100) / 100.0 / 1024.0) + "GB";
					STwo.setText(tem);
				} else {
					STwo.setText(SDCardStorageInfo.remain_space1 + " MB");
				}
				if (SDCardStorageInfo.remain_space2 > 1024) {
					String tem = df2.format(Math.round(SDCardStorageInfo.remain_space2 * 100) / 100.0 / 1024.0) + "GB";
					SThree.setText(tem);
				} else {
					SThree.setText(SDCardStorageInfo.remain_space2 + " MB");
				}
				// Totals add both storage areas before applying the same threshold, e.g. 600 + 600
				// = 1200 gives 1.171875, shown as "1.17GB".
				if (SDCardStorageInfo.space2 + SDCardStorageInfo.space1 > 1024) {
					String tem = df2.format(
							Math.round((SDCardStorageInfo.space2 + SDCardStorageInfo.space1) * 100) / 100.0 / 1024.0)
							+ "GB";
					allOne.setText(tem);
				} else {
					allOne.setText(SDCardStorageInfo.space2 + SDCardStorageInfo.space1 + " MB");
				}
				if (SDCardStorageInfo.remain_space2 + SDCardStorageInfo.remain_space1 > 1024) {
					String tem = df2
							.format(Math.round(
									(SDCardStorageInfo.remain_space2 + SDCardStorageInfo.remain_space1) * 100) / 100.0
									/ 1024.0)
							+ "GB";
					SOne.setText(tem);
				} else {
					SOne.setText(SDCardStorageInfo.remain_space2 + SDCardStorageInfo.remain_space1 + " MB");
				}
				break;
			case 2:
				Toast.makeText(AcStorageManage.this, R.string.getDefault, 300).show();
				AcStorageManage.this.finish();
				break;
			case 3:
				Toast.makeText(AcStorageManage.this, R.string.formattingSDSuccess, 300).show();
				break;
			case 4:
				Toast.makeText(AcStorageManage.this, R.string.formattingSDFail, 300).show();
				break;
			case 5:
				Toast.makeText(AcStorageManage.this, R.string.ethernetSuccess, 300).show();
				finish();
				break;
			case 6:
				Toast.makeText(AcStorageManage.this, R.string.ethernetFail, 300).show();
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
		setContentView(R.layout.ac_storagemanage);
		info = (DeviceInfo) getIntent().getSerializableExtra("info");
		// The connection is shared across screens and created only when absent; in that case the
		// intent must carry a DeviceInfo under "info".
		if (StreamData.mDvrSettingCore == null) {
			StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.StreamParserType);
			StreamData.mDvrSettingCore.InitParam(info.getAddress(), info.getPort(), info.getUserName(),
					info.getPassword(), 0);
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.wait_list));
		// Views must be bound before loading starts, since the handler writes to them.
		initComponent();
		getInitInfo();
	}

	public void getInitInfo() {
		// Without a shared connection nothing is fetched and the dialog is never shown.
		if (StreamData.mDvrSettingCore != null) {
			progressDialog.show();
			new Thread(new Runnable() {
				public void run() {
					SDCardStorageInfo = StreamData.mDvrSettingCore.GetSDCardStorageInfo();
					if (SDCardStorageInfo != null)
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(2);
				}
			}).start();
		}
	}

	public void initComponent() {
		HddSpinner = (Spinner) findViewById(R.id.HddSpinner);
		hdd = getResources().getStringArray(R.array.HDDArray);
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, hdd);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		HddSpinner.setAdapter(dAdapter);
		HddSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				hddSelect = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		back = (Button) findViewById(R.id.storageBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AcStorageManage.this.finish();
			}
		});
		allOne = (TextView) findViewById(R.id.allOne);
		allTwo = (TextView) findViewById(R.id.allTwo);
		allThree = (TextView) findViewById(R.id.allThree);
		SOne = (TextView) findViewById(R.id.SOne);
		STwo = (TextView) findViewById(R.id.STwo);
		SThree = (TextView) findViewById(R.id.SThree);
		formattingSD = (Button) findViewById(R.id.formattingSD);
		formattingSD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Formatting runs only after the user confirms; the cancel button just closes the
				// dialog.
				new AlertDialog.Builder(AcStorageManage.this).setTitle(R.string.Dia_title)
						.setMessage(R.string.FormatSDMessage)
						.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								progressDialog.show();
								new Thread(new Runnable() {
									@Override
									public void run() {
										int ret = StreamData.mDvrSettingCore.ClearAllSDCard();
										// A positive return counts as success; zero or negative
										// reports failure.
										if (ret > 0)
											handler.sendEmptyMessage(3);
										else
											handler.sendEmptyMessage(4);
									}
								}).start();
							}
						}).setNegativeButton(R.string.cancel, null).show();
			}
		});
		alarmstorageSure = (Button) findViewById(R.id.alarmstorageSure);
		alarmstoragecancel = (Button) findViewById(R.id.alarmstoragecancel);
		alarmstorageSure.setOnClickListener(this);
		alarmstoragecancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alarmstorageSure:
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					// Writes the chosen option into the object loaded at start and sends the whole
					// object back, so its other fields go out as they were read.
					SDCardStorageInfo.Record_Overwrite = hddSelect;
					int ret = StreamData.mDvrSettingCore.SetSDCardStorageInfo(SDCardStorageInfo);
					if (ret > 0)
						handler.sendEmptyMessage(5);
					else
						handler.sendEmptyMessage(6);
				}
			}).start();
			break;
		case R.id.alarmstoragecancel:
			finish();
			break;
		}
	}
}
