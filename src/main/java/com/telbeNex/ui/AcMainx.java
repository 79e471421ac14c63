/*
 * Hosts a row of five tab views above a container. Other activities are embedded in that container
 * through the LocalActivityManager, starting with the device list. LoadActivity swaps the
 * container's content and records currentId, which getAction maps to a back-action string. The
 * back key is not left to the embedded screen: dispatchKeyEvent broadcasts that back action, and
 * each screen listens for its own. Screens ask for another screen to be embedded by sending
 * ACTION_ADD_ACTIVITY with a "class" extra, which MyReceiver handles.
 */
package com.telbeNex.ui;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbeNex.R;

public class AcMainx extends ActivityGroup {
	/**
	 * After SelectTab, exactly one of these tabs carries its selected icon and the tab_selected
	 * background.
	 */
	private TextView tvDeviceList;
	private TextView tvThings_Happen;
	private TextView tvFileManager;
	private TextView tvMe;
	private TextView tvMore;
	/**
	 * Holds only the decor view of the embedded activity now shown; LoadActivity empties it before
	 * each add.
	 */
	private RelativeLayout container;

	/**
	 * Set by LoadActivity to the class name used as the manager id; getAction decodes it.
	 */
	private String currentId=null;
	private MyReceiver receiver;
	/**
	 * Action of the local broadcast whose "class" extra names the activity to embed next.
	 */
	public static final String ACTION_ADD_ACTIVITY="action_add_activity";

	/**
	 * One back action per embedded screen family; dispatchKeyEvent broadcasts the one getAction
	 * picks, so a screen must register for that exact string to hear the back key.
	 */
	public static final String ACTION_DEVICE_LIST_BACK="action_device_list_back";
	public static final String ACTION_REMOTE_LIST_BACK="action_remote_list_back";
	public static final String ACTION_SEARCH_DEVICE_BACK="action_search_device_back";
	public static final String ACTION_FILE_MANAGER_BACK="action_file_manager_back";
	public static final String ACTION_ME_BACK="action_me_back";
	public static final String ACTION_MORE_BACK="action_more_back";
	public static final String ACTION_ADD_DEVICE_BACK="action_add_device_back";


	public static final String ACTION_EDIT_DEVICE_BACK="action_edit_device_back";

