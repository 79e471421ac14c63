/*
 * Shows two entries that both open AcMediaList, and shows a confirmation dialog through Utility
 * whenever the AcMainx.ACTION_FILE_MANAGER_BACK broadcast arrives while this screen exists.
 */
package com.telbeNex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;

import com.telbeNex.R;
import com.telbeNex.tool.Utility;

public class AcFileManager extends ActivityBase implements View.OnClickListener {
	private RelativeLayout layout_camare, layout_video;
	private OnBackReceiver receiver;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both entries pass identical arguments except the fifth, which is the string true for
			// the camera entry and false for the video entry.
			case R.id.all_content_camera://拍照
				GoToActivity(AcMediaList.class.getName(),
						AcFileManager.class.getName(), "相册", true, "true",
						false);
				break;
			case R.id.all_content_video://录像
				GoToActivity(AcMediaList.class.getName(),
						AcFileManager.class.getName(), "相册", true, "false",
						false);
				break;
		}
	}

	@Override
	public void InitView() {
		layout_camare = (RelativeLayout) findViewById(R.id.all_content_camera);
		layout_video = (RelativeLayout) findViewById(R.id.all_content_video);

		layout_camare.setOnClickListener(this);
		layout_video.setOnClickListener(this);

		this.receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(AcMainx.ACTION_FILE_MANAGER_BACK);
		this.registerReceiver(receiver, filter);
	}

	@Override
	public int GetViewLayout() {

		return R.layout.ac_file_manage;
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in InitView is released here; unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered.
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}

	class OnBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Utility.ShowConfirmDialog(AcFileManager.this);
		}

	}

}
