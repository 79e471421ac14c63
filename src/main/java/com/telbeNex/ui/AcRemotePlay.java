/*
 * Lists saved devices in groups for remote playback and opens VideoSearch for the device picked.
 * initedata loads the group names from Config, plus one list of indexes into StreamData.deviceList
 * per group. It then builds a RemoteAdapter and wires the click listeners, and it runs on creation
 * and again on each onNewIntent. A receiver for AcMainx.ACTION_REMOTE_LIST_BACK shows a confirm
 * dialog and is unregistered in onDestroy.
 */
package com.telbeNex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ExpandableListView;

import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.tool.Utility;

import java.util.ArrayList;
import java.util.List;

public class AcRemotePlay extends ActivityBase implements ExpandableListView.OnChildClickListener{
	private OnBackReceiver receiver;
	private ExpandableListView expandableListView;
	private List<String> groupNames =new ArrayList<String>();
	/**
	 * Each inner list holds indexes into StreamData.deviceList. The group listener reads the first
	 * entry, so every group needs at least one.
	 */
	private List<List<Integer>> childNames = new ArrayList<List<Integer>>();
	private RemoteAdapter adapter;

	@Override
	public int GetViewLayout() {
		return R.layout.ac_remote_play;
	}

	@Override
	public void InitView() {
		expandableListView = (ExpandableListView)findViewById(R.id.expandableListView);
		initedata();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		initedata();
		super.onNewIntent(intent);
	}

	public void initedata(){
		
		groupNames = Config.ReadGroupList(this);
		childNames =Config.ReadChildList(this);
		
		adapter = new RemoteAdapter(groupNames, childNames,this);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// The listener reads the childNames field, so it sees the lists from the latest
			// reload. Returning true consumes the click.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// a group whose only child is -1 is empty and does not expand
				if(childNames.get(groupPosition).get(0)==-1){
					return true;
				}
				return false;
			}
		});
		
		// One receiver for the screen's life, however often the data is reloaded.
		if (receiver == null) {
			receiver = new OnBackReceiver();
			IntentFilter filter = new IntentFilter(AcMainx.ACTION_REMOTE_LIST_BACK);
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	class OnBackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Utility.ShowConfirmDialog(AcRemotePlay.this);
		}
	}

	//点击视频列表事件
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Example: with childNames [[0, 2], [-1]], clicking group 0's second child sends
		// StreamData.deviceList entry 2 to VideoSearch as the info extra.
		int temP=childNames.get(groupPosition).get(childPosition);
		DeviceInfo info=StreamData.deviceList.get(temP);
		Intent it=new Intent(AcRemotePlay.this, VideoSearch.class);
		it.putExtra("info", info);
		startActivity(it);
		return true;
	}
	
}
