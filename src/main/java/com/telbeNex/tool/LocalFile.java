/*
 * Static helpers for local storage: making sure a folder exists, and listing the files in a folder
 * that have a given extension, in name order.
 */
package com.telbeNex.tool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地文件操作
 */
public class LocalFile {

	/**
	 * 创建目录, 目录已存在或创建成功返回true
	 */
	public static boolean CreateDirectory(String path) {
		File dir = new File(path);
		// isDirectory is checked first, so an existing folder returns true. mkdirs on its own
		// returns false when the folder already exists.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 目录下指定扩展名的文件(不区分大小写), 按文件名排序, 返回完整路径; 目录无法读取时返回null
	 */
	public static List<String> GetMatchExtFiles(String folder, String ext) {
		File dir = new File(folder);
		String[] names = dir.list();
		if (names == null)
			return null;
		String suffix = "." + ext.toLowerCase();
		List<String> matched = new ArrayList<String>();
		for (String name : names) {
			// For ext "jpg" the suffix is ".jpg", so "A.JPG" matches. A subfolder named "x.jpg" is
			// dropped by the isFile check.
			if (name.toLowerCase().endsWith(suffix) && new File(dir, name).isFile())
				matched.add(name);
		}
		// Bare names are sorted before the folder is joined on. The sort is case-sensitive, so
		// "B.jpg" comes before "a.jpg".
		Collections.sort(matched);
		List<String> files = new ArrayList<String>();
		for (String name : matched)
			files.add(new File(dir, name).getPath());
		return files;
	}
}
