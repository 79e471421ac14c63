/*
 * Holds one media list row: file name, description, bitmap, delete flag.
 */
package com.telbeNex.bean;

import android.graphics.Bitmap;

public class MediaListItem {
	public String fileName;
	public String description;
	public Bitmap bmp = null;
	public boolean isShowDelete = false;
}
