/*
 * Stateless static helpers used across screens. Every method reads what it needs from the Context
 * or Activity passed in, and none keeps data between calls.
 */
package com.dalrivio.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalrivio.app.GlobalApplication;

import java.util.Locale;

public class CommonUtils {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastAtScreenCenter(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package yields an empty string rather than an exception.
			return "";
		}
	}

	/**
	 * 下载地址最后一段作为文件名, 如 http://a/b/c.mp3 为 c.mp3
	 */
	public static String getFileName(String url) {
		// With no slash, lastIndexOf gives -1, so the whole string comes back; a trailing slash
		// yields an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and both callers map that
		// to false.
		return cm.getActiveNetworkInfo();
	}

	/** SD卡总空间 */
	public static String getSDCardSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Block count times block size gives bytes; 16,000,000,000 bytes formats as 14.90G.
		return formatGB(stat.getBlockCountLong() * stat.getBlockSizeLong());
	}

	/** SD卡剩余空间 */
	public static String getLeftSDCardSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return formatGB(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
	}

	private static String formatGB(long bytes) {
		// Dividing by 1024 three times gives GiB as a float, and Locale.US keeps a point as the
		// decimal separator.
		return String.format(Locale.US, "%.2fG", bytes / 1024f / 1024f / 1024f);
	}

	public static void closeSoftKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token belongs to the whole window, so the keyboard closes whichever
		// view holds focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static int sp2px(Context context, float spValue) {
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest value for positive input: 11 dp at
		// density 1.5 is 16.5, and adding 0.5 gives 17.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 毫秒转为 mm:ss, 超过一小时为 hh:mm:ss
	 */
	public static String generateTime(long time) {
		long totalSeconds = time / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		// 3,725,000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, so 01:02:05; 65,000
		// ms gives 01:05.
		long hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * 退出确认框. Tab里的子Activity不能作为对话框的窗口, 所以用它的父Activity.
	 */
	public static void showQuitDialog(Activity activity) {
		Activity host = activity.getParent() != null ? activity.getParent() : activity;
		// Both buttons close the dialog, but only the positive one runs the application's exit.
		new AlertDialog.Builder(host).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GlobalApplication.getInstance().exit();
					}
				}).setNegativeButton("取消", null).show();
	}
}
