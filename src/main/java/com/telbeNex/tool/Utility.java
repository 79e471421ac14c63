/*
 * Static helpers used across the app: reading the installed version, asking before quitting,
 * checking external storage, scaling an image file down to a thumbnail, asking a server for a
 * newer build, and passing an apk to the system installer. IsUpdate is the only one that uses the
 * network, and it can block up to both of its timeouts, so it must run off the main thread.
 * IsUpdate compares against getVersionCode, whose exception lands in IsUpdate's own catch.
 */
package com.telbeNex.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;

import com.telbeNex.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 公共工具方法
 */
public class Utility {

	/**
	 * 应用版本名称
	 */
	public static String getVersionNmber(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package cannot be found, an empty name is returned, not null.
			return "";
		}
	}

	/**
	 * This throws instead of returning a default, so IsUpdate's catch turns a failed lookup into
	 * CONNECT_FAIL.
	 */
	private static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	/**
	 * 询问是否退出程序, 确定后关闭主界面(AcMainx)
	 */
	public static void ShowConfirmDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.message)
				.setMessage(R.string.exit_confirm)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cast needs an Activity context. Any other Context throws
						// ClassCastException when the user confirms.
						Activity ac = (Activity) context;
						// 标签页里的界面由AcMainx承载
						if (ac.getParent() != null)
							ac = ac.getParent();
						ac.finish();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 图片文件的缩略图, 宽w高h; 不是图片时返回null
	 */
	public static Bitmap GetThumbImage(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0)
			return null;
		// This picks the largest whole shrink that still leaves both sides at least w by h.
		// Example: a 1920x1080 file at 160x120 gives min(12, 9) = 9. A source smaller than the
		// target gives 0, which is raised to 1. Both w and h must be positive.
		int sample = Math.max(1, Math.min(opts.outWidth / w, opts.outHeight / h));
		// A fresh Options object is needed here, because the first one still has
		// inJustDecodeBounds set and would decode no pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null)
			return null;
		// The sampled bitmap is scaled and centre-cropped to exactly w by h. The recycle flag
		// frees the sampled bitmap once the thumbnail exists.
		return ThumbnailUtils.extractThumbnail(bmp, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 读取Config.UPDATE_URL的升级信息, 与本程序的versionCode比较; the system property update.url
	 * points the check at another server
	 */
	public static UpdateInfo IsUpdate(Context context) {
		// This object is returned untouched when the reply has no url, so its State stays at
		// whatever UpdateInfo starts with.
		UpdateInfo info = new UpdateInfo();
		HttpURLConnection http = null;
		try {
			http = (HttpURLConnection) new URL(System.getProperty("update.url", Config.UPDATE_URL)).openConnection();
			http.setConnectTimeout(20000);
			http.setReadTimeout(20000);
			InputStream is = http.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// The whole reply is buffered before decoding, so UTF-8 characters are never split at
			// the 1024-byte buffer edges.
			while ((len = is.read(buffer)) != -1)
				bos.write(buffer, 0, len);
			is.close();
			ParseUpdate parse = new ParseUpdate(bos.toString("UTF-8"));
			// 解析不出升级地址, 按连接失败处理
			if (parse.getUrl() == null)
				return info;
			// The test is strictly greater, so an equal or lower versionCode on the server counts
			// as the latest version.
			if (parse.getVersionCode() > getVersionCode(context)) {
				info.State = UpdateInfo.NEED_UPDATE;
				info.Url = parse.getUrl();
				info.Version = parse.getVersionCode();
				info.Log = parse.getLog();
			} else {
				info.State = UpdateInfo.LATEST_VERSTION;
			}
		} catch (Exception e) {
			e.printStackTrace();
			info.State = UpdateInfo.CONNECT_FAIL;
		} finally {
			// Because this is in finally, it also runs after the early return for a reply with no
			// url.
			if (http != null)
				http.disconnect();
		}
		return info;
	}

	/**
	 * 调用系统安装程序安装apk
	 */
	public static void OpenAPKFile(String path, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a Context that is not an Activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
