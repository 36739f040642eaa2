/*
 * Thin wrappers over File; the boolean results of delete and renameTo are dropped, so callers get
 * no signal of success.
 */
package com.dalrivio.app.utils;

import java.io.File;

public class FileUtil {

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	public static void deleteFile(File dir, String name) {
		new File(dir, name).delete();
	}

	public static void renameFile(String from, String to) {
		new File(from).renameTo(new File(to));
	}
}
