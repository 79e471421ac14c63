/*
 * Shows a form for one device entry and either adds it to or edits it in the shared device list
 * StreamData.deviceList. The first comma-separated field of IntentData picks the mode: -3 opens a
 * blank add form, and any other value is the index of the device to edit. addSetting checks the
 * form and builds deviceNew; add() puts it at the front of the list, while complete() replaces the
 * entry at that index. Both then save the list with Config.WriteDeviceList and move to
 * AcDeviceList. InitView registers a broadcast receiver that onDestroy unregisters.
 */
package com.telbeNex.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.tool.Config;
import com.zijunlin.Zxing.Demo.AcCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AcDeviceInfoModetwo extends ActivityBase implements View.OnClickListener {

	/**
	 * edtDeviceID and edtDeviceID1 are two inputs for the same address or serial value. Only the
	 * one chosen by isAddressField is shown, filled or read.
	 */
	private EditText edtDeviceName, edtDeviceID, edtPassword, editPort,
			editUserName, edtDeviceID1;
	private Button btnBack, btnSearch, btnSave, btnSure, editdelete;
	private ImageButton btnCodeDeviceName, btnCodeDeviceID; // 两个二维码扫描的图标
	private View layoutPort;
	/**
	 * param comes from the "param" extra and defaults to -3. groupPosition is the index into
	 * groupNames whose name labels the group button in edit mode.
	 */
	private int param, groupPosition;
	private TextView tvIsAddress, groupText;
	/**
	 * Only add() sets this to true. While it is false, isAdd skips the duplicate check and the
	 * insert and just returns true.
	 */
	private boolean isadd;
	/**
	 * deviceNew is built fresh on each addSetting call, and add() or complete() stores it. device
	 * is only the loop variable of isAdd.
	 */
	private DeviceInfo deviceNew = null, device = null;
	/**
	 * index is replaced in InitView by the "position" extra, so it may become null if that extra
	 * is absent.
	 */
	private String CodeDeviceName, CodeDeviceID, mUserName, mPassword,
			mDeviceName, mAddress, mPort, mP2pServer, mDdnserver, index = "0";
	private Button groupName;
	/**
	 * Read from the "IntentFlag" extra in both InitView and onNewIntent.
	 */
	private boolean isAddressField;

	private ListView moveListView;
	private PopupWindow movePop;
	private BaseAdapter moveAdapter;
	/**
	 * Filled from IntentData fields after the second one. The popup adapter reads it live, so
	 * rebuilding it changes what the popup lists.
	 */
	private List<String> groupNames = new ArrayList<String>();

	/**
	 * Registered at the end of InitView and unregistered in onDestroy, so each instance holds
	 * exactly one registration.
	 */
	private OnBackReceiver receiver;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCodeDeviceName: // 跳转到扫描二维码界面
			startActivityForResult(
					new Intent(AcDeviceInfoModetwo.this, AcCode.class), 2);
			break;
		case R.id.btnSearch:
			// Opens the search screen and passes "-3", the same position value that InitView and
			// onNewIntent treat as add mode.
			GoToActivity(AcSearchDevice.class.getName(),
					AcDeviceInfoModetwo.class.getName(),
					"AcDeviceInfoModetwo", true, "-3", Flag);
			break;
		case R.id.btnBack:
			goBack();
			break;
		case R.id.btnSave:
			add();
			break;
		case R.id.btnSure:
			complete();
			break;
		case R.id.groupName:
			moveToNewGroup();
			break;
		case R.id.btnCodeDeviceID: // 跳转到扫描二维码界面
			startActivityForResult(
					new Intent(AcDeviceInfoModetwo.this, AcCode.class), 3);
			break;
		case R.id.edit_delete:
			showDelete();
			break;
		default:
			break;
		}

	}

	/**
	 * Asks for confirmation, then returns to ParentClass with "delete". This method removes
	 * nothing from deviceList itself. Cancel only closes the dialog.
	 */
	public void showDelete() {
		new AlertDialog.Builder(AcDeviceInfoModetwo.this)
				.setTitle(R.string.message)
				.setMessage(R.string.iddeleteDevice)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								GoToActivity(ParentClass.getName(), null, null,
										true, "delete", false);
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public void InitView() {
		try {

			// This must be read before the visibility choice below, because it decides which ID
			// field is used.
			isAddressField = getIntent().getExtras().getBoolean("IntentFlag");
			layoutPort = findViewById(R.id.layout_port);
			tvIsAddress = (TextView) findViewById(R.id.tvwServer1);
			edtDeviceName = (EditText) findViewById(R.id.edtDeviceName1);
			edtDeviceID = (EditText) findViewById(R.id.edtDeviceID);
			edtDeviceID1 = (EditText) findViewById(R.id.edtDeviceID1);
			// isAddressField chooses which of the two ID fields is shown. Every read and write of the
			// address follows the same choice.
			if (isAddressField) {
				edtDeviceID.setVisibility(View.GONE);
				edtDeviceID1.setVisibility(View.VISIBLE);
			} else {
				edtDeviceID.setVisibility(View.VISIBLE);
				edtDeviceID1.setVisibility(View.GONE);
			}
			edtPassword = (EditText) findViewById(R.id.edtPassword);
			editUserName = (EditText) findViewById(R.id.edtUser);
			editPort = (EditText) findViewById(R.id.edtPort);
			groupName = (Button) findViewById(R.id.groupName);

			editdelete = (Button) findViewById(R.id.edit_delete);

			btnSearch = (Button) findViewById(R.id.btnSearch);
			groupText = (TextView) findViewById(R.id.group_text);
			btnCodeDeviceName = (ImageButton) findViewById(R.id.btnCodeDeviceName);
			btnCodeDeviceName.setOnClickListener(this);
			btnCodeDeviceID = (ImageButton) findViewById(R.id.btnCodeDeviceID);
			btnCodeDeviceID.setOnClickListener(this);
			btnBack = (Button) findViewById(R.id.btnBack);
			btnBack.setOnClickListener(this);
			btnSave = (Button) findViewById(R.id.btnSave);
			btnSave.setOnClickListener(this);
			btnSure = (Button) findViewById(R.id.btnSure);
			btnSure.setOnClickListener(this);
			groupName.setOnClickListener(this);
			editdelete.setOnClickListener(this);
			btnSearch.setOnClickListener(this);

			// Defaults to -3, the add-mode marker, when the extra is absent.
			param = getIntent().getIntExtra("param", -3);

			// setCustomSelectionActionModeCallback exists only from Honeycomb on. Nofocus refuses
			// to create the action mode, so the copy and paste bar does not appear on these
			// fields.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Nofocus nofocus = new Nofocus();
				edtDeviceName.setCustomSelectionActionModeCallback(nofocus);
				edtDeviceID.setCustomSelectionActionModeCallback(nofocus);
				edtDeviceID1.setCustomSelectionActionModeCallback(nofocus);
				editUserName.setCustomSelectionActionModeCallback(nofocus);
				edtPassword.setCustomSelectionActionModeCallback(nofocus);
				editPort.setCustomSelectionActionModeCallback(nofocus);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		index = getIntent().getStringExtra("position");
		System.out.println("position-------->" + index);
		// Flag switches between IP address mode, with a port field and no ID scan button, and
		// device ID mode, with the scan button and no port.
		if (Flag) {
			layoutPort.setVisibility(View.VISIBLE);
			tvIsAddress.setText(getString(R.string.ip_address));
			btnCodeDeviceID.setVisibility(View.GONE);
		} else {
			layoutPort.setVisibility(View.GONE);
			tvIsAddress.setText(getString(R.string.deviceID));
			btnCodeDeviceID.setVisibility(View.VISIBLE);
		}
		// IntentData has the form position,groupPosition,name1,name2,… For example,
		// "5,1,Home,Office" gives position 5, groupPosition 1 and groupNames [Home, Office], so
		// the group button shows "Office".
		String[] temp = IntentData.toString().trim().split(",");
		int Postition = Integer.parseInt(temp[0]);
		if (Postition == -3) {// 如果Postition=-3，那么按新增模式加载，否则按编辑模式加载
			btnSave.setVisibility(View.VISIBLE);
			btnSure.setVisibility(View.GONE);
			groupName.setVisibility(View.GONE);
			groupText.setVisibility(View.GONE);
			editdelete.setVisibility(View.GONE);
			clear();
			// The blank form is prefilled from the last search result only when its address or
			// serial holds text. setSettings with source 0 then resets that result.
			if (!TextUtils.isEmpty(StreamData.searchDevice.getAddress()
					+ StreamData.searchDevice.getSerial()))
				setSettings(StreamData.searchDevice, 0);
		} else {
			btnSave.setVisibility(View.GONE);
			btnSure.setVisibility(View.VISIBLE);
			// In edit mode the fields and the group controls are filled only when the index still
			// points inside the list.
			if (StreamData.deviceList.size() > Postition) {

				setSettings(StreamData.deviceList.get(Postition), 1);

				groupName.setVisibility(View.VISIBLE);
				groupText.setVisibility(View.VISIBLE);
				editdelete.setVisibility(View.VISIBLE);
				groupNames.clear();
				// Index 0 is skipped here because it is the device position already parsed above.
				for (int i = 0; i < (temp.length); i++) {
					if (i != 0) {

						if (i == 1) {
							groupPosition = Integer.parseInt(temp[i]);
						} else {
							groupNames.add(temp[i]);
							System.out.println(temp[i] + "特殊标志");
						}
					}
				}
				groupName.setText(groupNames.get(groupPosition));
			}

		}
		// Registration happens only here, not in onNewIntent, so a reused instance is not
		// registered twice.
		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(AcMainx.ACTION_ADD_DEVICE_BACK);
		registerReceiver(receiver, filter);

	}

	/**
	 * The popup is built on the first call and kept. Later calls only refresh the adapter, because
	 * onNewIntent may have rebuilt groupNames.
	 */
	public void moveToNewGroup() {
		if (movePop == null) {
			View view = getLayoutInflater().inflate(R.layout.move_pop_view,
					null);
			TextView move_pop_cancel = (TextView) view
					.findViewById(R.id.move_pop_cancel);
			move_pop_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					movePop.dismiss();
				}
			});

			moveListView = (ListView) view.findViewById(R.id.move_list);
			// Each row inflates a fresh view and ignores convertView. getItem and getItemId both
			// return the position itself.
			moveAdapter = new BaseAdapter() {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View view = getLayoutInflater().inflate(
							R.layout.move_pop_item, null);
					TextView moveName = (TextView) view
							.findViewById(R.id.move_pop_name);
					moveName.setText(groupNames.get(position));

					return view;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return position;
				}

				@Override
				public int getCount() {
					return groupNames.size();
				}
			};
			moveListView.setAdapter(moveAdapter);
			moveListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// Choosing a group only changes the button text. complete() later
							// reads that text and passes it on.
							groupName.setText(groupNames.get(arg2));
							movePop.dismiss();
						}
					});
			// 实例化 popupwindow
			movePop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);

			// The popup is centred on the screen, using groupName only as the anchor view for its
			// window.
			movePop.showAtLocation(groupName, Gravity.CENTER, 0, 0);
		} else {
			moveAdapter.notifyDataSetChanged();
			movePop.showAtLocation(groupName, Gravity.CENTER, 0, 0);
		}

	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_device_info_modetwo;
	}

	/**
	 * The && short-circuits, so isAdd runs only after addSetting accepts the form. Navigation
	 * follows only when the insert also succeeds.
	 */
	private void add() {
		isadd = true;
		if (addSetting() && isAdd(deviceNew))
			GoToActivity(AcDeviceList.class.getName(), null, null, true, "true",
					false);

	}

	private void complete() {
		// IntentData is parsed again here, so it must still hold the same position that InitView
		// used.
		String[] temp = IntentData.toString().trim().split(",");
		int postion = Integer.parseInt(temp[0]);
		// Only a device still in the list is replaced.
		if (postion < StreamData.deviceList.size() && StreamData.deviceList.get(postion) != null) {

			// The form is checked before the reserved-name check, so a form error is reported
			// first. The two names compared below cannot be edited; such an entry gets the unedit
			// dialog and nothing is saved.
			if (addSetting()) {
				if (StreamData.deviceList.get(postion).getName()
						.equalsIgnoreCase("测试账号一")
						|| StreamData.deviceList.get(postion).getName()
								.equalsIgnoreCase("测试账号二")) {
					openOptionsDialog(getString(R.string.unedit));
					return;
				}
				// The new entry replaces the old one in place, so the device keeps its index. The
				// list is then written to storage.
				StreamData.deviceList.set(postion, deviceNew);
				Config.WriteDeviceList(StreamData.deviceList, this);
				GoToActivity(AcDeviceList.class.getName(), null,
						groupName.getText().toString().trim(), true, "edit",
						false);
			}
		}
	}

	/**
	 * The name compare ignores case: with "Cam01" in the list, "cam01" is refused with the
	 * deviceExist toast. A new name is inserted at index 0, and the whole list is saved.
	 */
	public boolean isAdd(DeviceInfo info) {
		if (isadd) {
			int size = StreamData.deviceList.size();
			for (int i = 0; i < size; i++) {
				device = StreamData.deviceList.get(i);
				System.out.println(device.getName() + "-----------------"
						+ info.getName());
				if (device.getName().equalsIgnoreCase(info.getName())) {
					Toast.makeText(AcDeviceInfoModetwo.this,
							R.string.deviceExist, Toast.LENGTH_SHORT).show();
					return false;
				}

			}
			StreamData.deviceList.add(0, info);
			Config.WriteDeviceList(StreamData.deviceList, this);
			Toast.makeText(AcDeviceInfoModetwo.this, R.string.addsucessful,
					Toast.LENGTH_SHORT).show();

		}
		return true;
	}

	/**
	 * 判断是否是中文
	 */
	public boolean isChineseCharacter(String chineseStr) {
		char[] charArray = chineseStr.toCharArray();
		boolean isChinese = false;
		for (int i = 0; i < charArray.length; i++) {
			// 判断当前字符是不是中文
			if ((charArray[i] >= 0x4e00) && (charArray[i] <= 0x9fbb)) {
				isChinese = true;
				break;
			}

		}
		return isChinese;
	}

	/**
	 * The checks run in order: name, address, Chinese characters in the address (only for
	 * edtDeviceID), port (only when Flag is set), then user name. The first failure shows a dialog
	 * or error, focuses its field and returns false. The user name is not trimmed, but the other
	 * values are.
	 */
	private boolean addSetting() {
		boolean isSuccess = false;
		deviceNew = new DeviceInfo();
		mUserName = editUserName.getText().toString();
		mPassword = edtPassword.getText().toString().trim();
		mDeviceName = edtDeviceName.getText().toString().trim();
		if (isAddressField) {
			mAddress = edtDeviceID1.getText().toString().trim();
		} else {
			mAddress = edtDeviceID.getText().toString().trim();
		}

		mPort = editPort.getText().toString();
		if (mDeviceName.length() == 0) {
			openOptionsDialog(getString(R.string.SettingTitleErro));
			edtDeviceName.requestFocus();
			isSuccess = false;
		} else if (mAddress.length() == 0) {
			openOptionsDialog(getString(Flag ? R.string.SettingAddressErro
					: R.string.SettingSerialErro));
			isSuccess = false;
			if (isAddressField) {
				edtDeviceID1.requestFocus();
			} else {
				edtDeviceID.requestFocus();
			}
		} else if (isChineseCharacter(mAddress) && !isAddressField) {
			edtDeviceID.setError(getString(R.string.not_chiese));
			edtDeviceID.requestFocus();
			return false;
		} else {

			// The creation time is stored as local time text, year-month-day then
			// hours:minutes:seconds.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
			System.out.println("得到当前的创建时间:" + str + "mAddress------------->"
					+ mAddress);
			deviceNew.setAddress(mAddress);
			deviceNew.setName(mDeviceName);
			deviceNew.setPassword(mPassword);
			// isSerial copies the current Flag mode of the form.
			deviceNew.isSerial = Flag;

			if (Flag) {
				if (!TextUtils.isEmpty(mPort)) {
					deviceNew.setPort(Integer.parseInt(mPort));
				} else {
					openOptionsDialog(getString(R.string.SettingPortErro));
					editPort.requestFocus();
					return false;
				}
			}

			if (TextUtils.isEmpty(mUserName)) {
				openOptionsDialog(getString(R.string.SettingNameErro));
				editUserName.requestFocus();
				isSuccess = false;
			} else {
				deviceNew.setUserName(mUserName);
				deviceNew.setP2pServer(mP2pServer);
				deviceNew.setDdnserver(mDdnserver);
				isSuccess = true;

				if (StreamData.deviceList.size() == 0)
					deviceNew.setGroupposition(0);
				// The value kept is the list size before insertion: with three devices it is 3.
				deviceNew.setGroupposition(StreamData.deviceList.size());

				deviceNew.setTime(str);
			}
		}
		return isSuccess;
	}

	private void setSettings(DeviceInfo device, int source) {
		System.out.println(device.getAddress() + "修改的参数放入到记录中"
				+ device.getPassword());
		// When source is 0, the fields are filled from a search result: the address when Flag is
		// set, otherwise the serial. The user name keeps the "admin" default from clear(). Any other
		// source fills an existing device, using its address and user name.
		if (source == 0) {
			if (Flag) {

				if (isAddressField) {
					edtDeviceID1.setText(String.valueOf(device.getAddress()));
				} else {
					edtDeviceID.setText(String.valueOf(device.getAddress()));
				}

			} else {
				if (isAddressField) {
					edtDeviceID1.setText(String.valueOf(device.getSerial()));
				} else {
					edtDeviceID.setText(String.valueOf(device.getSerial()));
				}

			}
		} else {
			if (isAddressField) {
				edtDeviceID1.setText(String.valueOf(device.getAddress()));
			} else {
				edtDeviceID.setText(String.valueOf(device.getAddress()));
			}

			editUserName.setText(device.getUserName());
		}
		// The password and name are always copied. The port is filled and shown only in Flag mode.
		edtPassword.setText(String.valueOf(device.getPassword()));
		edtDeviceName.setText(device.getName());
		if (Flag) {
			layoutPort.setVisibility(View.VISIBLE);
			editPort.setText(String.valueOf(device.getPort()));

		} else
			layoutPort.setVisibility(View.GONE);

		// The used search result is replaced with an empty DeviceInfo, so the next add-mode open
		// does not prefill it again.
		if (source == 0)
			StreamData.searchDevice = new DeviceInfo();
	}

	/**
	 * Runs when an existing instance gets a new intent. It repeats InitView's mode choice but
	 * registers no receiver, and it skips the rebuild when IntentData is null.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isAddressField = intent.getExtras().getBoolean("IntentFlag");
		if (isAddressField) {
			edtDeviceID.setVisibility(View.GONE);
			edtDeviceID1.setVisibility(View.VISIBLE);
		} else {
			edtDeviceID.setVisibility(View.VISIBLE);
			edtDeviceID1.setVisibility(View.GONE);
		}
		Log.w("intent", "Data:---->" + IntentData);
		if (IntentData != null) {

			String[] temp = IntentData.toString().trim().split(",");
			int Postition = Integer.parseInt(temp[0]);
			System.out.println("Position------------------->" + Postition
					+ "AcDeviceList.size--->" + StreamData.deviceList.size());
			if (Flag) {
				layoutPort.setVisibility(View.VISIBLE);
				tvIsAddress.setText(getString(R.string.ip_address));
				btnCodeDeviceID.setVisibility(View.GONE);
			} else {
				layoutPort.setVisibility(View.GONE);
				tvIsAddress.setText(getString(R.string.deviceID));
				btnCodeDeviceID.setVisibility(View.VISIBLE);
			}
			if (Postition == -3) {
				System.out.println("DviceInfo---------->IntentData-"
						+ IntentData);
				btnSave.setVisibility(View.VISIBLE);
				btnSure.setVisibility(View.GONE);
				groupName.setVisibility(View.GONE);
				groupText.setVisibility(View.GONE);
				editdelete.setVisibility(View.GONE);
				clear();
				if (!TextUtils.isEmpty(StreamData.searchDevice.getAddress()
						+ StreamData.searchDevice.getSerial()))
					setSettings(StreamData.searchDevice, 0);
			} else {
				btnSave.setVisibility(View.GONE);
				btnSure.setVisibility(View.VISIBLE);
				// As in InitView, the fields are filled only when the position is inside the list.
				if (StreamData.deviceList.size() > Postition) {
					setSettings(StreamData.deviceList.get(Postition), 1);
					groupName.setVisibility(View.VISIBLE);
					groupText.setVisibility(View.VISIBLE);
					editdelete.setVisibility(View.VISIBLE);
					groupNames.clear();
					for (int i = 0; i < (temp.length); i++) {
						if (i != 0) {

							if (i == 1) {
								groupPosition = Integer.parseInt(temp[i]);
							} else {
								groupNames.add(temp[i]);
								System.out.println(temp[i] + "特殊标志");
							}
						}
					}
					groupName.setText(groupNames.get(groupPosition));
				}

			}
		}

	}

	/**
	 * 添加设备前清理设备的信息
	 */

	public void clear() {
		int i = StreamData.deviceList.size();
		if (i > 8)
			edtDeviceName.setText(getString(R.string.myDevice)
					+ (StreamData.deviceList.size() + 1));
		else if (i > 0) {
			edtDeviceName.setText(getString(R.string.myDevice) + "0"
					+ (StreamData.deviceList.size() + 1));
		} else
			edtDeviceName.setText(getString(R.string.myDevice) + "01");
		if (isAddressField) {
			edtDeviceID1.setText("");
		} else {
			edtDeviceID.setText("");
		}

		edtPassword.setText("");
		// Add mode starts with user "admin" and port 34567. The port field is shown only in Flag
		// mode.
		editUserName.setText("admin");
		editPort.setText(34567 + "");

	}

	/**
	 * 接受扫描二维码的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 2 and 3 match the two scan buttons in onClick.
		if (resultCode == RESULT_OK && requestCode == 2) {
			// The name scan fills only the device name. The other scan fills whichever ID field is
			// active.
			CodeDeviceName = data.getStringExtra("resultCodeDeviceName");
			edtDeviceName.setText(CodeDeviceName);
		} else if (resultCode == RESULT_OK && requestCode == 3) {
			CodeDeviceID = data.getStringExtra("resultCodeServer");
			if (isAddressField) {
				edtDeviceID1.setText(CodeDeviceID);
			} else {
				edtDeviceID.setText(CodeDeviceID);
			}

		}

	}

	private void goBack() {
		// Returns to ParentClass through GoBackSearchActivity and passes the current Flag.
		GoBackSearchActivity(ParentClass.getName(), Flag);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键按下时返回上一界面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key runs goBack, and the event is then still handed to the superclass.
			goBack();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 提示框
	 * 
	 * @param MessageTip
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this).setTitle(R.string.message)
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

	}

	/**
	 * onCreateActionMode returns false, so no selection action mode is ever started for the fields
	 * using this callback.
	 */
	class Nofocus implements ActionMode.Callback {

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {

		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in InitView.
		unregisterReceiver(receiver);
	}

	/**
	 * On the ACTION_ADD_DEVICE_BACK broadcast it leaves the form the same way as goBack, without
	 * saving anything.
	 */
	class OnBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			GoBackSearchActivity(ParentClass.getName(), Flag);
		}

	}
}
