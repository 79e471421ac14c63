/*
 * Lists .jpeg images or MP4 videos from the configured user directories; image mode is chosen when
 * IntentData is "true". InitView and onNewIntent show a busy dialog and start LoadDataThread. That
 * thread fills data with placeholder icons off the UI thread, then posts INIT_LIST to MyHandler,
 * or CREATE_FAILE if the directory cannot be made. The handler builds the adapter, dismisses the
 * dialog and starts ImageLoadTask, which swaps each placeholder for a 50×50 thumbnail. The back
 * button, the back key and the ACTION_IMAGE_VIDEO_BACK broadcast all lead to GoBack.
 */
package com.telbeNex.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telbeNex.R;
import com.telbeNex.bean.MediaListItem;
import com.telbeNex.tool.Config;
import com.telbeNex.tool.LocalFile;
import com.telbeNex.tool.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AcMediaList extends ActivityBase {

	private ListView list;
	private MediaAdapter adapter;
	private List<MediaListItem> data = null;
	private ProgressDialog dlgBusy;
	private TextView tvTitle;
	private Button btnBack;
	private Button btnEdit;
	private Handler handler;
	/**
	 * Message codes posted from the loading thread to MyHandler.
	 */
	private final int INIT_LIST = 8888;
	public static final int HAS_DELETE = 8881;
	public static final int NO_DELETE = 8882;
	private final int CREATE_FAILE=8889;
	/**
	 * True while the adapter shows its edit state; item taps are ignored then.
	 */
	private boolean isEdit = false;

	private OnBackReceiver receiver;

	private boolean isImage = true;

	private static final int IMAGE = 2;
	private static final int VIDEO = 3;

	/**
	 * Cleared in onPause so a running ImageLoadTask stops making thumbnails; onResume and
	 * onNewIntent set it again.
	 */
	private boolean isRun = true;

	@Override
	public void InitView() {
		// IntentData must be non-null, since equals is called on it; any value other than "true"
		// selects video mode.
		isImage = IntentData.equals("true") ? true : false;
		data = new ArrayList<MediaListItem>();
		data.clear();
		// The handler is created here on the UI thread, so MyHandler's messages run where views
		// may be touched.
		handler = new MyHandler();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		list = (ListView) findViewById(R.id.list);
		if (isImage)
			tvTitle.setText(R.string.image_list);
		else
			tvTitle.setText(R.string.video_list);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new OnClick());
		dlgBusy = new ProgressDialog(this);
		dlgBusy.setCancelable(false);
		dlgBusy.setTitle(this.getString(R.string.loading_list));
		dlgBusy.setMessage(this.getString(R.string.wait_list));
		// Dismissed by MyHandler after either message, or just below if storage is not mounted; in
		// that case no list is loaded.
		dlgBusy.show();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			new LoadDataThread().start();
		} else {
			Toast.makeText(this, R.string.NoSdcard, Toast.LENGTH_SHORT)
					.show();
			dlgBusy.dismiss();
		}

		System.out.println("initview是否是视频回放" + isImage);
		receiver = new OnBackReceiver();
		IntentFilter filter = new IntentFilter(AcMainx.ACTION_IMAGE_VIDEO_BACK);
		// Registered globally, matching the sendBroadcast AcMainx uses for back actions;
		// unregistered in onDestroy.
		registerReceiver(receiver, filter);
	}

	@Override
	public int GetViewLayout() {
		return R.layout.ac_media_list;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Set again so the new load's thumbnail task does not skip its items after an earlier
		// pause.
		isRun = true;
		isImage = IntentData.equals("true") ? true : false;
		System.out.println("onNewIntent是否是视频回放" + isImage);
		// A new list: the adapter on screen and a thumbnail task still running keep the old one.
		data = new ArrayList<MediaListItem>();
		if (isImage)
			tvTitle.setText(R.string.image_list);
		else
			tvTitle.setText(R.string.video_list);
		dlgBusy.show();
		// The button returns to its delete label for the new list.
		btnEdit.setText(R.string.delete);
		new LoadDataThread().start();
	}

	public void GoBack() {
		isEdit = false;
		// Leaves edit mode and returns to the screen named by ParentClass.
		GoBackActivity(ParentClass.getName());
	}

	public void OpenMp4(String fileName) {
		Intent intent = new Intent(AcMediaList.this, VideoPlayback.class);
		// VideoPlayback receives the full path in the "fileName" extra.
		intent.putExtra("fileName", fileName);
		System.out.println("发过去的的：：~~~！~" + fileName);
		startActivity(intent);
	}

	public void OpenImage(String fileName) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		File f = new File(fileName);
		Uri uri = Uri.fromFile(f);

		it.setDataAndType(uri, "image/*");
		startActivity(it);
	}



	public void AddPicture(Bitmap bmp, String fileName, String des) {
		MediaListItem item = new MediaListItem();
		item.bmp = bmp;
		item.fileName = fileName;
		item.description = des;
		data.add(item);
	}

	public void LoadMediaData() {
		// Runs on LoadDataThread; it only adds to data and posts messages, and leaves all views to
		// the handler.
		List<String> files;
		if(isImage){
			boolean b=LocalFile.CreateDirectory(Config.UserImageDir);
			// If the directory cannot be created, CREATE_FAILE is posted and data stays empty, so
			// no adapter is built.
			if(!b){
				handler.sendEmptyMessage(CREATE_FAILE);
				return;
			}
			files=LocalFile.GetMatchExtFiles(Config.UserImageDir,
					"jpeg");
		}else {
			boolean b=LocalFile.CreateDirectory(Config.UserVideoDir);
			if(!b){
				handler.sendEmptyMessage(CREATE_FAILE);
				return;
			}
			files=LocalFile.GetMatchExtFiles(Config.UserVideoDir,
					"MP4");
		}
		for (int i = 0; i < files.size(); i++) {
			String fileName = files.get(i);
			// The display name is the text after the last slash: "/dir/a.jpeg" gives "a.jpeg". A
			// path without a slash gives -1 + 1 = 0, so the whole string is kept.
			int slash = fileName.lastIndexOf("/");
			String name = fileName.substring(slash + 1);
			Log.d("fileName",fileName+"--"+name);
			Bitmap b_icon;
			// This placeholder stays until ImageLoadTask replaces it with a thumbnail.
			if(isImage)
				b_icon = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
			else
				b_icon = BitmapFactory.decodeResource(getResources(),R.drawable.video_thumb);
			AddPicture(b_icon, fileName, name);
		}
		Message msg = Message.obtain();
		msg.what = INIT_LIST;
		handler.sendMessage(msg);
	}

	public MediaListItem GetItemByName(String fileName) {
		// Linear, case-insensitive search on the full path; returns the first match, or null if
		// none.
		for (int i = 0; i < data.size(); i++) {
			MediaListItem o = data.get(i);
			if (o.fileName
					.equalsIgnoreCase(fileName))
				return o;
		}
		return null;
	}

	private Bitmap getVideoThumbnail(String videoPath, int width, int height,
			int kind) {
		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		// The frame is scaled and cropped to width×height, and OPTIONS_RECYCLE_INPUT lets the
		// full-size frame be recycled.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == INIT_LIST) {
				// The adapter is rebuilt on every load, using the directory that matches the
				// current mode.
				if (isImage)
					adapter = new MediaAdapter(data, AcMediaList.this, Config.UserImageDir);
				else
					adapter = new MediaAdapter(data, AcMediaList.this, Config.UserVideoDir);
				if(data.size()==0){
					Toast.makeText(AcMediaList.this, R.string.none_files, Toast.LENGTH_SHORT).show();
				}
				list.setAdapter(adapter);
				list.setOnItemClickListener(new OnItemClick());
				// Thumbnails start only after the adapter is set, so onProgressUpdate has an
				// adapter to refresh.
				new ImageLoadTask().execute();
			}else if(msg.what == CREATE_FAILE){
				Toast.makeText(AcMediaList.this, R.string.uncreate_files, Toast.LENGTH_SHORT).show();
			}
			dlgBusy.dismiss();
			super.handleMessage(msg);
		}

	}

	@Override
	public void onPause() {
		isRun = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Thumbnails skipped while paused are loaded now.
		if (!isRun && adapter != null) {
			isRun = true;
			new ImageLoadTask().execute();
		}
	}

	public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
		private List<MediaListItem> items = data;

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < items.size(); i++) {
				// When isRun is false the loop still runs to the end but skips the remaining
				// items; bitmaps are written off the UI thread and appear on the next refresh.
				if (isRun) {
					MediaListItem item = items.get(i);
					if (isImage)
						item.bmp = Utility.GetThumbImage(item.fileName, 50, 50);
					else
						item.bmp = getVideoThumbnail(item.fileName, 50, 50,
								MediaStore.Video.Thumbnails.MICRO_KIND);
					// Each finished thumbnail triggers notifyDataSetChanged on the UI thread
					// through onProgressUpdate.
					publishProgress();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			adapter.notifyDataSetChanged();
		}

	}

	class LoadDataThread extends Thread {
		public void run() {
			LoadMediaData();

		}
	}

	class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Outside edit mode, the tapped path opens in an image viewer or in VideoPlayback.
			if (!isEdit) {
				if (isImage) {
					OpenImage(data.get(position).fileName);
				} else {
					OpenMp4(data.get(position).fileName);
				}
			}

		}
	}

	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				GoBack();
				break;
			case R.id.btnEdit:
				// Toggles the adapter between its edit and finish states; the button label always
				// shows the other action.
				if (isEdit) {
					adapter.ShowFinishState();
					btnEdit.setText(R.string.delete);
					isEdit = false;
				} else {
					adapter.ShowEditState();
					btnEdit.setText(R.string.finish);
					isEdit = true;
				}
				break;
			}

		}
	}

	class OnBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Fires when AcMainx broadcasts this back action while this screen or AcVideoDetail is
			// current.
			GoBack();

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// GoBack runs first, then the event still goes to the base handling.
			GoBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Undoes the registerReceiver call made in InitView.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
