/*
 * Feeds a list or grid with thumbnails of image files given by path. Each thumbnail is decoded
 * when its row is bound, through Utility.GetThumbImage at 100 by 100.
 */
package com.telbeNex.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telbeNex.tool.Utility;

import java.util.List;

/**
 * 抓拍图片的缩略图
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> files;

	public ImageAdapter(Context context, List<String> files) {
		this.context = context;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already an ImageView; any other convertView,
		// or null, gets a new ImageView.
		ImageView img = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setImageBitmap(Utility.GetThumbImage(files.get(position), 100, 100));
		return img;
	}
}
