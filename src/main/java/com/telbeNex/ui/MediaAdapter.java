/*
 * Shows local snapshots or recordings from MediaListItem rows that the caller owns. Each row has a
 * thumbnail, a description and a delete button whose visibility follows the row's isShowDelete
 * flag. ShowEditState and ShowFinishState set that flag on every row and refresh. A row's button
 * deletes the file on disk, toasts, removes the row from the caller's own list and refreshes, so
 * the caller sees the removal too.
 */
package com.telbeNex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telbeNex.R;
import com.telbeNex.bean.MediaListItem;

import java.io.File;
import java.util.List;

/**
 * 本地图片/录像列表. 删除时删掉文件并从调用者的列表中移除该行
 */
public class MediaAdapter extends BaseAdapter {
	private List<MediaListItem> list;
	private Context context;
	private LayoutInflater inflater;

	public MediaAdapter(List<MediaListItem> list, Context context, String folder) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the OnClick set below always carries the
		// position this row was just bound at.
		View view = inflater.inflate(R.layout.media_list_item, null);
		MediaListItem item = list.get(position);
		ImageView imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
		TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
		Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
		imgThumb.setImageBitmap(item.bmp);
		tvDescription.setText(item.description);
		btnDelete.setOnClickListener(new OnClick(position));
		btnDelete.setVisibility(item.isShowDelete ? View.VISIBLE : View.GONE);
		return view;
	}

	private class OnClick implements View.OnClickListener {
		private int position;

		public OnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			delete(position);
		}
	}

	/**
	 * Removing an item shifts later rows down by one. notifyDataSetChanged rebinds every row, so
	 * each OnClick again matches its row. For example, deleting position 0 of three makes the old
	 * row 2 become position 1.
	 */
	public void delete(int position) {
		MediaListItem item = list.get(position);
		new File(item.fileName).delete();
		Toast.makeText(context, item.description + context.getString(R.string.delete_success),
				Toast.LENGTH_SHORT).show();
		list.remove(position);
		notifyDataSetChanged();
	}

	public void ShowEditState() {
		SetDeleteVisible(true);
	}

	public void ShowFinishState() {
		SetDeleteVisible(false);
	}

	private void SetDeleteVisible(boolean bShow) {
		for (int i = 0; i < list.size(); i++)
			list.get(i).isShowDelete = bShow;
		notifyDataSetChanged();
	}
}
