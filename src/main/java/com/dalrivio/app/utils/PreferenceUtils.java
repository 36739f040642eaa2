/*
 * Keeps the login token, the user id and boolean flags in one private SharedPreferences file. The
 * file is held in a static field that getInstance fills and every other method reads, so
 * getInstance has to run before any of them or they fail on a null prefs.
 */
package com.dalrivio.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	private static final String LOGIN_TOKEN = "login_token";
	private static final String USER_ID = "user_id";
	private static SharedPreferences prefs = null;

	/**
	 * Must be called (GlobalApplication.onCreate) before the other methods, which use prefs directly.
	 */
	public static SharedPreferences getInstance(Context ctx) {
		prefs = ctx.getSharedPreferences("bbyl_user", Context.MODE_PRIVATE);
		return prefs;
	}

	/** 登录令牌, 未登录时为空串 */
	public static String getloginToken() {
		return prefs.getString(LOGIN_TOKEN, "");
	}

	public static void saveLoginToken(String token) {
		// commit blocks until the change is written, so a read right after returns the new value.
		prefs.edit().putString(LOGIN_TOKEN, token).commit();
	}

	public static void deleteLoginToken() {
		prefs.edit().remove(LOGIN_TOKEN).commit();
	}

	public static void saveUserId(String userId) {
		prefs.edit().putString(USER_ID, userId).commit();
	}

	public static void setBooleanValue(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanValue(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
}
