/*
 * Keeps string data in one private SharedPreferences file that getInstance opens lazily.
 * getCacheData and setCacheData use the stored instance directly, so getInstance must be called
 * first. commit writes synchronously.
 */
package com.dalrivio.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NetworkCacheUtils {
	private static SharedPreferences prefs = null;
	
	public static SharedPreferences getInstance(Context ctx){
		if(prefs == null ){
			prefs = ctx.getSharedPreferences("bbyl_network", Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	public static String getCacheData(String key,String defvalue){
		return prefs.getString(key, defvalue);
	}
	
	public static void setCacheData(String key,String value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
		
	}
	
	public static void clear(){
		if(prefs != null){
			prefs.edit().clear().commit();
		}
	}
}
