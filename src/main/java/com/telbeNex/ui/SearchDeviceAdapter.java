/*
 * Lists devices found on the network, one row per DeviceInfo. flag decides the text layout: true
 * puts the address in the first field and the serial in the second, and false swaps them. A row's
 * setting button opens AcSetSearchDevice with the TDeviceInfor1 at the same position in tDList.
 * That means settDList must be called with a list aligned by index to listInfo before any button
 * is tapped. Rows are recycled through convertView with a ViewHolder tag.
 */
package com.telbeNex.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;

import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter
{

	List<DeviceInfo> listInfo;
	Context context;

	private LayoutInflater inflater;
	public final static String defualt = "LocalHost";
	private boolean flag;

	public SearchDeviceAdapter(List<DeviceInfo> listInfo, Context context,
			boolean flag)
	{
		this.flag = flag;
		this.listInfo = listInfo;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Read only when a setting button is clicked. It is set from outside through settDList.
	 */
	List<TDeviceInfor1> tDList;

	public List<TDeviceInfor1> gettDList()
	{
		return tDList;
	}

	public void settDList(List<TDeviceInfor1> tDList)
	{
		this.tDList = tDList;
	}

	class ViewHolder
	{
		TextView txtIp;
		TextView txtSerial;
		Button btnSet;

	}

	@Override
	public int getCount()
	{

		return listInfo.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh = null;
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_device_list_item,
					null);
			vh.txtIp = (TextView) convertView.findViewById(R.id.tvip);
			vh.txtSerial = (TextView) convertView.findViewById(R.id.tvid);
			vh.btnSet = (Button) convertView.findViewById(R.id.setting);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		DeviceInfo info = listInfo.get(position);

		if (flag)
		{
			vh.txtIp.setText(info.getAddress());
			vh.txtSerial.setText(info.getSerial());
		}
		else
		{
			vh.txtIp.setText(info.getSerial());
			vh.txtSerial.setText(info.getAddress());
		}
		
		// A new listener is set on every bind, so a recycled row always opens the entry for its
		// current position.
		vh.btnSet.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				TDeviceInfor1 info = tDList.get(position);

				Intent it = new Intent(context, AcSetSearchDevice.class);
				// putExtra only accepts this object because TDeviceInfor1 is Serializable or
				// Parcelable.
				it.putExtra("info", info);
				// Started with startActivity, so no result comes back to this list.
				context.startActivity(it);
			}
		});
		return convertView;
	}
}
