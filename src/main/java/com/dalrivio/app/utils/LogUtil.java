/*
 * Sends debug messages to logcat under one fixed tag.
 */
package com.dalrivio.app.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "dalrivio";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
