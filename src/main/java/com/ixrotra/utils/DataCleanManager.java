package com.ixrotra.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Measures and deletes cache folders.
 */
public class DataCleanManager {

	/**
	 * Total size of the files under the folder, as text: "0.0Byte" when empty, otherwise bytes
	 * under 1 KB ("512.0Byte"), then KB, MB, GB or TB with two decimals ("1.50MB").
	 */
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	/**
	 * Deletes everything under the path; with deleteThisPath, the path itself too.
	 */
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		if (path == null || path.length() == 0) {
			return;
		}
		File file = new File(path);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteFolderFile(child.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		for (File child : files) {
			if (child.isDirectory()) {
				size += getFolderSize(child);
			} else {
				size += child.length();
			}
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return format(kiloByte) + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return format(megaByte) + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return format(gigaByte) + "GB";
		}
		return format(teraBytes) + "TB";
	}

	private static String format(double value) {
		return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