	public static final String ACTION_IMAGE_VIDEO_BACK="action_image_video_back";
	public static final String ACTION_HELP_BACK="action_help_back";
	public static final String ACTION_ABOUT_BACK="action_about_back";
	public static final String ACTION_SEARCH_ACTIVITY="action_search_activity";
	public static final String ACTION_SEARCH_BACK="action_search_back";
	public static final String ACTION_AC_THINGS_BACK="action_ac_things_back";
	public static final String ACTION_OPTION_BACK="action_option_back";
	public static final String ACTION_PASSWORD_BACK="action_password_back";
	private OptionInfo optioninfo=null;
	/**
	 * Request code for the password screen.
	 */
	public static final int PASSWORD=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main);
		
		// InitView must run first, because LoadActivity uses container and tvDeviceList, which
		// InitView looks up.
		InitView();
		LoadActivity(new Intent(this,AcDeviceList.class), AcDeviceList.class.getName(), tvDeviceList, true);
		
		receiver=new MyReceiver();
		// RegisterReceiver builds another MyReceiver and stores it in receiver, so the field ends
		// up holding the registered instance that onDestroy unregisters.
		RegisterReceiver();

		optioninfo=Option.Read(this);
		// The password screen opens over the group after the device list is loaded and gets the
		// stored password as the "password" extra.
		if(optioninfo.IsPassword){
			Intent intent=new Intent(this, AcPassword.class);
			intent.putExtra("password", optioninfo.Password);
			startActivityForResult(intent, PASSWORD);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the password screen is started for a result here, so a cancelled result from it
		// finishes the whole group.
		switch(resultCode){
		case RESULT_CANCELED:
			finish();
			break;
		}
	}

	private void InitView() {
		OnClick onclick = new OnClick();
		tvDeviceList = (TextView) findViewById(R.id.tvDeviceList);
		tvDeviceList.setOnClickListener(onclick);
		tvThings_Happen = (TextView) findViewById(R.id.tvThings_Happen);
		tvThings_Happen.setOnClickListener(onclick);

		tvFileManager = (TextView) findViewById(R.id.tvFileManager);
		tvFileManager.setOnClickListener(onclick);
		tvMe = (TextView) findViewById(R.id.tvMe);
		tvMe.setOnClickListener(onclick);
		tvMore = (TextView) findViewById(R.id.tvMore);
		tvMore.setOnClickListener(onclick);
		container = (RelativeLayout) findViewById(R.id.rlContainer);

		// Focus starts on the device-list tab, the screen onCreate loads first.
		tvDeviceList.setFocusable(true);
		tvDeviceList.setFocusableInTouchMode(true);
		tvDeviceList.requestFocus();
	}

	private void LoadActivity(Intent intent, String id, TextView tv,
			boolean isShowTab) {
		// The id keys the activity inside the LocalActivityManager, and its window's decor view
		// becomes the container's only child; e.g. tapping More passes AcMore's class name, so
		// getAction then returns ACTION_MORE_BACK.
		container.removeAllViews();
		Window wi = getLocalActivityManager().startActivity(id, intent);
		container.addView(wi.getDecorView());
		currentId = id;
		// Screens loaded by broadcast pass false and a null tv, so the highlighted tab stays as it
		// was.
		if(isShowTab)
			SelectTab(tv);
	}

	private void SelectTab(TextView tv) {
		// Every tab is reset to its _0 icon with no background, then only tv gets its _1 icon and
		// tab_selected; selecting tvMe leaves four tabs plain. An id outside the five cases leaves
		// img null and clears that tab's top icon.
		ResetAll();
		Drawable img = null;
		switch (tv.getId()) {
		case R.id.tvDeviceList:
			img = getResources().getDrawable(
					R.drawable.device_list_1);
			break;
		case R.id.tvThings_Happen:
			img = getResources().getDrawable(
					R.drawable.things_happen_1);
			break;

		case R.id.tvFileManager:
			img = getResources().getDrawable(
					R.drawable.file_manager_1);
			break;
		case R.id.tvMe:
			img = getResources().getDrawable(R.drawable.me_1);
			break;
		case R.id.tvMore:
			img = getResources().getDrawable(R.drawable.more_1);
			break;
		}
		tv.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
		tv.setBackgroundResource(R.drawable.tab_selected);
	}

	private void ResetAll() {
		ResetTextView(tvDeviceList, R.drawable.device_list_0);
		ResetTextView(tvThings_Happen, R.drawable.things_happen_0);
		ResetTextView(tvFileManager, R.drawable.file_manager_0);
		ResetTextView(tvMe, R.drawable.me_0);
		ResetTextView(tvMore, R.drawable.more_0);
	}

	private void ResetTextView(TextView tv, int defIcon) {
		// The icon sits in the top slot, above the label; clearing the background removes an
		// earlier tab_selected.
		tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(defIcon), null,
				null);
		tv.setBackgroundDrawable(null);
	}
	
	private void RegisterReceiver(){
		receiver=new MyReceiver();
		IntentFilter filter=new IntentFilter(ACTION_ADD_ACTIVITY);
		// Only this app's own screens can ask for a screen to be loaded.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bo=true;
		// Only the back key's down event is intercepted and reported as handled; its up event and
		// all other keys take the normal dispatch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN)
		{
			// getAction returns the constant object itself, so this matches when AcSearchDevice is
			// current; the device list is then reloaded with its tab selected, and nothing is
			// broadcast.
			if(this.getAction()==ACTION_SEARCH_DEVICE_BACK)
			{
				LoadActivity(new Intent(this,AcDeviceList.class), AcDeviceList.class.getName(), tvDeviceList, true);
			}
			else {
				// Other screens get their back action as a global broadcast; e.g. with AcMediaList
				// current, ACTION_IMAGE_VIDEO_BACK reaches its OnBackReceiver, which calls GoBack.
				Intent back=new Intent(this.getAction());
				sendBroadcast(back);
			}
			System.out.println("广播："+this.getAction());
		}
		else 
			bo=super.dispatchKeyEvent(event);
		return bo;
	}
	

	public String getAction(){
		 // Compares currentId with class names in order and returns the first match. AcDeviceInfo
		 // and AcDeviceInfoModetwo share one action, AcMediaList and AcVideoDetail share another,
		 // and VideoSearch reuses ACTION_REMOTE_LIST_BACK. An unlisted id yields null. currentId
		 // is non-null once onCreate has loaded the device list.
		 return currentId.equals(AcDeviceList.class.getName())? ACTION_DEVICE_LIST_BACK :
		 currentId.equals(AcRemotePlay.class.getName())? ACTION_REMOTE_LIST_BACK
		 :currentId.equals(AcSearchDevice.class.getName())?ACTION_SEARCH_DEVICE_BACK:
		 currentId.equals(AcFileManager.class.getName())?ACTION_FILE_MANAGER_BACK:
		 currentId.equals(AcMe.class.getName())?ACTION_ME_BACK:
		 currentId.equals(AcMore.class.getName())?ACTION_MORE_BACK:
		 currentId.equals(AcDeviceInfo.class.getName())?ACTION_ADD_DEVICE_BACK:
		 currentId.equals(AcDeviceInfoModetwo.class.getName())?ACTION_ADD_DEVICE_BACK:
		 (currentId.equals(AcMediaList.class.getName()) || currentId.equals(AcVideoDetail.class.getName()))?ACTION_IMAGE_VIDEO_BACK:
		 currentId.equals(AcHelp.class.getName())?ACTION_HELP_BACK:
		 currentId.equals(AcVersionHelp.class.getName())?ACTION_ABOUT_BACK:
		 currentId.equals(AcSearch.class.getName())?ACTION_SEARCH_BACK:
		 currentId.equals(AcThings.class.getName())?ACTION_AC_THINGS_BACK:
		 currentId.equals(AcOption.class.getName())?ACTION_OPTION_BACK:
		 currentId.equals(AcOption.class.getName())?ACTION_PASSWORD_BACK:
		 currentId.equals(VideoSearch.class.getName())?ACTION_REMOTE_LIST_BACK:
		 null;	 
	 }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the same local manager that RegisterReceiver used.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}
	
	class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			System.out.println("收到广播："+action);
			if(action.equals(ACTION_ADD_ACTIVITY)){
				// "class" must hold a fully qualified class name; that string becomes both the
				// manager id and currentId, so getAction can map the new screen's back key.
				String clsName=intent.getStringExtra("class");
				Class<?> cls=null;
				try {
					cls=Class.forName(clsName);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// The incoming intent is retargeted rather than copied, so its extras reach the
				// embedded activity.
				intent.setClass(AcMainx.this, cls);
				LoadActivity(intent, clsName, null, false);
				
			}
		}
		
	}

	private class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// cls stays null for an unknown view id, and then nothing is loaded.
			Class<?> cls=null;
			TextView tv = null;
			switch (v.getId()) {
			case R.id.tvDeviceList:
				cls=AcDeviceList.class;
				tv=tvDeviceList;
				break;
			case R.id.tvThings_Happen:
				// The Things_Happen tab opens VideoSearch, whose back key maps to
				// ACTION_REMOTE_LIST_BACK.
				cls=VideoSearch.class;
				tv=tvThings_Happen;
				break;
			case R.id.tvFileManager:
				cls=AcFileManager.class;
				tv=tvFileManager;
				break;
			case R.id.tvMe:
				cls=AcMe.class;
				tv=tvMe;
				break;
			case R.id.tvMore:
				cls=AcMore.class;
				tv=tvMore;
				break;
			}

			if (cls!= null) {
				Intent intent = new Intent(AcMainx.this, cls);
				LoadActivity(intent, cls.getName(), tv, true);
			}
		}
	}
}
