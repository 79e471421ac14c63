/*
 * Read-only list adapter that draws each ThingsInfo as a fresh things_list_item row with its
 * address, time and text. It has no delete button handling. It also acts as an activity-result
 * listener that never handles a result.
 */
package com.telbeNex.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telbeNex.R;
import com.telbeNex.bean.ThingsInfo;

import java.util.List;

public class ThingsAdapter extends BaseAdapter  implements PreferenceManager.OnActivityResultListener
{
	private List<ThingsInfo> list;
	private Context context;
	private LayoutInflater inflater;
	public ThingsAdapter(List<ThingsInfo> list, Context c)
	{
		this.list = list;
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * Leaves list and inflater null, so getCount and getView work only after the two-argument
	 * constructor has been used.
	 */
	public ThingsAdapter()
	{
	}

	/**
	 * Returning false tells the list view that item ids cannot identify items, which matches
	 * getItemId always returning 0.
	 */
	@Override
	public boolean hasStableIds()
	{
		return false;
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ThingsInfo t = list.get(position);
		convertView = inflater.inflate(R.layout.things_list_item, null);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle_Address);
		TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		TextView tvThings = (TextView) convertView.findViewById(R.id.tvThings);
		tvTitle.setText(t.getAddress());
		tvTime.setText(t.getTime());
		tvThings.setText(t.getThings());
		return convertView;
	}



	/**
	 * Always returns false, which reports the result as not handled.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
