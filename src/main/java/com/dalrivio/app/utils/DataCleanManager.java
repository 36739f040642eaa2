/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively.
 */
package com.dalrivio.app.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存(内部缓存目录与外部缓存目录)的大小与清除
 */
public class DataCleanManager {

	/** 以MB计, 最多两位小数(向上取, 只有空缓存为 "0MB") */
	public static String getCacheSize(Context context) {
		File ext = context.getExternalCacheDir();
		// The external dir is skipped when it equals the internal one so it isn't counted twice; a
		// null external dir adds 0.
		long size = getFolderSize(context.getCacheDir()) + (context.getCacheDir().equals(ext) ? 0 : getFolderSize(ext));
		// ROUND_UP means that even one byte shows as 0.01MB.
		return BigDecimal.valueOf(size / 1024.0 / 1024.0).setScale(2, BigDecimal.ROUND_UP)
				.stripTrailingZeros().toPlainString() + "MB";
	}

	public static void deleteCacheFile(Context context) {
		deleteChildren(context.getCacheDir());
		deleteChildren(context.getExternalCacheDir());
	}

	private static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}

	private static void deleteChildren(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Children are handled first, so each directory is empty before its own delete;
				// the cache roots themselves are kept.
				deleteChildren(file);
				file.delete();
			}
		}
	}
}
