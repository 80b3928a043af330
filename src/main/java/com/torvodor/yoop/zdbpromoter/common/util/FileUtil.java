/*
 * Storage helpers. One copies a preference into the shared static Constant.downImg. Others build a
 * millisecond timestamp file name, locate external storage, and total a directory's size
 * recursively. getTotalCache walks the tree with getFolderSize and then turns the byte count into
 * a short string with getFormatSize.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.torvodor.yoop.zdbpromoter.common.constants.Constant;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类说明：文件与存储相关的工具
 */
public class FileUtil {

	/**
	 * 读取设置中的“无 wifi 时下载图片”（默认偏好 is_downimg_no_wifi，缺省为 true）到 Constant.downImg
	 */
	public static void setDownImgValue(Context context) {
		// This writes shared static state. Code reading Constant.downImg sees the stored setting
		// only after this has run.
		Constant.downImg = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("is_downimg_no_wifi", true);
	}

	/**
	 * 外部存储根目录；未挂载时返回空串
	 */
	public static String getSdcardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// Callers get "" rather than null when storage is not mounted, so they should check for an
		// empty result.
		return "";
	}

	/**
	 * 以当前时间命名的文件名，如 20240306153012345.jpg
	 */
	public static String getTempFileNameFromDatetime(String extension) {
		// Names have millisecond precision, so two calls within the same millisecond return the
		// same name.
		String name = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		if (extension == null || extension.length() == 0) {
			return name;
		}
		return name + "." + extension;
	}

	/**
	 * 目录（含子目录）占用的空间，如 "1.25MB"
	 */
	public static String getTotalCache(String path) {
		if (path == null) {
			// A null path reports "0B".
			return getFormatSize(0);
		}
		return getFormatSize(getFolderSize(new File(path)));
	}

	private static long getFolderSize(File file) {
		// A missing path counts as 0 bytes, so a deleted cache reports "0B".
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for an unreadable directory, which is then counted as empty.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static String getFormatSize(long size) {
		// For example, 1,310,720 bytes is 1280 KB, which is 1.25 MB and gives "1.25MB". Anything
		// under 1024 bytes is printed as whole bytes.
		double kb = size / 1024.0;
		if (kb < 1) {
			return size + "B";
		}
		double mb = kb / 1024.0;
		if (mb < 1) {
			return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gb = mb / 1024.0;
		if (gb < 1) {
			return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
