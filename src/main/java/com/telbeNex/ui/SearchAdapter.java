/*
 * Shows devices found by a search, one row per SearchBean with its series text and an add button.
 * Items already added show the normal images and a disabled button, and the others show the
 * selected images and an enabled button. Tapping add stores the position and starts AcDeviceInfo
 * for a result with request code 124. The position followed by "#" is passed as the "position"
 * extra. Any activity result refreshes the rows.
 */
package com.telbeNex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbeNex.R;
import com.telbeNex.bean.SearchBean;

import java.util.List;

public class SearchAdapter extends BaseAdapter implements PreferenceManager.OnActivityResultListener {

	private LayoutInflater inflater;
	private List<SearchBean> list;
	private int remPosition;
	private Context context;
	private TextView tvInfo;
	public static final String SER_KEY = "com.iview.bean.context";
	private String prefix;
	private AnimationSet animationSet = new AnimationSet(true);
	private AlphaAnimation alphaAnimation = null;
	private ImageButton btnAdd;
	private ImageView btnTitleImg;

	public SearchAdapter(List<SearchBean> list, Context context) {
		System.out.println(list.size() + "得到 搜友 哈哈哈哈哈哈哈哈哈哈list.add-->");
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call. The btnAdd, btnTitleImg and tvInfo fields end up
		// pointing at the views of the row built most recently.
		View view = inflater.inflate(R.layout.ac_search_item, null);
		SearchBean item = list.get(position);
		this.btnAdd = (ImageButton) view.findViewById(R.id.btnAdd);
		this.btnTitleImg = (ImageView) view.findViewById(R.id.title_img);
		tvInfo = (TextView) view.findViewById(R.id.tvIP);
		tvInfo.setText(item.getDeviceSeries());
		btnAdd.setOnClickListener(new OnClick(position));
		if (item.isAdd()) {
			btnTitleImg.setBackgroundResource(R.drawable.list_one_img_normal);
			btnAdd.setBackgroundResource(R.drawable.searchadd_normal);
			btnAdd.setEnabled(false);
		} else {
			btnTitleImg.setBackgroundResource(R.drawable.list_one_img);
			btnAdd.setBackgroundResource(R.drawable.searchadd_selected);
			btnAdd.setEnabled(true);
		}
		return view;
	}
	public void Add(int position)
	{
		// For example, position 3 becomes "3#".
		String p = String.valueOf(position) + "#";
		Intent it = new Intent(context, AcDeviceInfo.class);
		it.putExtra("position", p);
		Activity ac = (Activity)context;
		// Sets this activity's own result code to 124. It is delivered to its caller only when
		// this activity finishes.
		ac.setResult(124);
		ac.startActivityForResult(it, 124);
	}
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("SearchAdapter--------->返回");
		this.notifyDataSetChanged();
		return false;
	}
	private class OnClick implements View.OnClickListener {
		private int position;

		public OnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The stored position is the one captured when the row was bound.
			remPosition = position;
			Add(position);
		}
	}

	private class ViewHolder {
		public ImageButton btnAdd;
		public ImageView btnTitleImg;
		public TextView tvInfo;
	}
}
