/*
 * Lists recorded-video search results, one row per FileInfoSearchRet, showing its time, a channel
 * label and its size. Alarm-type records get an alarm icon, and records marked selected get grey
 * text instead of white. Rows are recycled through convertView, with a ViewCache stored as the tag
 * that finds each child view once per row view. The adapter keeps its own copy of the array, so
 * replacing entries in the caller's array later does not change the rows.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbeNex.R;
import com.telbeNex.bean.FileInfoSearchRet;

public class RemoteSearchAdapter extends BaseAdapter {
	/**
	 * Record types that getView draws with the alarm icon instead of the channel icon.
	 */
	private final int ALARMVOD=2;
	private final int MOTIONVOD=6;
	private final int IOALARMVOD=7;
    private FileInfoSearchRet[] recordVideoArray;
    private LayoutInflater inflater;
    private Activity mycontex;
    public RemoteSearchAdapter(Activity c,
            FileInfoSearchRet[] recordVideoArray) {
        // Array clone is shallow, so the elements are shared with the caller and changes to them,
        // such as their selected flag, do show.
        this.recordVideoArray=recordVideoArray.clone();
        this.inflater = LayoutInflater.from(c);
        this.mycontex=c;
    }
    @Override
    public int getCount() {
        return this.recordVideoArray.length;
    }
    @Override
    public Object getItem(int position) {
        return recordVideoArray[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    } 
	/**
	 * Each getter runs findViewById only on its first call and then returns the kept view.
	 */
	class ViewCache {
		private View baseView;
		private ImageView img;
		private TextView range;
		private TextView count;
		private TextView size;

		ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getImg() {
			if (img == null) {
				img = (ImageView) baseView.findViewById(R.id.imgClock);
			}
			return img;
		}

		public TextView getRange() {
			if (range == null) {
				range = (TextView) baseView.findViewById(R.id.tvRange);
			}
			return range;
		}

		public TextView getCount() {
			if (count == null) {
				count = (TextView) baseView.findViewById(R.id.tvCount);
			}
			return count;
		}

		public TextView getSize() {
			if (size == null) {
				size = (TextView) baseView.findViewById(R.id.tvSize);
			}
			return size;
		}
	}

    @Override
   public View getView(int position, View convertView, ViewGroup parent) {
		View mView = convertView;
		ViewCache viewCache;
		if (mView == null) {
			mView = inflater.inflate(R.layout.search_item, null);
			viewCache = new ViewCache(mView);
			mView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) mView.getTag();
		}
		ImageView img = viewCache.getImg();
		TextView range = viewCache.getRange();
		TextView count = viewCache.getCount();
		TextView size = viewCache.getSize();
		
		FileInfoSearchRet recordVideo = (FileInfoSearchRet)getItem(position);
		// The default icon is set first on every bind so that a recycled row does not keep an
		// alarm icon from an earlier record.
		img.setImageResource(R.drawable.channel);
		if(recordVideo.getRecType()==ALARMVOD||recordVideo.getRecType()==MOTIONVOD
				||recordVideo.getRecType()==IOALARMVOD)
			img.setImageResource(R.drawable.alarm_icon);
		range.setText(recordVideo.getTime());
		// Channels are zero-based and the label is padded to two digits. For example, channel 0
		// shows the prefix plus "01", and channel 11 shows the prefix plus "12".
		int ChanelID=recordVideo.getChannel()+1;
		if(ChanelID<10)
			count.setText(mycontex.getString(R.string.channel_CH)+"0"+ChanelID);
		else
			count.setText(mycontex.getString(R.string.channel_CH)+ChanelID);
		size.setText(recordVideo.getFileMSize());
		// Both branches set all three colors, so a recycled row never keeps the color of a
		// previous record.
		if(recordVideo.getSelected()==1){
    		range.setTextColor(Color.rgb(89, 80, 80));
    		count.setTextColor(Color.rgb(89, 80, 80));
    		size.setTextColor(Color.rgb(89, 80, 80));
    	}
    	else{
    		range.setTextColor(Color.WHITE);
    		count.setTextColor(Color.WHITE);
    		size.setTextColor(Color.WHITE);
    	}
        return  mView;
	}
    
}
