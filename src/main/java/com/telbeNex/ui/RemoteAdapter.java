/*
 * Feeds an expandable list of named groups whose children are indexes into StreamData.deviceList.
 * Group headers show the name, a child count and an expand or collapse indicator. Child rows show
 * the name of the device found through the stored index. A child list whose first element is -1
 * counts as an empty group, so each child list must hold at least one element. Row tags let click
 * handlers tell views apart: groups carry group_icon true and group_name set to the group
 * position, and children carry group_icon false, child_name set to the group and child_edit set to
 * the child position.
 */
package com.telbeNex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbeNex.R;

import java.util.ArrayList;
import java.util.List;

public class RemoteAdapter  extends  BaseExpandableListAdapter {
	Context context;
	LayoutInflater li;
	private List<String> groupNames=new ArrayList<String>();
	/**
	 * One list per group, holding indexes into StreamData.deviceList. A list of [-1] marks a group
	 * with no devices.
	 */
	private List<List<Integer>> childNames=new ArrayList<List<Integer>>();
	
	public RemoteAdapter(List<String> groupNames,List<List<Integer>> childNames,Context cxt)
	{
		this.groupNames=groupNames;
		this.childNames=childNames;
		this.context=cxt;
		this.li=LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child position, not the device index stored in childNames.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v=null;
		if(childNames.get(groupPosition).size()>0)
		{
			v=li.inflate(R.layout.child_layout, null);
			ImageView iv=(ImageView)v.findViewById(R.id.child_edit);
			TextView tv=(TextView)v.findViewById(R.id.child_name);
			iv.setVisibility(View.GONE);
			// For example, if group 0 holds [3, 5], then childPosition 1 gives temp 5 and the row
			// shows deviceList.get(5).getName().
			int temp=this.childNames.get(groupPosition).get(childPosition);
			tv.setText(StreamData.deviceList.get(temp).getName());
			v.setTag(R.id.group_icon, false);
			v.setTag(R.id.child_name, groupPosition);
			v.setTag(R.id.child_edit, childPosition);
		}
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A first child of -1 marks an empty group, as in getGroupView.
		if (childNames.get(groupPosition).get(0) == -1)
			return 0;
		return childNames.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) 
	{
		// Inflates a new header on every call, so the indicator always matches isExpanded.
		View v=li.inflate(R.layout.group_layout, null);
		ImageView iv=(ImageView)v.findViewById(R.id.group_icon);
		if(isExpanded)
			iv.setBackgroundResource(R.drawable.expandablelistviewindicatordown);
		else
			iv.setBackgroundResource(R.drawable.expandablelistviewindicator);
		ImageView iv2=(ImageView)v.findViewById(R.id.group_add);
		// The add icon is hidden, so its listener below cannot be reached by a tap.
		iv2.setVisibility(View.GONE);
		TextView tv=(TextView)v.findViewById(R.id.group_name);
		iv2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
			}
		});
		String textName;
		// For example, group "Office" with [-1] shows "Office(0)", and with [2, 4, 7] it shows
		// "Office(3)".
		if(childNames.get(groupPosition).get(0) == -1){
			textName = groupNames.get(groupPosition)+"(0)";
		}else{
			textName = groupNames.get(groupPosition)+"(" + childNames.get(groupPosition).size() + ")";
		}
		tv.setText(textName);
		v.setTag(R.id.group_icon, true);
		v.setTag(R.id.group_name, groupPosition);
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
