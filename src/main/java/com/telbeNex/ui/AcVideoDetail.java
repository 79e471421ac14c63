/*
 * Plays the saved mp4 recordings in Config.UserVideoDir one at a time and lets the user delete or
 * share the current clip. InitView lists the files and starts playing the one at the intent's
 * "index". The list and that index are the state every handler works on. Delete removes the
 * current file from disk and from the list, reports HAS_DELETE as the activity result and moves
 * playback to the clip that takes its place. CheckEmpty replaces the player with a background once
 * no files remain.
 */
package com.telbeNex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.telbeNex.R;
import com.telbeNex.tool.Config;
import com.telbeNex.tool.LocalFile;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AcVideoDetail extends ActivityBase {
	private VideoView vvRecord;
	private Button btnBack;
	private TextView btnDelete,btnShare;
	private RelativeLayout rlInfo,rlRecord;
	private List<String> files;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_video_detail);
		InitView();
		if(files!=null){
			SetInfo(index);
		}
	}

	@Override
	public void InitView() {
		// The index defaults to 0 and is used directly with files.get, so the caller must pass a
		// position inside the list GetMatchExtFiles returns.
		index = getIntent().getIntExtra("index", 0);
		files = LocalFile.GetMatchExtFiles(Config.UserVideoDir, "mp4");
		// A null list means the directory could not be read. In that case none of the views or
		// button listeners are set up.
		if(files==null){
			Toast.makeText(AcVideoDetail.this,"读取SD卡内容失败", Toast.LENGTH_SHORT).show();
		}else{
			MediaController mc = new MediaController(this);
			vvRecord = (VideoView) findViewById(R.id.vvRecord);
			vvRecord.setMediaController(mc);
			vvRecord.setVideoPath(files.get(index));
			vvRecord.requestFocus();
			vvRecord.start();
			btnBack = (Button) findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new OnClick());
			btnDelete=(TextView) findViewById(R.id.btndelete_img);
			btnDelete.setOnClickListener(new OnClick());
			btnShare=(TextView) findViewById(R.id.btnshare_img);
			btnShare.setOnClickListener(new OnClick());
			rlInfo = (RelativeLayout) findViewById(R.id.rlInfo);
			rlRecord = (RelativeLayout) findViewById(R.id.rlRecord);
			// The result stays NO_DELETE unless Delete runs, which sets HAS_DELETE.
			setResult(AcMediaList.NO_DELETE);
		}
	}
	@Override
	public int GetViewLayout() {

		return R.layout.ac_video_detail;
	}
	/**
	 * Builds a label from the file's name and its last-modified time in local time. Calendar.MONTH
	 * counts from 0, hence the +1, and no field is zero-padded.
	 */
	public void SetInfo(int position) {
		File file = new File(files.get(position));

		Date date = new Date(file.lastModified());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String dirctory = cal.get(Calendar.YEAR) + "-"
				+ (cal.get(Calendar.MONTH) + 1) + "-"
				+ cal.get(Calendar.DATE) + " "
				+ cal.get(Calendar.HOUR_OF_DAY) + ":"
				+ cal.get(Calendar.MINUTE) + ":"
				+ cal.get(Calendar.SECOND);
		String filepath = file.getPath();
		String info = "";
		info += getString(R.string.file_name) + ":" + file.getName()
				+ "\n";
		info += getString(R.string.dirctory) + ":" + dirctory + "\n";
	}
	/**
	 * Delete runs only from the positive button. The negative button just closes the dialog.
	 */
	private void showNormalDia() {
		AlertDialog.Builder normalDia = new AlertDialog.Builder(AcVideoDetail.this);
		normalDia.setTitle(R.string.delete);
		normalDia.setMessage(R.string.isDelete);
		normalDia.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Delete();
					}
				});
		normalDia.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		normalDia.create().show();
	}
	public void Delete() {
		// With every video deleted there is nothing left to delete.
		if (CheckEmpty())
			return;
		// Playback is stopped before the file it is reading is deleted.
		vvRecord.stopPlayback();
		// The result of delete() is not checked; the entry is removed from the list either way.
		new File(files.get(index)).delete();
		files.remove(index);
		// The result is set before the emptiness check, so the caller sees HAS_DELETE even when
		// the last clip was removed.
		setResult(AcMediaList.HAS_DELETE);
			if(CheckEmpty()){
				
			}else{
				// The next file has moved into index; past the end it wraps to 0. With 4 files and
				// index 1 deleted, 3 remain and index stays 1.
				if (index >= files.size()) {// 如果是最后一个文件
					index = 0;
				}
				vvRecord.setVideoPath(files.get(index));
				vvRecord.start();
				SetInfo(index);
			}
	}

	public void share() {
		// An empty list shows a toast instead of opening the chooser.
		if (files.size() == 0) {

			Toast.makeText(AcVideoDetail.this, R.string.none_files, Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(files.get(index));
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("video/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intent.putExtra(Intent.EXTRA_TEXT, "文本内容");
			intent.putExtra(Intent.EXTRA_TITLE, "标题");
			intent.putExtra(Intent.EXTRA_SUBJECT, "主题");
			startActivity(Intent.createChooser(intent,
					getString(R.string.share_title)));
		}
	}
	
	/**
	 * When the list is empty, removes the player from the layout and hides it. It returns true so
	 * Delete stops there.
	 */
	public boolean CheckEmpty() {
		boolean isEmpty = false;
		// 检查是否已为空
		if (files.size() == 0) {
			Toast.makeText(AcVideoDetail.this, R.string.none_files, Toast.LENGTH_SHORT).show();
			rlRecord.setBackgroundResource(R.drawable.bg_all);
			rlRecord.removeView(vvRecord);
			vvRecord.setVisibility(View.INVISIBLE);
			isEmpty = true;
		}
		return isEmpty;
	}

	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The three buttons each get their own OnClick instance, and the click is routed by
			// view id.
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnshare_img:
				share();
				break;
			case R.id.btndelete_img:
				showNormalDia();
				break;
			}
		}

	}
}
