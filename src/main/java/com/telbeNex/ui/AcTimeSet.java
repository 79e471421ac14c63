/*
 * Reads a device's clock and date display formats through the DvrSettingCore shared in StreamData,
 * lets the user edit them, and writes them back. onCreate makes sure the shared core exists, shows
 * a non-cancelable progress dialog and fetches the time on a worker thread. Each worker reports
 * back with message codes 1 to 4, which the handler turns into UI updates, toasts or finish(). The
 * date and time pickers store their picks in StartTime. The confirm button copies StartTime and
 * the three spinner positions into the fetched systemTime and sends it to the device.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.Date_Time;
import com.Player.Source.TSystemTime;
import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;

public class AcTimeSet extends Activity implements View.OnClickListener{
	
	private Button cancel,sure;
	private Button date,time;
	private Spinner spDateFormat,spDateBe,spTimeFormat;
	private ProgressDialog progressDialog;
	private DeviceInfo info;
	private TSystemTime systemTime;
	/**
	 * Holds the date and time being edited. Message 1 seeds it from the device, and the picker
	 * callbacks overwrite it. It uses short and byte fields, so day, hour, minute and second must
	 * stay below 128.
	 */
	public Date_Time StartTime = new Date_Time();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_timeset);
		info = (DeviceInfo) getIntent().getSerializableExtra("info");
		// The core is a static shared object, so an existing one is reused as is and its
		// connection parameters are not replaced. A positive port with a dotted address picks
		// HZXM; anything else, such as port 0 or an address with no dot, picks HZXMNAT.
		if(StreamData.mDvrSettingCore==null){
			int myport = info.getPort();
			if(myport > 0 && info.getAddress().contains(".")){
				StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.HZXM);
			}else{
				StreamData.mDvrSettingCore = new DvrSettingCore(this, StreamData.HZXMNAT);
			}
			StreamData.mDvrSettingCore.InitParam(info.getAddress(), myport, info.getUserName(), info.getPassword(),0); 
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(R.string.wait_list);
		initComponent();
		// The dialog is shown before the worker starts. Every handler message dismisses it first.
		progressDialog.show();
		Thread initDataThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				if(StreamData.mDvrSettingCore!=null){
					systemTime = StreamData.mDvrSettingCore.GetSystemTimeInfo();
					if(systemTime!=null){
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				}
			}
		});
		initDataThread.start();	
	}

	public void initComponent(){
		sure = (Button) findViewById(R.id.timesure);
		cancel = (Button) findViewById(R.id.timeBack);
		date =  (Button) findViewById(R.id.TimesetSystemDate);
		time =  (Button) findViewById(R.id.TimesetSystemTime);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		date.setOnClickListener(this);
		time.setOnClickListener(this);
		spDateFormat = (Spinner) findViewById(R.id.spDateFormat);
		spDateBe = (Spinner) findViewById(R.id.spDateBe);
		spTimeFormat = (Spinner) findViewById(R.id.spTimeFormat);
	
		
	}
	/**
	 * Created during field initialization, on the thread that builds the activity, so the callback
	 * runs there. Workers send code 1 when the fetch succeeds, 2 when it returns null, 3 when a
	 * save returns a positive result and 4 otherwise.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if(progressDialog.isShowing()){
	    		progressDialog.dismiss();
	    	}
			switch (msg.what) {
			case 1:
				// Neither string is zero-padded. ShowDateDialog and ShowTimeDialog later split
				// this button text on "-" and ":", so each part must stay a plain integer.
				String date = systemTime.year+"-"+systemTime.month+"-"+systemTime.day;
				String time = systemTime.hour+":"+systemTime.minute+":"+systemTime.second;
				System.out.println(date+":"+time);
				StartTime.year = (short) systemTime.year;
				StartTime.month = (short) systemTime.month;
				StartTime.day =(byte) systemTime.day;
				StartTime.hour =(byte) systemTime.hour;
				StartTime.minute =(byte) systemTime.minute;
				StartTime.second =(byte) systemTime.second;
				AcTimeSet.this.date.setText(date);
				AcTimeSet.this.time.setText(time);
				// Device codes 1 to 3 map to spinner positions 0 to 2, and onClick adds 1 to
				// reverse this. For example, data_format 2 selects position 1, and saving position
				// 1 writes 2. Any other code leaves the spinner unchanged.
				if(systemTime.data_format==1){
					spDateFormat.setSelection(0);
				}else if(systemTime.data_format==2){
					spDateFormat.setSelection(1);
				}else if(systemTime.data_format==3){
					spDateFormat.setSelection(2);
				}
				if(systemTime.date_separator==1){
					spDateBe.setSelection(0);
				}else if(systemTime.date_separator==2){
					spDateBe.setSelection(1);
				}else if(systemTime.date_separator==3){
					spDateBe.setSelection(2);
				}
				if(systemTime.time_format==1){
					spTimeFormat.setSelection(0);
				}else if(systemTime.time_format==2){
					spTimeFormat.setSelection(1);
				}
				break;
			case 2:
				Toast.makeText(AcTimeSet.this, R.string.noData, 300).show();
				finish();
				break;
			case 3:
				Toast.makeText(AcTimeSet.this, R.string.ethernetSuccess, 300).show();
				finish();
				break;
			case 4:
				Toast.makeText(AcTimeSet.this, R.string.ethernetFail, 300).show();
				break;
			}
			// Returning false lets the Handler also call its own handleMessage, which does nothing
			// by default.
			return false;
		}
	});
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timesure:
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					// Modifies the fetched systemTime in place, so any fields the screen does not
					// edit go back to the device with the values they were read with.
					systemTime.year = StartTime.year;
					systemTime.month = StartTime.month;
					systemTime.day = StartTime.day;
					systemTime.hour = StartTime.hour;
					systemTime.minute = StartTime.minute;
					systemTime.second =StartTime.second;
					systemTime.data_format = spDateFormat.getSelectedItemPosition()+1;
					systemTime.date_separator = spDateBe.getSelectedItemPosition()+1;
					systemTime.time_format = spTimeFormat.getSelectedItemPosition()+1;
					System.out.println(spDateFormat.getSelectedItemPosition()+":"+spDateBe.getSelectedItemPosition()+":"
							+spTimeFormat.getSelectedItemPosition());
					// A positive result finishes the activity through message 3. Any other result
					// only shows a toast through message 4, and the screen stays open so the user
					// can retry.
					int tem=StreamData.mDvrSettingCore.SetSystemTimeInfo(systemTime);
				
			if(tem>0){
				handler.sendEmptyMessage(3);

			}else{
			
			handler.sendEmptyMessage(4);
			}
					
				}
			}).start();
			break;
		case R.id.timeBack:
			finish();
			break;
		case R.id.TimesetSystemDate:
			ShowDateDialog();
			break;
		case R.id.TimesetSystemTime:
			ShowTimeDialog();
			break;
		}
	}
	
	public void ShowTimeDialog(){
		// Only hour and minute are parsed; the seconds part is ignored. For example, "09:05:00"
		// gives 9 and 5. The final true requests a 24-hour picker.
		String str[] = time.getText().toString().split(":");
		
		TimePickerDialog dialog = new TimePickerDialog(this,new TimeCallBack(),
				Integer.valueOf(str[0]),Integer.valueOf(str[1]),true);
		dialog.show();
	}
	
	public void ShowDateDialog(){
		String str[] = date.getText().toString().split("-");
		DatePickerDialog dialog = new DatePickerDialog(this, new DateCallBack(),
				Integer.valueOf(str[0]),Integer.valueOf(str[1])-1, Integer.valueOf(str[2]));
		dialog.show();
	}
	
	public class DateCallBack implements DatePickerDialog.OnDateSetListener{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			System.out.println(year+";;"+monthOfYear+"::"+dayOfMonth);
			String resultDate = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			StartTime.year = (short) year;
			StartTime.month = (short) (monthOfYear+1);
			StartTime.day =(byte) dayOfMonth;
			AcTimeSet.this.date.setText(resultDate);
		}
	}
	
	public class TimeCallBack implements TimePickerDialog.OnTimeSetListener{
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			StartTime.hour = (byte) hourOfDay;
			StartTime.minute = (byte) minute;
			// The picker has no seconds field, so seconds reset to 0 and the text always ends in
			// ":00".
			StartTime.second = 0;
			// Pads the hour and minute to two digits. Hour 9 with minute 5 gives "09:05:00", and
			// hour 14 with minute 30 gives "14:30:00".
			if(hourOfDay>9){
				if(minute>9){
					time.setText(hourOfDay+":"+minute+":00");
				}else{
					time.setText(hourOfDay+":0"+minute+":00");
				}
			}else{
				if(minute>9){
					time.setText("0"+hourOfDay+":"+minute+":00");
				}else{
					time.setText("0"+hourOfDay+":0"+minute+":00");
				}
			}
		}
	}
	
	
}
