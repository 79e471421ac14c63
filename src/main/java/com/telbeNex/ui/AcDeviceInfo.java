/*
 * Form screen for adding a device record or editing one, with name, server address, port, user and
 * password fields. InitView picks the mode from the launch intent: a position containing '#' fills
 * the form from a StreamData.searchList entry, -2 gives an empty add form, and any other number
 * loads that StreamData.deviceList entry for editing; onNewIntent repeats this choice. The Search
 * button runs a server query on a worker thread that refills StreamData.searchList and reports to
 * MyHandler on the UI thread, which then opens AcSearch_new. Save goes through addSetting and then
 * isAdd, which inserts the record at the front of StreamData.deviceList and persists the list with
 * Config.WriteDeviceList; Sure replaces the edited entry instead. Going back either restarts
 * AcSearch_new or returns to the parent screen, depending on whether the position held '#'.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.Player.Source.TDeviceInfor;
import com.stream.QqzmSearchParser;
import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.bean.SearchBean;
import com.telbeNex.tool.Config;
import com.zijunlin.Zxing.Demo.AcCode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AcDeviceInfo extends ActivityBase implements View.OnClickListener {
	private ProgressDialog dlgBusy;
	private MyHandler handler;
	/**
	 * Message codes that Search sends to MyHandler: one for a search that reported a positive
	 * device count, one for a count of zero or less.
	 */
	private final int SEARCH_SS = 5555;
	private final int SEARCH_FF = 6666;
	private EditText edtDeviceName, edtServer, edtPort;
	private EditText edtUser, edtPassword;
	private ImageButton btnCodeDeviceName, btnCodeServer;
	private RadioButton rdbFour, rdbSixteen, rdbEight, rdbThreeTwo;
	private Button btnSearch, btnSave, btnSure, btnBack;
	private Spinner spnDeviceStyle;
	private DeviceInfo device = null;
	private boolean isEdit;
	/**
	 * Holds the "position" extra once InitView runs; a '#' in it marks a form opened from a search
	 * result, and goBack and add use the same test to choose where to return.
	 */
	private String index = "0";
	private String CodeDeviceName, CodeServer;
	private String mDeviceName, mAddress, mPort, mCompany;
	private String mUserName, mPassword;
	/**
	 * Position of the record being edited, from the "param" extra (-1 when absent); isRepeat skips
	 * this position so a record does not clash with its own name.
	 */
	private int param;
	DeviceInfo info = null;
	public static Context contenxt;
        /**
         * Record built by addSetting from the form and then consumed by add or complete; it is
         * replaced on every addSetting call, even when validation fails.
         */
        private DeviceInfo deviceNew = null;
        /**
         * Set by add before isAdd runs; while false, isAdd neither checks for duplicates nor
         * inserts.
         */
        private boolean isadd;
        private OnBackReceiver receiver;

        @Override
	public void InitView() {
		edtDeviceName = (EditText) findViewById(R.id.edtDeviceName);
		edtServer = (EditText) findViewById(R.id.edtServers);
		edtPort = (EditText) findViewById(R.id.edtPort);
		edtUser = (EditText) findViewById(R.id.edtUser);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
	
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnSure = (Button) findViewById(R.id.btnSure);
		btnSure.setOnClickListener(this);
		
		btnCodeDeviceName = (ImageButton) findViewById(R.id.btnCodeDeviceName);
		btnCodeDeviceName.setOnClickListener(this);
		btnCodeServer = (ImageButton) findViewById(R.id.btnCodeServer);
		btnCodeServer.setOnClickListener(this);
		param = getIntent().getIntExtra("param", -1);
		btnSearch.setVisibility(View.VISIBLE);
		
		
                
                index = getIntent().getStringExtra("position");
                // falge is true only for a non-null position containing '#', so a missing extra
                // falls through to the numeric IntentData path.
                boolean falge = false;
                
                System.out.println("position-------->"+index);
                if(index!=null){
                    falge = index.contains("#");
                }
                
                
              
                
		if (!falge) {
                    btnSearch.setVisibility(View.VISIBLE);
                    // IntentData must parse as an integer here, otherwise Integer.parseInt throws
                    // NumberFormatException; -2 selects the empty add form and any other value
                    // must be a valid index into StreamData.deviceList.
                    int postition =Integer.parseInt(IntentData.toString().trim());
                    System.out.println("Position------>"+postition+"AcDeviceList.size--->"+StreamData.deviceList.size());
                    if(postition == -2){
                        able();
                        btnSave.setVisibility(View.VISIBLE);
                        btnSure.setVisibility(View.GONE);
                        clear();
                    }else{
                        btnSave.setVisibility(View.GONE);
                        btnSure.setVisibility(View.VISIBLE);
                        // Records whose name matches either demo string (case-insensitive) are
                        // shown read-only; all others get editable fields.
                        if(StreamData.deviceList.get(postition).getName().equalsIgnoreCase(getResources().getString(R.string.demo))||
                                StreamData.deviceList.get(postition).getName().equalsIgnoreCase(getResources().getString(R.string.demo2))){
                            unable();
                        }else{
                            able();
                        }
                        setSettings(StreamData.deviceList.get(postition));
                    }
                }else{
                    System.out.println("-------------    隐藏搜索按钮");
                    btnSearch.setVisibility(View.GONE);
                    // Only the part before the first '#' is used, as an index into
                    // StreamData.searchList; for "3#x" the form shows searchList entry 3.
                    String[] indexAll = index.split("#");
                    int p = Integer.parseInt(indexAll[0]);
                    SearchBean bean = StreamData.searchList.get(p);
                    DeviceInfo device = new DeviceInfo();
                    device.setName(bean.getDeviceSeries());
                    device.setAddress(bean.getDeviceRemoteIP());
                    device.setPort(bean.getTcpPort());
                    // A password of "#" tells setSettings to leave the password field blank.
                    device.setPassword("#");
                    setSettings(device);
                }
            
		
		// Created here on the UI thread, so messages posted from SearchThread are handled on that
		// thread, where dialogs and toasts may be touched.
		handler = new MyHandler();
                
                // Registered here and unregistered in onDestroy; each matching broadcast sends the
                // form back to the parent screen.
                receiver = new OnBackReceiver();
                IntentFilter filter = new IntentFilter(AcMainx.ACTION_ADD_DEVICE_BACK);
                registerReceiver(receiver, filter);
		

	}
        
        /**
         * Empties every field except the port, which keeps whatever text it had.
         */
        public void clear(){
            edtDeviceName.setText("");
            edtServer.setText("");
            edtPassword.setText("");
            edtUser.setText("");
        }

          /**
	 * 当前布局
	 * 
	 * @return 布局ID
	 */
        @Override
	public int GetViewLayout() {
		return R.layout.ac_device_info;
	}
        
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCodeDeviceName:
			// Request code 0 routes the scanned text to the device-name field in onActivityResult;
			// code 1 below routes it to the server field.
			startActivityForResult(new Intent(AcDeviceInfo.this, AcCode.class), 0);
			break;
		case R.id.btnCodeServer:
			startActivityForResult(new Intent(AcDeviceInfo.this, AcCode.class), 1);
			break;
		case R.id.btnSearch:
			startSearch();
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
	}}
	     

	private void startSearch() { //异步方法，使用Handler来与主线程通信
		dlgBusy = new ProgressDialog(this);
		// Not cancelable, so the user cannot act on the form until MyHandler dismisses the dialog
		// after the search.
		dlgBusy.setCancelable(false);
		dlgBusy.setTitle(getString(R.string.loading_list));
		dlgBusy.setMessage(getString(R.string.wait_list) );
		dlgBusy.show();
		new SearchThread().start();
		
	}

	private class SearchThread extends Thread {
		public void run() {
			Search();
		}
	}
	/**
	 * Handles three kinds of return: result 256 from any request goes straight to goBack, requests
	 * 0 and 1 copy a scanned value into the name or server field, and request 123 (the search
	 * list) may load the chosen result and then always calls goBack.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==256){
		   goBack(); 
		}
		if (resultCode == RESULT_OK && requestCode == 0) {
			// Assumes data is non-null whenever the result is RESULT_OK.
			CodeDeviceName = data.getStringExtra("resultCodeDeviceName");
			edtDeviceName.setText(CodeDeviceName);
		} else if (resultCode == RESULT_OK && requestCode == 1) {
			CodeServer = data.getStringExtra("resultCodeServer");
			edtServer.setText(CodeServer);
		}
		System.out.println("AcDeviceInfo----requestCode----->"+requestCode);
                if(requestCode == 123) {
		// add sets this flag together with searchInfo; clearing it here stops the same result from
		// being loaded a second time.
		if (StreamData.isSearchInfo) {
			setSettings(StreamData.searchInfo);
			System.out.println("StreamData.deviceInfo--->"+StreamData.searchInfo.getAddress());
			StreamData.isSearchInfo = false ;
		}
		  goBack(); 
                }
	}
	
	/**
	 * Runs on SearchThread: asks the parser for a device count, then reads that many entries with
	 * GetNextDevice in order, copying series, remote IP and TCP port into new SearchBeans with the
	 * added flag false.
	 */
	public void Search()
	{
		
		QqzmSearchParser SearchParser = new QqzmSearchParser();
		int ret = SearchParser.GetDeviceFromServer();
		System.out.println("Search-------->"+ret);
		// The list is cleared before the count is checked, so a failed search also leaves
		// StreamData.searchList empty.
		StreamData.searchList.clear();
		if (ret > 0) {
			for (int i = 0; i < ret; i++) {
				TDeviceInfor myTDeviceInfor = SearchParser.GetNextDevice();
                                SearchBean bean = new SearchBean();
                                bean.setDeviceRemoteIP(myTDeviceInfor.DeviceRemoteIP);
                                bean.setDeviceSeries(myTDeviceInfor.DeviceSeries);
                                bean.setTcpPort(myTDeviceInfor.TcpPort);
                                bean.setAdd (false);
				System.out.println("GetDeviceFromServer"+ myTDeviceInfor.DeviceSeries + " "	+ myTDeviceInfor.DeviceRemoteIP+ " port:"+ myTDeviceInfor.TcpPort);
				System.out.println(bean.getDeviceSeries()+"StreamData.searchList====>搜索中-----》"+StreamData.searchList);
			       StreamData.searchList.add(bean);
				
			}
                        for (int i = 0; i< StreamData.searchList.size(); i ++) {
                        	SearchBean searchBean = StreamData.searchList.get(i);
                        	System.out.println("searche-------->"+searchBean.getDeviceSeries());
                        }
			// Cleanup is called on both branches, here only after every entry has been read.
			SearchParser.Cleanup();
			
			handler.sendEmptyMessage(SEARCH_SS);
			
		} else {		
			SearchParser.Cleanup();
			handler.sendEmptyMessage(SEARCH_FF);
		
		}
	}
	private class MyHandler extends Handler {
		/**
		 * Overrides dispatchMessage rather than handleMessage, so every message to this handler
		 * goes through this switch; unknown codes are ignored.
		 */
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case SEARCH_SS:
				dlgBusy.dismiss();
				if (StreamData.searchList.size() == 0) 
				{
					Toast.makeText(AcDeviceInfo.this,R.string.not_found_record, Toast.LENGTH_SHORT) .show();
					
				} else {
					// Request code 123 brings the user's choice back through onActivityResult,
					// which may load it into the form and then calls goBack.
					Intent intent = new Intent(AcDeviceInfo.this,AcSearch_new.class);
					startActivityForResult(intent, 123);
	                               
	 			}
				break;
			case SEARCH_FF:
				dlgBusy.dismiss();
				Toast.makeText(AcDeviceInfo.this, R.string.not_search,Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
	private void cancel() {
		finish();
	}
	
	/**
	 * Returns false, focusing the name field, when a record at any position other than param has
	 * exactly the same name, and true when the name is unused; the comparison is case-sensitive,
	 * unlike isAdd, and reads mDeviceName as last set by addSetting.
	 */
	public boolean isRepeat() {
		DeviceInfo tmprecord;
		int i;
		for (i = 0; i < StreamData.deviceList.size(); i++) {
			tmprecord = StreamData.deviceList.get(i);
			if (tmprecord.getName().equals(mDeviceName) && i != param) {
				edtDeviceName.requestFocus();
				return false;
			}
			
		}
		return true;
	}
        /**
         * Reads and trims all five fields, then checks name, address and port in that order; the
         * first empty one gets a dialog and focus, and false is returned. When all three are
         * present it fills deviceNew, stamps it with the current local time and returns true; user
         * and password may be empty.
         */
        private boolean addSetting(){
                deviceNew = new DeviceInfo();
		mUserName = edtUser.getText().toString().trim();
		mPassword = edtPassword.getText().toString().trim();
		mDeviceName = edtDeviceName.getText().toString().trim();
		mAddress = edtServer.getText().toString().trim();
		mPort = edtPort.getText().toString().trim();
                if (mDeviceName.length() == 0) {
			openOptionsDialog(getString(R.string.SettingTitleErro));
			edtDeviceName.requestFocus();
			
		}// 设备名称不能为空
		else if (mAddress.length() == 0) {
			openOptionsDialog(getString(R.string.SettingServerErro));
			edtServer.requestFocus();
			
		}// 请输入IP地址或域名
		else if (mPort.length() == 0) {
			openOptionsDialog(getString(R.string.SettingPortErro));
			edtPort.requestFocus();
			
		}// 请输入网络端口
		
		else {
                       SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                       Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                       String str = formatter.format(curDate);
                       System.out.println("得到当前的创建时间:" +str+"mAddress------>"+mAddress);
			deviceNew.setAddress(mAddress);
                        deviceNew.setName(mDeviceName);
                        deviceNew.setPassword(mPassword);
                        deviceNew.setUserName(mUserName);
                        // A port text that is not an integer makes Integer.parseInt throw
                        // NumberFormatException here.
                        deviceNew.setPort(Integer.parseInt(mPort));
                        deviceNew.isSerial = true;// address and port: AcDeviceInfoModetwo's IP mode
                       if(StreamData.deviceList.size() == 0 ){
                          deviceNew.setGroupposition(0);
                        }
                       // Group position becomes the current list size, e.g. 5 when five records
                       // exist, and 0 for an empty list, the same value the preceding branch sets.
                       deviceNew.setGroupposition(StreamData.deviceList.size());
                      
                       deviceNew.setTime(str);

			return	true;
	}
    return false;
        }

       /*
         * 
         * 判断设备名称是否一样
         */
        public boolean isAdd(DeviceInfo info){
        
            // While isadd is set, compares names case-insensitively with every record; a match
            // shows a toast and returns false. Otherwise the record goes to the front of
            // StreamData.deviceList and the whole list is written with Config.WriteDeviceList.
            // With isadd false nothing is checked or stored and true is returned.
            if(isadd){
                for(int i = 0;i<StreamData.deviceList.size();i++){
                    // Reuses the device field as the loop variable, so after a check it holds the
                    // last record examined.
                    device = StreamData.deviceList.get(i);
                    System.out.println(device.getName()+"-------------"+info.getName());
                    if(device.getName().equalsIgnoreCase( info.getName())){
                        Toast.makeText(this, R.string.deviceExist, Toast.LENGTH_SHORT).show();
                        return false;
                    }  
                }
                   
                   System.out.println("-------------"+info.getName());   
                    StreamData.deviceList.add(0,info);
                    System.out.println("添加进去了没"+StreamData.deviceList.size());
                    Config.WriteDeviceList(StreamData.deviceList, this);

                    
                 Toast.makeText(this, R.string.addsucessful, Toast.LENGTH_SHORT).show();
                  }   
            return true;
            }
        
        public void unable(){
                edtDeviceName.setEnabled(false);
		edtServer.setEnabled(false);
		edtPort.setEnabled(false);
		edtUser.setEnabled(false);
		edtPassword.setEnabled(false);
        }
        /**
         * Copies a record into the form; the password must be non-null, and the "#" value is shown
         * as an empty field.
         */
        private void setSettings(DeviceInfo device) {
             
             System.out.println(device.getAddress()+"修改的参数放入到记录中");
	     edtServer.setText(String.valueOf(device.getAddress()));
	     edtPort.setText(String.valueOf(device.getPort()));
	     edtUser.setText(device.getUserName());
             if(device.getPassword().equals("#")){
              edtPassword.setText("");
             }else{
            	 edtPassword.setText(String.valueOf(device.getPassword()));
             }
             
	     edtDeviceName.setText(device.getName());

	}
        
       
	/**
	 * Repeats the mode choice of InitView using IntentData: a '#' value loads the search entry at
	 * the number before it, -2 clears the form for adding, and other numbers load that list entry
	 * for editing. The search button visibility and the index field keep their earlier values.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
            System.out.println("intentData--------------->"+IntentData);
           if(IntentData!=null){ 
           if(IntentData.contains("#")){
               String[] position = IntentData.split("#");
               int p = Integer.parseInt(position[0].trim());
               SearchBean bean = StreamData.searchList.get(p);
               DeviceInfo device = new DeviceInfo();
               device.setAddress(bean.getDeviceRemoteIP());
               device.setPort(bean.getTcpPort());
               device.setName(bean.getDeviceSeries());
               device.setPassword("#");
                setSettings(device);
           }else{
            int postition =Integer.parseInt(IntentData.toString().trim());
             
             System.out.println("Position------------------->"+postition+"AcDeviceList.size--->"+StreamData.deviceList.size());
              if(postition == -2){
                         able();
                          System.out.println("DviceInfo---------->IntentData-"+IntentData);
                         btnSave.setVisibility(View.VISIBLE);
                         btnSure.setVisibility(View.GONE);
                         clear();
                     }else{
                         btnSave.setVisibility(View.GONE);
                         btnSure.setVisibility(View.VISIBLE);
                         if(StreamData.deviceList.get(postition).getName().equalsIgnoreCase(getResources().getString(R.string.demo))||
                                 StreamData.deviceList.get(postition).getName().equalsIgnoreCase(getResources().getString(R.string.demo2))){
                             unable();
                         }else{
                             able();
                         }
                         setSettings(StreamData.deviceList.get(postition));
                     }
           } }         
	}	
        /**
         * Counterpart of unable; re-enables the five fields after a demo record had disabled them.
         */
        private void able(){
            
                edtDeviceName.setEnabled(true);
                edtServer.setEnabled(true);
                edtPort.setEnabled(true);
                edtPassword.setEnabled(true);
                edtUser.setEnabled(true);
        }
        
        /**
         * Animation listener that closes the activity when the animation ends; the start and
         * repeat callbacks do nothing.
         */
        public class OnAnimation implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			finish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}
        
        /**
         * Save button path. Validation and the duplicate check run first; after a successful
         * insert, a '#' position finishes the AcSearch_new instance held in its static contenxt,
         * hands deviceNew over through StreamData.searchInfo, reopens AcSearch_new with request
         * 124 and finishes this screen.
         */
        private void add(){
            isadd =true;
                       
                               if (addSetting() && isAdd(deviceNew)) {
                                          if (index != null) {
                                    if (index.contains("#")) {
                                            Activity ac = (Activity) AcSearch_new.contenxt;
                                            ac.finish();
                                      StreamData.searchInfo = deviceNew;
                                     StreamData.isSearchInfo = true;
                                    System.out.println("StreamData.searchInfo---add--->"
					+ StreamData.searchInfo.getAddress());
                              Intent intent = new Intent(AcDeviceInfo.this,AcSearch_new.class);
                                startActivityForResult(intent, 124);
                                finish();
                               }}else{
                                   // Only a null position returns to the parent screen here; a
                                   // non-null position without '#' stays on this form after the
                                   // record is stored.
                                   HideKeyBoard();
                                    GoBackActivity(ParentClass.getName());
                               }
                        }
          }
        
        /**
         * Sure button path for the record at the IntentData position. After validation the entry
         * is removed and deviceNew is inserted at index 0, so an edited record moves to the front;
         * then the list is saved and the parent screen shown. An out-of-range position makes get
         * throw rather than return null.
         */
        private void complete(){
               
               int postion =Integer.parseInt(IntentData.toString().trim());
              
               if (  (StreamData.deviceList.get(postion) != null) &&  addSetting()) {
               // Records with either of these two fixed names are refused with a dialog, and the
               // list is left unchanged.
               if(StreamData.deviceList.get(postion).getName().equalsIgnoreCase("测试账号一")||StreamData.deviceList.get(postion).getName().equalsIgnoreCase("测试账号二")){
                   
                   openOptionsDialog(getString(R.string.unedit));
               }else{
                   StreamData.deviceList.remove(postion);//先删除 再添加
                   StreamData.deviceList.add(0, deviceNew);
                   Config.WriteDeviceList(StreamData.deviceList, this);
                   /*
                    * 
                    * 保存文件成功
                    */
                  GoBackActivity(ParentClass.getName());
                  }}
        }
        
        /**
         * Same navigation rule as add: a '#' position restarts AcSearch_new with request 124 and
         * finishes, a null position hides the keyboard and returns to the parent, and any other
         * position does nothing.
         */
        private void goBack(){
            if(index!=null){
                if (index.contains("#")) {
                 Activity ac = (Activity) AcSearch_new.contenxt;
                 ac.finish();
                 Intent intent = new Intent(AcDeviceInfo.this,AcSearch_new.class);
                 startActivityForResult(intent, 124);
                 finish();
              }
     } else {
        HideKeyBoard();
        GoBackActivity(ParentClass.getName());
        }
    }
        /**
         * Modal message with a single OK button whose handler is empty, so pressing it just
         * dismisses the dialog.
         */
        private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.message)
				.setMessage(MessageTip)
				.setPositiveButton(R.string.Okao,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
                                                            
							}
						}).show();
	}
        /**
         * Listens for AcMainx.ACTION_ADD_DEVICE_BACK while this screen is registered and returns
         * to the parent screen on each broadcast.
         */
        class OnBackReceiver  extends BroadcastReceiver{
      	@Override
      	public void onReceive(Context context, Intent intent) {
      		  GoBackActivity(ParentClass.getName());
      	}
        }
        
        @Override
    	protected void onDestroy() {
    		super.onDestroy();
    		// Pairs with the registerReceiver call in InitView.
    		unregisterReceiver(receiver);
    	}
        /**
         * Hides the soft keyboard through the focused view's window token; with no focused view it
         * does nothing.
         */
        public void HideKeyBoard()
       {
           if (getCurrentFocus() != null)
           {
        	   /*
        	    * 
        	    * 隐藏软键盘
        	    */
              	((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),     InputMethodManager.HIDE_NOT_ALWAYS);
    	   }
    	}

}
