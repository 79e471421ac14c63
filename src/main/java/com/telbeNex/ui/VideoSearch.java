/*
 * Lets the user pick a device group, device, channel, record type, date and time span, then asks
 * that remote device for its recorded video files and lists them. InitView sets the default span
 * from 00:00 today to the current time. onResume fills the spinners from the Config group and
 * child lists and StreamData.deviceList, and choosing a device stores it in oldrecord. Search runs
 * SearchVideoFile on a new thread, which fills recordVideoArray and index and then posts VIDEO_OK
 * or VIDEO_ERROR to mHandler, which updates the list on the UI thread. Tapping a result copies it
 * and the connection settings into StreamData.VODPlayInfo and opens VodPreview.
 */
package com.telbeNex.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.stream.AllStreamParser;
import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.bean.FileInfoSearchRet;
import com.telbeNex.tool.Config;
import com.telbeNex.tool.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoSearch extends ActivityBase implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Reset to empty on each search, set to the package name on some parser paths, and handed to
	 * the parser before Prepare.
	 */
	public String CompanyIdentity="";
	private Spinner spGroup;
	private Spinner spDevice;
	private ArrayAdapter<String> adapterDevice;
	private ArrayAdapter<String> adapterGroup;
	private RemoteSearchAdapter searchAdapter = null;
	private AllStreamParser StreamParser = null;
	private Context mContext;
	public String Address = null; // 远程录像查询设备IP地址
	public int Port = 0; // 远程录像查询设备TCP端口
	public String Username = null; // 用户名
	public String Password = null; // 密码
	public int Channel = 0; // 查询通道
	/**
	 * StartTime and EndTime always share one date, set by DateCallBack, so only their hours and
	 * minutes differ.
	 */
	public Date_Time StartTime = new Date_Time(); // 开始查询的时间
	public Date_Time EndTime = new Date_Time(); // 结束的时间

	/**
	 * Spinner position plus 3, so the default of 3 matches the first record type shown.
	 */
	public int VideoRecordType = 3;

	private ListView lvResult;
	private Spinner spChannel;
	private Button btnSearch;
	private Button btnDate;
	private TextView tvCount;
	private Button btnStart;
	private Button btnEnd;
	/**
	 * Written by the search thread and read on the UI thread by the adapter and onItemClick, where
	 * a list position indexes it directly.
	 */
	private FileInfoSearchRet[] recordVideoArray;
	/**
	 * PDLOADING is the dialog id for the progress box; VIDEO_OK and VIDEO_ERROR are Message.what
	 * codes sent from the search thread to mHandler.
	 */
	private static final int PDLOADING = 1;// 搜索提示框
	private static final int VIDEO_OK = 2;
	private static final int VIDEO_ERROR = 3; // 视频错误
	private String[] videotype;
	private Spinner spVideoType;
	private String owspDate;
	private Handler mHandler;
	/**
	 * Number of files read by the last search; getIndex shows it in tvCount.
	 */
	private int index;
	public static final int OWSP = 0;
	public static final int ZSLB = 1;
	public static final int HBGK = 2;
	public static final int RMSX = 3;
	public static final int HZXM = 4;
	public static final int ZHAL = 5;
	public static final int ZSXW = 6;
	private OnBackReceiver receiver;
	private Button back;
	/**
	 * Device to search; starts as the "info" extra of the launching intent and is replaced
	 * whenever the device spinner changes.
	 */
	DeviceInfo oldrecord = new DeviceInfo();
	int oldselectindex = 0;
	/**
	 * childNames holds one list per group, matched by position; each entry is an index into
	 * StreamData.deviceList, and -1 marks an empty slot.
	 */
	private List<String> groupNames = new ArrayList<String>(); // 组名数组
	private List<List<Integer>> childNames = new ArrayList<List<Integer>>(); // 子项数据
	private Button mVisibility;
	private LinearLayout layoutSearchSettings;
	private String currentGroupName = "";
	private String imsi = "";
	/**
	 * Device indexes of the selected group, shared by the group and device spinner listeners.
	 */
	private List<Integer> listDevice;

	@Override
	public int GetViewLayout() {
		return R.layout.search;
	}

	@Override
	public void InitView() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mContext = this;
		oldrecord = (DeviceInfo) getIntent().getSerializableExtra("info");
		videotype = getResources().getStringArray(R.array.video_array);

		tvCount = (TextView) findViewById(R.id.tvCount);
		tvCount.setText(String.valueOf(0));

		btnSearch = (Button) this.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		layoutSearchSettings = (LinearLayout) findViewById(R.id.layout_searchsettings);
		mVisibility = (Button) findViewById(R.id.searchSettingsVisibility);
		mVisibility.setOnClickListener(this);

		lvResult = (ListView) this.findViewById(R.id.lvResult);
		lvResult.setOnItemClickListener(this);

		btnDate = (Button) this.findViewById(R.id.btnDate);
		btnDate.setOnClickListener(this);

		btnStart = (Button) this.findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnEnd = (Button) this.findViewById(R.id.btnEnd);
		btnEnd.setOnClickListener(this);

		back = (Button) this.findViewById(R.id.btnBack);
		back.setOnClickListener(this);

		// Default span is today from 00:00:00 to now; at 14:07:33 EndTime becomes 14:07:33 and
		// StartTime 00:00:00.
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		// Calendar months are 0-based, hence +1; month and day are not zero-padded.
		owspDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1)
				+ "-" + c.get(Calendar.DAY_OF_MONTH);

		StartTime.year = (short) c.get(Calendar.YEAR);
		StartTime.month = (short) (c.get(Calendar.MONTH) + 1);
		StartTime.day = (byte) c.get(Calendar.DAY_OF_MONTH);
		StartTime.hour = 0;
		StartTime.minute = 0;
		StartTime.second = 0;
		EndTime.year = (short) c.get(Calendar.YEAR);
		EndTime.month = (short) (c.get(Calendar.MONTH) + 1);
		EndTime.day = (byte) c.get(Calendar.DAY_OF_MONTH);
		EndTime.hour = (byte) c.get(Calendar.HOUR_OF_DAY);
		EndTime.minute = (byte) c.get(Calendar.MINUTE);
		EndTime.second = (byte) c.get(Calendar.SECOND);

		btnDate.setText(owspDate);

		int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		// Pads hour and minute to two digits, so 9:05 shows as "09:05" and 14:30 as "14:30".
		if (hourOfDay > 9) {
			if (minute > 9)
				btnEnd.setText(hourOfDay + ":" + minute);
			else
				btnEnd.setText(hourOfDay + ":0" + minute);
		} else {
			if (minute > 9)
				btnEnd.setText("0" + hourOfDay + ":" + minute);
			else
				btnEnd.setText("0" + hourOfDay + ":0" + minute);
		}
		// The subscriber ID, falling back to the device ID and then a fixed string, is passed as
		// the last argument to Prepare.
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = mTelephonyMgr.getSubscriberId();
		if (imsi == null) {
			imsi = mTelephonyMgr.getDeviceId();
			if(imsi==null)
				imsi = "000000000000";
		}
		Log.e("imsi", "imsi is " + imsi);
		btnStart.setText("00:00");

		// Created on the UI thread in InitView, so the handler runs there and can touch views the
		// search thread must not touch.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (VIDEO_OK == msg.what) {
					searchAdapter = new RemoteSearchAdapter(VideoSearch.this,
							recordVideoArray);
					lvResult.setAdapter(searchAdapter);
					// A search with results folds the settings panel away so the list has room;
					// the toggle button text is kept in step.
					layoutSearchSettings.setVisibility(View.GONE);
					mVisibility.setText(R.string.searchShow);
					dismissDialog(PDLOADING);
				} else if (VIDEO_ERROR == msg.what) {
					dismissDialog(PDLOADING);
					// On failure an empty array replaces the old results, so the list clears and
					// no stale entry can be tapped.
					recordVideoArray = new FileInfoSearchRet[0];
					searchAdapter = new RemoteSearchAdapter(VideoSearch.this,
							recordVideoArray);
					lvResult.setAdapter(searchAdapter);
					Toast.makeText(mContext, R.string.error_video,
							Toast.LENGTH_SHORT).show();
				}
				// Runs for both outcomes; after a failure index has been set to 0 or left at its
				// earlier value.
				tvCount.setText(String.valueOf(getIndex()));
				super.handleMessage(msg);
			}
		};
		// 注册返回广播
		receiver = new OnBackReceiver();
		// Registered here and unregistered in onDestroy, so it lives as long as the activity.
		IntentFilter filter = new IntentFilter(
				AcMainx.ACTION_REMOTE_LIST_BACK);
		registerReceiver(receiver, filter);
	}
	

	@Override
	public void onResume() {
		// Runs on every resume, so group and device lists are reread from Config each time the
		// screen comes back.
		setSpinners();
		super.onResume();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@SuppressWarnings("unchecked")
	private void setSpinners() {
		spVideoType = (Spinner) findViewById(R.id.spVideoType);
		spGroup = (Spinner) findViewById(R.id.spdevice_group);
		spDevice = (Spinner) findViewById(R.id.btndevice);
		spChannel = (Spinner) this.findViewById(R.id.spChannel);
		// 获取组名
		groupNames = Config.ReadGroupList(this);
		// 获取子列表
		childNames = Config.ReadChildList(this);
		adapterGroup = new ArrayAdapter<String>(this, R.layout.myspinner);
		adapterGroup
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i = 0; i < groupNames.size(); i++) {
			adapterGroup.add(groupNames.get(i));
		}
		spGroup.setAdapter(adapterGroup);

		adapterDevice = new ArrayAdapter<String>(this, R.layout.myspinner);
		adapterDevice
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spDevice.setAdapter(adapterDevice);

		spGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void
			onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try 
				{
					// Uses the group position as the index into childNames, so the two lists must
					// stay in the same order.
					listDevice = childNames.get(spGroup.getSelectedItemPosition());
					adapterDevice.clear();
					for (int i = 0; i < listDevice.size(); i++) 
					{
						// Empty slots are skipped, so spinner positions count only real devices.
						if(listDevice.get(i)!=-1)
						{
							String name = StreamData.deviceList.get(
									listDevice.get(i)).getName();
							Log.w("tag", "name: " + name);
							adapterDevice.add(name);
						}
						spDevice.setAdapter(adapterDevice);
						adapterDevice.notifyDataSetChanged();				
					}
					// Selects the first device of the new group, which fires the device listener
					// and updates oldrecord.
					spDevice.setSelection(0);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spGroup.setSelection(0);
		spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner leaves out -1 entries, so its position counts only the devices.
				int device = -1;
				// With listDevice {4, -1, 7} and position 1: i=0 gives shown 0≠1 then shown
				// becomes 1, i=1 is skipped without touching shown because && short-circuits, i=2
				// matches shown 1 so device is 7.
				for (int i = 0, shown = 0; i < listDevice.size(); i++)
					if (listDevice.get(i) != -1 && shown++ == position)
						device = listDevice.get(i);
				// No device there (a lone -1) clears oldrecord, and SearchVideoFile then returns false.
				if(device!=-1)
				{
					oldrecord = StreamData.deviceList.get(device);
				}
				else
				{
					oldrecord = null;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spDevice.setSelection(0);

		// 报警
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, videotype);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spVideoType.setAdapter(dAdapter);
		spVideoType.setSelection(0);
		VideoRecordType = 3;
		spVideoType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				// Position 0 gives type 3, position 1 gives 4, and so on.
				VideoRecordType = (byte) (spinner.getSelectedItemPosition() + 3);
				Log.d("搜索录像", "搜索录像的类型是 !" + VideoRecordType);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});// 通道
		ArrayAdapter<String> cAdapter = new ArrayAdapter<String>(this,
				R.layout.myspinner);
		cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Adds 16 channel labels, zero-padded from 01 to 16; the listener stores the 0-based
		// position, so "01" searches channel 0.
		int i = 0;
		while (i < 16) {
			if (i + 1 > 9)
				cAdapter.add(getString(R.string.channel_CH) + (i + 1));
			else
				cAdapter.add(getString(R.string.channel_CH) + ("0" + (i + 1)));
			i++;
		}
		spChannel.setAdapter(cAdapter);
		spChannel.setSelection(0);
		spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Channel = position;
				Log.d("搜索录像", "搜索录像通道是 !" + Channel);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private boolean CheckTime()
	{
		// Compares only hours and minutes because both ends share one date; seconds are ignored.
		int start=StartTime.hour*60+StartTime.minute;//分
		int end=EndTime.hour*60+EndTime.minute;
		
		// Start must be strictly before end: 08:30 to 08:30 gives 510 >= 510 and fails, and so
		// does any span that crosses midnight.
		if(start>=end)
			return false;
		else
			return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			tvCount.setText(String.valueOf(0));
			Search();
			break;
		case R.id.searchSettingsVisibility:
			// The current button text decides the toggle direction, so it must stay in step with
			// the panel visibility.
			if (mVisibility.getText().toString()
					.equals(getString(R.string.searchShow))) {
				layoutSearchSettings.setVisibility(View.VISIBLE);
				mVisibility.setText(R.string.searchHide);
			} else {
				layoutSearchSettings.setVisibility(View.GONE);
				mVisibility.setText(R.string.searchShow);
			}
			break;
		case R.id.btnDate:
			ShowDateDialog();
			break;
		case R.id.btnStart:
			ShowTimeDialog(btnStart);
			break;
		case R.id.btnEnd:
			ShowTimeDialog(btnEnd);
			break;
		default:
			break;
		}
	}

	/**
	 * The picker opens at the current time rather than the chosen one, in 24-hour mode;
	 * TimeCallBack keeps the button so the result reaches the right end of the span.
	 */
	public void ShowTimeDialog(Button caller) {
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		TimePickerDialog dialog = new TimePickerDialog(mContext,
				new TimeCallBack(caller), c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), true);
		dialog.show();
	}

	/**
	 * The picker gets the 0-based Calendar month; DateCallBack adds 1 back.
	 */
	public void ShowDateDialog() {
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		DatePickerDialog dialog = new DatePickerDialog(mContext,
				new DateCallBack(), c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Runs on a worker thread started by Search; SearchVideoFile catches its own exceptions, so
	 * one of the two messages is normally posted and closes the progress dialog.
	 */
	private Runnable videoLoading = new Runnable() {
		public void run() {
			try {
				boolean flag = SearchVideoFile();
				if (flag) {
					mHandler.sendEmptyMessage(VIDEO_OK);
				} else {
					mHandler.sendEmptyMessage(VIDEO_ERROR);// 提示什么都没取到
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Redraws the result list when VodPreview, started with request code 0, returns.
		searchAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Synchronized so two searches never share StreamParser or recordVideoArray. The connection
	 * fields copied here from oldrecord are what onItemClick later hands to playback.
	 */
	public synchronized boolean SearchVideoFile() {
		if(oldrecord==null)
			return false;
		Port = oldrecord.getPort();
		Address = oldrecord.getAddress();
		Username = oldrecord.getUserName();
		Password = oldrecord.getPassword();
		try {
			CompanyIdentity = "";

			// 端口无效或地址不是IP形式时使用类型11的解析器
			if (Port < 0 || !Address.contains("."))
			{
				// On this path CompanyIdentity becomes the package name before the parser is set
				// up.
				StreamParser = new AllStreamParser(StreamData.HZXMNAT);
				CompanyIdentity = mContext.getPackageName();
			} else
				StreamParser = new AllStreamParser(StreamData.HZXM);
			if (StreamParser == null)
				return false;
			else {
				Log.d("TCP", "connecting......");
				// Tests the shared StreamData.StreamParserType, not the parser just built, so it
				// can also set CompanyIdentity on the HZXM path.
				if (StreamData.StreamParserType == StreamData.HZXMNAT || StreamData.StreamParserType == 20) {
					CompanyIdentity = mContext.getPackageName();
					Log.d("sssssssssssss",CompanyIdentity);
				}
				StreamParser.SetCompanyIdentity(CompanyIdentity);

				// A result of zero or less means the connection failed; index is reset so the
				// count shows 0.
				int ret = StreamParser.Prepare(Address, Port, Username,
						Password, Channel,1, imsi);
				if (ret <= 0)
				{
					Log.d("搜索录像", "搜索失败!");
					index = 0;
					return false;
				}
				// Waits 1.5 seconds after Prepare before sending the search.
				Thread.sleep(1500);// 发送完休息一下

				// A positive result is the number of files the device reports; it sizes
				// recordVideoArray before the files are read one by one.
				ret = StreamParser.SearchVideoFile(StartTime, EndTime, Channel,
						VideoRecordType);
				if (ret > 0) {
					Log.d("搜索录像", "搜索到录像个数为" + ret + "个!");
					index = ret;
					recordVideoArray = new FileInfoSearchRet[ret];
					int i = 0;
					// Reads files until GetOneVideoFile returns null; index then holds the number
					// actually read, which may be lower than ret.
					do {
						TVideoFile TempVideFile = StreamParser.GetOneVideoFile();
						if (TempVideFile == null)
							break;

						recordVideoArray[i] = new FileInfoSearchRet();
						recordVideoArray[i].setFileName(TempVideFile.FileName);
						recordVideoArray[i].setFileSize(TempVideFile.nFileSize);
						recordVideoArray[i].setRecType(TempVideFile.nFileType);
						recordVideoArray[i].setChannel(TempVideFile.Channel);
						recordVideoArray[i].setStart_year(TempVideFile.syear);
						recordVideoArray[i].setStart_month(TempVideFile.smonth);
						recordVideoArray[i].setStart_day(TempVideFile.sday);
						recordVideoArray[i].setStart_hour(TempVideFile.shour);
						recordVideoArray[i]
								.setStart_min(TempVideFile.sminute);
						recordVideoArray[i].setStart_sec(TempVideFile.ssecond);
						recordVideoArray[i].setEnd_year(TempVideFile.eyear);
						recordVideoArray[i].setEnd_month(TempVideFile.emonth);
						recordVideoArray[i].setEnd_day(TempVideFile.eday);
						recordVideoArray[i].setEnd_hour(TempVideFile.ehour);
						recordVideoArray[i].setEnd_min(TempVideFile.eminute);
						recordVideoArray[i].setEnd_sec(TempVideFile.esecond);
						// Builds month-day-year text only for the log.
						String starttime = TempVideFile.smonth + "-"
								+ TempVideFile.sday + "-"
								+ TempVideFile.syear + " "
								+ TempVideFile.shour + ":"
								+ TempVideFile.sminute + ":"
								+ TempVideFile.ssecond;
						String endtime = TempVideFile.emonth + "-"
								+ TempVideFile.eday + "-"
								+ TempVideFile.eyear + " "
								+ TempVideFile.ehour + ":"
								+ TempVideFile.eminute + ":"
								+ TempVideFile.esecond;
						Log.d("录像文件" + i, "开始时间:" + starttime + "结束时间:"
								+ endtime + "通道:" + TempVideFile.Channel
								+ "报警类型" + TempVideFile.nFileType);
						i++;
					} while (true);
					// Only files actually read count.
					index = i;
				} else {
					Log.d("搜索录像", "搜索失败!");
					index = 0;
					return false;
				}
				Log.d("TCP", "connected!!!!");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The parser is stopped, cleaned up and dropped after every search, found or not, so
			// the next search builds a new one.
			if (StreamParser != null) {
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser = null;
			}
		}
	}

	/**
	 * On the ACTION_REMOTE_LIST_BACK broadcast it shows the confirm dialog from Utility.
	 */
	class OnBackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Utility.ShowConfirmDialog(VideoSearch.this);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void Search() {
		// An invalid span only shows a toast; no thread is started.
		if(CheckTime())
		{
			// The dialog is shown before the thread starts, so the handler's dismissDialog always
			// finds it open.
			showDialog(PDLOADING);
			Thread t = new Thread(videoLoading);
			t.start();
		}
		else
		{
			Toast.makeText(mContext, R.string.error_time,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The progress dialog can't be cancelled, so only the handler's dismissDialog closes it.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (PDLOADING == id) {
			ProgressDialog dialog1 = new ProgressDialog(mContext);
			dialog = dialog1;
			dialog1.setTitle(getString(R.string.message));
			dialog1.setMessage(getString(R.string.searching));
			dialog1.setCancelable(false);
			dialog1.setIndeterminate(true);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the tapped entry, then hands a clone to VODPlayInfo, so playback gets its own copy
		// of the file details.
		recordVideoArray[position].setSelected(1);
		StreamData.VODPlayInfo
				.setFileInfoSearchRet((FileInfoSearchRet) recordVideoArray[position]
						.clone());
		Log.d("fuck.........", "" + recordVideoArray[position].getChannel());
		// Address, port and credentials come from the last search, not from the device spinner's
		// current selection.
		StreamData.VODPlayInfo.setAddress(Address);
		StreamData.VODPlayInfo.setPort(Port);
		StreamData.VODPlayInfo.setUsername(Username);
		StreamData.VODPlayInfo.setPassword(Password);
		Intent i = new Intent();
		i.setClass(mContext, VodPreview.class);
		startActivityForResult(i, 0);
	}

	/**
	 * Sets one date for both ends of the span; monthOfYear is 0-based, so March arrives as 2 and
	 * is stored as 3.
	 */
	public class DateCallBack implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String s = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			StartTime.year = (short) year;
			StartTime.month = (short) (monthOfYear + 1);
			StartTime.day = (byte) dayOfMonth;
			EndTime.year = StartTime.year;
			EndTime.month = StartTime.month;
			EndTime.day = StartTime.day;
			btnDate.setText(s);
		}
	}

	/**
	 * The button is compared by reference: btnStart sets the start time and any other button sets
	 * the end; seconds are zeroed either way.
	 */
	public class TimeCallBack implements TimePickerDialog.OnTimeSetListener {
		private Button caller;

		public TimeCallBack(Button caller) {
			this.caller = caller;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (caller == btnStart) {
				StartTime.hour = (byte) hourOfDay;
				StartTime.minute = (byte) minute;
				StartTime.second = 0;
				Log.d("startHour", "startHour is" + StartTime.hour);
			} else {
				EndTime.hour = (byte) hourOfDay;
				EndTime.minute = (byte) minute;
				EndTime.second = 0;

			}

			// Same two-digit padding as InitView, e.g. 7:3 shows as "07:03".
			if (hourOfDay > 9) {
				if (minute > 9)
					caller.setText(hourOfDay + ":" + minute);
				else
					caller.setText(hourOfDay + ":0" + minute);
			} else {
				if (minute > 9)
					caller.setText("0" + hourOfDay + ":" + minute);
				else
					caller.setText("0" + hourOfDay + ":0" + minute);
			}
		}
	}

	/**
	 * Turns -1 into 0 before returning, so the count label never shows a negative number.
	 */
	public int getIndex() {
		if (index == -1)
			index = 0;
		return index;
	}

}
