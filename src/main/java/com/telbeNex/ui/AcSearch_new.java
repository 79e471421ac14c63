/*
 * Shows StreamData.searchList and marks the entries that are already in the saved device list, so
 * the adapter can refuse to add them again. The marks are computed at creation and again whenever
 * a screen started from here returns a result, after which the adapter is refreshed.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.bean.SearchBean;

/**
 * 服务器上搜索到的设备列表(独立界面). 已添加过的设备不能再添加
 */
public class AcSearch_new extends Activity {
	// AcDeviceInfo通过它关闭本界面
	public static Context contenxt;
	private Button btnBack;
	private ListView listView;
	private SearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search);
		contenxt = this;
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchAdd();
		listView = (ListView) findViewById(R.id.elvSearchList);
		searchAdapter = new SearchAdapter(StreamData.searchList, this);
		listView.setAdapter(searchAdapter);
	}

	/**
	 * 标记已在设备列表中的搜索结果(远程IP不区分大小写, TCP端口相同)
	 */
	public static void searchAdd() {
		// Before the device list has been loaded, nothing is marked.
		if (StreamData.deviceList == null)
			return;
		for (SearchBean bean : StreamData.searchList) {
			for (DeviceInfo device : StreamData.deviceList) {
				if (bean.getDeviceRemoteIP().equalsIgnoreCase(device.Address)
						&& bean.getTcpPort() == device.Port) {
					// Marks are only ever set, never cleared here, so an entry whose device was
					// later removed from the saved list stays marked.
					bean.setAdd(true);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returning screen may have just saved a device, so matches are checked again before the
		// list redraws.
		searchAdd();
		searchAdapter.notifyDataSetChanged();
	}
}
