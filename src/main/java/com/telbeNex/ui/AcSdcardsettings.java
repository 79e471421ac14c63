/*
 * Shows a recording-settings screen for the SD card with five option checkboxes and a size field.
 * It fills three labels with the external storage's total, used and remaining space. All setup
 * happens once in initComponent, called from onCreate. The cancel button and the back key both
 * just finish the activity.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeNex.R;

import java.io.File;

public class AcSdcardsettings extends Activity implements
		android.view.View.OnClickListener {
	
	private Button save;
	private Button cancel;
	private EditText videoSize;
	private CheckBox cbMotion,cbExternal,cbAutomatic,cbRecording,cbVoice;
	private TextView total,used,remaining;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sdcardsettings);
		initComponent();
	}
	
	public void initComponent(){
		save =(Button)findViewById(R.id.sdSure);
		cancel=(Button)findViewById(R.id.sdCancel);
		save.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		cbMotion=(CheckBox)findViewById(R.id.cbMotion);      //移动侦测 
		cbExternal=(CheckBox)findViewById(R.id.cbExternal);    //外部报警
		cbAutomatic=(CheckBox)findViewById(R.id.cbAutomatic);   //自动录像
		cbRecording=(CheckBox)findViewById(R.id.cbRecording);   //指令录像
		cbVoice=(CheckBox)findViewById(R.id.cbVoice);       //音频录像
		
		videoSize=(EditText)findViewById(R.id.sdSize);
	
		total=(TextView)findViewById(R.id.sdTotal);
		used=(TextView)findViewById(R.id.sdUsed);
		remaining=(TextView)findViewById(R.id.sdRemain);
		
		//获取状态并查看是否已经安装SDCARD
		String sdStatus=Environment.getExternalStorageState(); 
		// With no mounted storage only the used label changes, showing NoSdcard; total and
		// remaining keep their layout text.
		if(!sdStatus.equals(Environment.MEDIA_MOUNTED))
		{  
			used.setText(getResources().getString(R.string.NoSdcard));
		}else{
			
			File path=Environment.getExternalStorageDirectory();
			StatFs statfs=new StatFs(path.getPath());
			long blockSize=statfs.getBlockSize();
			long totalBlocks=statfs.getBlockCount();
			long availableBlocks=statfs.getAvailableBlocks();
			// Each size is blocks times block size in bytes, divided twice by 1024 with integer
			// truncation. For example, 262144 blocks of 4096 bytes give 1024 MB. Long arithmetic
			// keeps byte counts above the int range from overflowing.
			long use=(totalBlocks-availableBlocks)*blockSize/1024/1024;
			
			total.setText(getResources().getString(R.string.sdTotal)+totalBlocks*blockSize/1024/1024+"MB");
			used.setText(getResources().getString(R.string.sdUsed)+use);
			remaining.setText(getResources().getString(R.string.sdRemain)+availableBlocks*blockSize/1024/1024+"MB");
		}
		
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
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back finishes directly rather than going through the default key handling.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			finish(); 
			return true;
		}
		return super.onKeyDown(keyCode, event); 
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.sdCancel:
			// Closes the screen without storing anything from the checkboxes or the size field.
			finish();
			break;
		
		}
		
	}
}
