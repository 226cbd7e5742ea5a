/*
 * File helpers for the image cache under the external storage root. They measure a directory tree,
 * format byte counts, and write bitmaps as JPEG files into the cache.
 */
package com.bralabex.gksq.tools;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 文件工具：存储卡路径、图片缓存目录（gksq/Cache）的大小与保存
 */
public class FileUtils {

	/** 图片缓存目录，相对于存储卡 */
	private static final String CACHE_DIR = "gksq/Cache";

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** 文件夹（含子目录）的总字节数；不存在时为 0 */
	public static long getFolderSize(File file) {
		long size = 0;
		// listFiles returns null for a plain file or a missing path, which yields the file's
		// length or 0.
		File[] files = file.listFiles();
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				size += getFolderSize(f);
			} else {
				size += f.length();
			}
		}
		return size;
	}

	/** 字节数格式化：1MB 以下以 KB 计保留一位小数（空目录为 "0.0KB"，设置页据此判断无缓存），以上保留两位 */
	public static String getFormatSize(long size) {
		// Dividing by 1024 always terminates, so BigDecimal.divide without a scale does not throw.
		// For example, 1536 bytes gives 1.5 and returns "1.5KB".
		BigDecimal value = new BigDecimal(size).divide(new BigDecimal(1024));
		if (value.compareTo(new BigDecimal(1024)) < 0) {
			return value.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		String[] units = { "MB", "GB", "TB" };
		int unit = 0;
		// From 1024 KB up, the value steps through MB, GB and TB. For example, 5242880 bytes gives
		// "5.00MB", and anything past TB stays in TB.
		value = value.divide(new BigDecimal(1024));
		while (value.compareTo(new BigDecimal(1024)) >= 0 && unit < units.length - 1) {
			value = value.divide(new BigDecimal(1024));
			unit++;
		}
		return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
	}

	/** 把图片以 JPEG 存入缓存目录，文件名为 name.JPEG */
	public static void saveBitmap(Bitmap bm, String name) {
		if (bm == null) {
			return;
		}
		File dir = new File(getSDPath(), CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// An existing file with the same name is overwritten.
		File f = new File(dir, name + ".JPEG");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// The quality value 90 is on JPEG's 0 to 100 scale.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
