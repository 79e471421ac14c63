/*
 * Backs a list of saved devices with one row per DeviceInfo, showing its name and its address,
 * plus the port when one is set, along with edit and delete buttons. The Show*State methods set
 * the isShowEdit or isShowDelete flag on every item and refresh the list, so getView redraws each
 * row in that mode. Entering edit mode clears delete mode, and entering delete mode clears edit
 * mode. A delete tap fades the row, and when the fade ends the item is removed from the shared
 * list and its file is deleted. An edit tap opens a device screen through the hosting ActivityBase
 * and passes the row position as a string.
 */
package com.telbeNex.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbeNex.R;
import com.telbeNex.bean.DeviceInfo;

import java.io.File;
import java.util.List;

public class DeviceAdapter extends BaseAdapter implements
		PreferenceManager.OnActivityResultListener {
	/**
	 * Request code that onActivityResult reacts to. Results with any other code leave the list
	 * untouched.
	 */
	public static final int SEE =2;
	private Context context;
	/**
	 * Held by reference, so flag changes and removals made here also show in the caller's list.
	 */
	private List<DeviceInfo> list;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so this and btndelete always refer to the buttons of the
	 * row built most recently.
	 */
	private ImageButton btnEdit;
	private Button btndelete;
	private static final String SER_KEY = "deviceInfo";

	public DeviceAdapter(List<DeviceInfo> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Leaves list, context and inflater null, so any method that reads them throws
	 * NullPointerException.
	 */
	public DeviceAdapter() {
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Each setter calls notifyDataSetChanged, so this triggers two refreshes. Delete flags are
	 * cleared after edit flags are set.
	 */
	public void ShowEditState() {
		System.out.println("showEditState()");
		SetEditVisible(true);
		SetDeleteVisible(false);
	}

	public void ShowFinishEditState() {
		SetEditVisible(false);
	}

	/**
	 * Sets the flag on every item. Rows pick it up in getView after the refresh.
	 */
	private void SetEditVisible(boolean b) {
		for (int i = 0; i < list.size(); i++)
			list.get(i).isShowEdit = b;
		this.notifyDataSetChanged();
	}

	public void ShowDeleteState() {
		SetDeleteVisible(true);
		SetEditVisible(false);
	}

	public void ShowFinishDeleteState() {
		SetDeleteVisible(false);
	}

	private void SetDeleteVisible(boolean b) {
		for (int i = 0; i < list.size(); i++)
			list.get(i).isShowDelete = b;
		this.notifyDataSetChanged();
	}

	/**
	 * Removal waits for the fade to finish. It runs only while the button held in btndelete is
	 * showing, and removes the device whose row faded wherever it now is.
	 */
	public class OnAnimation implements Animation.AnimationListener {
		private DeviceInfo item;

		public OnAnimation(DeviceInfo item) {
			this.item = item;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (btndelete.isShown()) {
				delete(list.indexOf(item));
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Fades the row from full to zero opacity over 500 ms. OnAnimation removes the row's item when
	 * the fade ends.
	 */
	public void animation(RelativeLayout re, int index) {
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0);
		as.addAnimation(aa);
		as.setDuration(500);
		// Passes the DeviceInfo itself rather than the index, so the item can still be found after
		// earlier removals shift positions.
		as.setAnimationListener(new OnAnimation(list.get(index)));
		re.startAnimation(as);
	}

	/**
	 * Reads the name before list.remove, because after removal the same position would hold the
	 * next item. The toast shows whatever result f.delete() returns.
	 */
	public void delete(int position) {
		System.out.println("调用了删除方法没有方法~~~~~~~~~~~~~");
		File f = new File(list.get(position).Address);
		boolean deleted = f.delete();
		System.out.println("是否已经删除" + deleted);
		Toast.makeText(
				context,
				list.get(position).getName()
						+ context.getString(R.string.delete_success),
				Toast.LENGTH_SHORT).show();
		list.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==SEE)
		{
			System.out.println("返回了之前的值么？2");
			// Rows are rebuilt from the list, so changes made by the screen that returned become
			// visible.
			this.notifyDataSetChanged();
		}
		// Returning false reports the result as not handled, so other listeners still receive it.
		return false;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and a constant id of 0, so callers must read devices from the list
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a new row each time, so listeners and visibility are
		// rebuilt from the current flags on every call.
		View view = inflater.inflate(R.layout.device_group_item, null);
		RelativeLayout relative = (RelativeLayout) view
				.findViewById(R.id.relativeAll);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle_one);
		TextView tvTitle_device_name = (TextView) view
				.findViewById(R.id.tvTitle_device_name);
		tvTitle.setText(list.get(position).Name);
		// A port of -1 means none is set. For example, Address "cam" with port 80 shows "cam:80",
		// and with port -1 shows just "cam".
		if (list.get(position).getPort() == -1) {
			tvTitle_device_name.setText(list.get(position).getAddress());
		} else {
			tvTitle_device_name.setText(list.get(position).getAddress() + ":"
					+ list.get(position).getPort());
		}
		final DeviceInfo info = list.get(position);
		btndelete = (Button) view.findViewById(R.id.btnDeleteImg);
		btnEdit = (ImageButton) view.findViewById(R.id.btnEdit);
		btndelete.setOnClickListener(new Onclick(relative, position));
		btnEdit.setOnClickListener(new OnEditClick(relative, position, info));
		// The check below sets delete visibility in both of its branches, so visibility ends up
		// following isShowDelete alone.
		if (info.isShowEdit) {
			btndelete.setVisibility(View.GONE);
		}

		if (info.isShowDelete) {
			btndelete.setVisibility(View.VISIBLE);
			// In delete mode the edit button is disabled, so one tap cannot start both actions.
			btnEdit.setClickable(false);
		} else {
			btndelete.setVisibility(View.GONE);
			btnEdit.setClickable(true);
		}
		return view;
	}

	/**
	 * Starts the fade of the tapped row. Deletion happens when the fade ends.
	 */
	class Onclick implements View.OnClickListener {
		private RelativeLayout relative;
		private int position;

		public Onclick(RelativeLayout relative, int groupPosition) {
			this.relative = relative;
			this.position = groupPosition;
		}

		@Override
		public void onClick(View v) {
			animation(relative, position);
		}
	}

	class OnEditClick implements View.OnClickListener {
		private RelativeLayout relative;
		private int position;

		private DeviceInfo info;

		public OnEditClick(RelativeLayout relative, int groupPosition,
				DeviceInfo info) {
			this.relative = relative;
			this.position = groupPosition;
			this.info = info;
		}

		@Override
		public void onClick(View v) {

			// An empty user name together with port -1 opens AcDeviceInfoModetwo, and any other
			// device opens AcDeviceInfo. Both receive the position as a string.
			if ("".equals(info.getUserName()) && info.getPort() == -1) {
				String o = String.valueOf(position);
				ActivityBase ab = (ActivityBase) context;
				ab.GoToActivity(AcDeviceInfoModetwo.class.getName(),
						AcDeviceList.class.getName(),
						"修改设备", true, o,false);
				return;
			} else {
				String p = String.valueOf(position);
				ActivityBase ac = (ActivityBase) context;
				ac.GoToActivity(AcDeviceInfo.class.getName(),
						AcDeviceList.class.getName(),
						"修改设备", true, p,false);

			}
		}
	}

}
