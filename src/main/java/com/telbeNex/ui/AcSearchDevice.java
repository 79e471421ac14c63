/*
 * Searches for recorders through QqzmSearchParser and lists what it finds. StartSearch shows a
 * busy dialog that cannot be cancelled and starts a worker thread. Search collects the results on
 * that thread and posts one runnable that swaps in infoList and a new adapter together, so a tap
 * always indexes the list that is on screen. A fresh search runs when the screen is created and
 * again each time it is brought back with a new intent. Flag is passed unchanged to the devices
 * found, the adapter and the form.
 */
package com.telbeNex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.Player.Source.TDeviceInfor;
import com.stream.QqzmSearchParser;
import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Recorders found by the SDK search, opened from AcDeviceInfoModetwo's search button. Picking one
 * hands it back to the form through StreamData.searchDevice.
 */
public class AcSearchDevice extends ActivityBase {
	private Button btnBack;
	private ListView lvSearchDevice;
	private ProgressDialog dlgBusy;
	private Handler handler;
	/**
	 * The whole list is replaced after each search and never edited in place. It stays empty until
	 * the first search finishes.
	 */
	private List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();

	@Override
	public void InitView() {
		handler = new Handler();
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back to the screen named by ParentClass with the same Flag it came with.
				GoBackSearchActivity(ParentClass.getName(), Flag);
			}
		});
		lvSearchDevice = (ListView) findViewById(R.id.lvSearchDevice);
		lvSearchDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// "-3" keeps the form in add mode; its parent stays as it was.
				StreamData.searchDevice = infoList.get(position);
				ShowActivity(AcDeviceInfoModetwo.class.getName(), null, null, true, false, "-3", Flag);
			}
		});
		StartSearch();
	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_search_device;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		StartSearch();
	}

	private void StartSearch() {
		// A new dialog is made for each search. Only the result runnable that Search posts
		// dismisses it.
		dlgBusy = new ProgressDialog(this);
		dlgBusy.setCancelable(false);
		dlgBusy.setMessage(getString(R.string.dl_searching));
		dlgBusy.show();
		new Thread() {
			public void run() {
				Search();
			}
		}.start();
	}

	/**
	 * Runs on the worker thread, as AcLogo.Search does; the lists go to the adapter on the main
	 * thread.
	 */
	private void Search() {
		// Flag is read once, so the DeviceInfo entries and the adapter use the same value even if
		// Flag changes during the search.
		final boolean flag = Flag;
		final List<DeviceInfo> infos = new ArrayList<DeviceInfo>();
		final List<TDeviceInfor1> tDList = new ArrayList<TDeviceInfor1>();
		QqzmSearchParser SearchParser = new QqzmSearchParser();
		// The return value is used as the number of devices to pull with GetNextDevice. Zero or a
		// negative value pulls none and leads to the empty-result toast.
		int ret = SearchParser.GetDeviceFromServer();
		for (int i = 0; i < ret; i++) {
			TDeviceInfor device = SearchParser.GetNextDevice();
			infos.add(DeviceInfo.GetDeviceInfo(device, device.DeviceSeries, flag));
			// A TDeviceInfor1 built from the same device is kept at the same index as its
			// DeviceInfo and is handed to the adapter.
			tDList.add(TDeviceInfor1.copy(device));
		}
		// Called once every result has been taken, before the user interface is updated.
		SearchParser.Cleanup();
		handler.post(new Runnable() {
			public void run() {
				dlgBusy.dismiss();
				infoList = infos;
				SearchDeviceAdapter adapter = new SearchDeviceAdapter(infos, AcSearchDevice.this, flag);
				adapter.settDList(tDList);
				lvSearchDevice.setAdapter(adapter);
				if (infos.isEmpty())
					Toast.makeText(AcSearchDevice.this, R.string.not_search, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
