/*
 * Shows the saved devices inside AcMainx. StreamData.deviceList is the single shared list: this
 * screen loads it once, shows it through DeviceAdapter, and passes positions in it to other
 * screens. After each change it saves the list with Config and rewrites a one-group index built
 * from the list's size. Tapping a device opens live view. A long press opens an action dialog
 * whose buttons come back to onClick. Returning forms arrive in onNewIntent. A receiver registered
 * in InitView and released in onDestroy turns AcMainx's back broadcast into the exit prompt.
 */
package com.telbeNex.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.tool.MMAlert;
import com.telbeNex.tool.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * First tab of AcMainx: the saved devices. Add, edit and delete go through AcDeviceInfoModetwo and
 * AcDeviceInfo, which come back here through onNewIntent.
 */
public class AcDeviceList extends ActivityBase implements View.OnClickListener {
	private Button btnAdd, btnEdit;
	private ListView lvDevice;
	private DeviceAdapter adapter;
	private Dialog dlg;
	private boolean isDelete;
	private int editPosition = -1;// 长按编辑的设备位置
	private OnBackReceiver receiver;

	@Override
	public void InitView() {
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(this);
		lvDevice = (ListView) findViewById(R.id.lvDevice);
		// The saved list is read once per process; every later change is made to it and saved.
		if (StreamData.deviceList == null)
			StreamData.deviceList = Config.ReadDeviceList(this);
		// The group files are rewritten even when nothing changed, so they always match the list
		// just loaded.
		WriteGroups();
		adapter = new DeviceAdapter(StreamData.deviceList, this);
		lvDevice.setAdapter(adapter);
		lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The title is put in shared state before the launch, and AcLive gets only the
				// list index.
				StreamData.txtTitle = StreamData.deviceList.get(position).getName();
				Intent it = new Intent(AcDeviceList.this, AcLive.class);
				it.putExtra("index", position);
				startActivity(it);
			}
		});
		lvDevice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is kept for the dialog choice that follows, and later for a delete
				// that comes back through onNewIntent.
				editPosition = position;
				dlg = MMAlert.showAlert3(AcDeviceList.this, AcDeviceList.this);
				return true;
			}
		});
		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(AcMainx.ACTION_DEVICE_LIST_BACK);
		registerReceiver(receiver, filter);
	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_device_list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAdd:
			// This dialog offers adding by address or by device ID, and its buttons call back into
			// this onClick.
			dlg = MMAlert.showAlert(this, this);
			break;
		case R.id.btnEdit:
			// The edit button turns delete mode on and off; leaving it saves the list.
			isDelete = !isDelete;
			if (isDelete) {
				adapter.ShowDeleteState();
				btnEdit.setText(R.string.finish);
			} else {
				adapter.ShowFinishDeleteState();
				btnEdit.setText(R.string.dl_edit);
				Save();
			}
			break;
		case R.id.address_btn:
		case R.id.serial_btn:
			// IntentFlag true asks AcDeviceInfoModetwo for an IP address, false for a device ID.
			dlg.dismiss();
			GoToActivity(AcDeviceInfoModetwo.class.getName(), AcDeviceList.class.getName(),
					"AcDeviceList", true, "-3", v.getId() == R.id.address_btn);
			break;
		case R.id.normal_info:
			// "position,groupIndex,groupName": every device is in the one group.
			dlg.dismiss();
			GoToActivity(AcDeviceInfoModetwo.class.getName(), AcDeviceList.class.getName(),
					"AcDeviceList", true, editPosition + ",0," + getString(R.string.dl_group),
					StreamData.deviceList.get(editPosition).isSerial);
			break;
		case R.id.stream_info:
			dlg.dismiss();
			Intent it = new Intent(this, AcLocalSettings.class);
			// AcLocalSettings gets the whole DeviceInfo of the long-pressed entry as a
			// Serializable extra.
			it.putExtra("info", StreamData.deviceList.get(editPosition));
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// "true" and "edit" come back with the list already saved; "delete" removes the device
		// being edited in AcDeviceInfoModetwo.
		if ("delete".equals(IntentData) && editPosition >= 0
				&& editPosition < StreamData.deviceList.size()) {
			// The bounds check stops a stale or -1 position from throwing. Resetting to -1 stops a
			// second delete message from removing another device.
			DeviceInfo info = StreamData.deviceList.remove(editPosition);
			editPosition = -1;
			Save();
			Toast.makeText(this, info.getName() + getString(R.string.delete_success),
					Toast.LENGTH_SHORT).show();
		}
		// This runs on every return, so the group files and the view follow the shared list
		// whatever changed it.
		WriteGroups();
		adapter.notifyDataSetChanged();
		// AcMainx has taken the list off the screen: the change reaches it when it is put back
		lvDevice.requestLayout();
	}

	private void Save() {
		// The list is written first, then the group index that is built from its size.
		Config.WriteDeviceList(StreamData.deviceList, this);
		WriteGroups();
	}

	/**
	 * One group holding every device's index, or -1 when there is none, as VideoSearch and
	 * AcRemotePlay read it.
	 */
	private void WriteGroups() {
		// For three devices, the files get one group whose child list is [0, 1, 2]. For no
		// devices, the child list is [-1], so readers still find one entry in the group.
		List<String> groups = new ArrayList<String>();
		groups.add(getString(R.string.dl_group));
		List<Integer> child = new ArrayList<Integer>();
		for (int i = 0; i < StreamData.deviceList.size(); i++)
			child.add(i);
		if (child.isEmpty())
			child.add(-1);
		List<List<Integer>> childs = new ArrayList<List<Integer>>();
		childs.add(child);
		Config.WriteGroupList(groups, this);
		Config.WriteChildList(childs, this);
	}

	@Override
	protected void onDestroy() {
		// This unregisters the receiver registered in InitView. Each instance registers exactly
		// one.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class OnBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The dialog is shown over this screen. Confirming finishes its parent, AcMainx.
			Utility.ShowConfirmDialog(AcDeviceList.this);
		}

	}
}
