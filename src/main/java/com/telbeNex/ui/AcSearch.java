/*
 * Shows device search results from StreamData.searchList. InitView wires the back button, fills
 * the list through onNewIntent and registers a receiver for AcMainx.ACTION_SEARCH_BACK, which
 * onDestroy unregisters. Each new intent runs AcSearch_new.searchAdd and rebuilds the adapter over
 * the shared list. Leaving by the button or by the broadcast goes to the parent activity through
 * GoBackActivity.
 */
package com.telbeNex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.telbeNex.R;

public class AcSearch extends ActivityBase {

	private Button btnBack;
	private OnBackReceiver receiver;
	private ListView listView;
	private SearchAdapter searchAdapter;
	
	
	@Override
	public void InitView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		// Marks and shows the results as onNewIntent does (the static AcSearch_new.searchAdd, not
		// the method below).
		onNewIntent(getIntent());

		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(
				AcMainx.ACTION_SEARCH_BACK);
		registerReceiver(receiver, filter);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		AcSearch_new.searchAdd();
		listView = (ListView) findViewById(R.id.elvSearchList);

		// A fresh adapter each time, so the list shows whatever the static searchList now holds.
		searchAdapter = new SearchAdapter(StreamData.searchList, this);
		listView.setAdapter(searchAdapter);

	}
	/**
	 * Walks StreamData.searchList and compares each result's remote IP (ignoring case) and TCP
	 * port with every saved device in StreamData.deviceList. It sets the result's add flag on each
	 * comparison, then rebuilds the adapter as onNewIntent does.
	 */
	public void searchAdd() {		
		System.out.println("SearchAdd------------》");
		for (int i = 0; i < StreamData.searchList.size(); i++) {
			String address = StreamData.searchList.get(i).getDeviceRemoteIP();
			int port = StreamData.searchList.get(i).getTcpPort();
			System.out.println(StreamData.searchList.get(i).getDeviceRemoteIP()
					+ "StreamData.searchList.get(i).tDeviceInfor.TcpPort"
					+ address + "-" + port);
			// With no saved devices the inner loop is skipped and the flag is set once directly.
			if (StreamData.deviceList.size() == 0) {
				StreamData.searchList.get(i).setAdd(false);				
			} else {
				for (int j = 0; j < StreamData.deviceList.size(); j++) {
					String deviceAddress = StreamData.deviceList.get(j).Address;
					int devicePort = StreamData.deviceList.get(j).Port;

					if (address.equalsIgnoreCase(deviceAddress)
							&& port == devicePort) {
						StreamData.searchList.get(i).setAdd(false);

					} else {
						StreamData.searchList.get(i).setAdd(false);						
					}
				}
			}
		}
		listView = (ListView) findViewById(R.id.elvSearchList);
		searchAdapter = new SearchAdapter(StreamData.searchList, this);
		listView.setAdapter(searchAdapter);
	}

	class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				// Resets the shared StreamData.searchInfo address to # before returning to the
				// parent screen.
				StreamData.searchInfo.setAddress("#"); 
				GoBackActivity(ParentClass.getName());
				break;
			}
		}
	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_search;
	}

	/**
	 * The parameter shadows the receiver field, so this method never touches the broadcast
	 * receiver. startActivity throws ActivityNotFoundException when no installed app handles
	 * ACTION_SEND.
	 */
	public void SendEmail(String receiver) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { receiver });
		intent.putExtra(Intent.EXTRA_TEXT, "反馈内容");
		intent.setType("application/octet-stream");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in InitView.
		unregisterReceiver(receiver);
	}

	class OnBackReceiver extends BroadcastReceiver {		
		@Override
		public void onReceive(Context context, Intent intent) {
			GoBackActivity(ParentClass.getName());
		}
	}
}
