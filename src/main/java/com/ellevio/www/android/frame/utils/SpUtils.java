/*
 * Reads and writes int, String and boolean values in one private SharedPreferences file named by
 * SP_NAME, opening it by name on each call. Writes use commit, which saves synchronously and
 * returns whether the write succeeded. Each getter returns the caller's default when the key is
 * absent.
 */
package com.ellevio.www.android.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SpUtils {
	/**
	 * These fields are public and not final, so reassigning SP_NAME sends every later call to a
	 * different preferences file.
	 */
	public static String SP_NAME = "LFYX_APP";
	public static String UTDID_KEY = "ALI_UTDID";
	public static String CAPTURE_PHOTO_PATH_KEY = "CAPTURE_PHOTO_PATH";


	public static String getString(Context context, String keyName) {
		// Returns null when the key has never been stored.
		return getString(context, keyName, null);
	}

	public static boolean putInt(Context context, String keyName, int keyValue) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(keyName, keyValue);
		// commit blocks the calling thread until the value is written and returns false if saving
		// failed.
		return editor.commit();
	}

	public static boolean putString(Context context, String keyName, String keyValue) {
		//获取到SharedPreferences对象
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(keyName, keyValue);
		return editor.commit();
	}


	public static boolean putBoolean(Context context, String keyName, boolean keyValue) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(keyName, keyValue);
		return editor.commit();
	}


	public static int getInt(Context context, String keyName, int defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// A key stored with a different value type makes SharedPreferences throw
		// ClassCastException instead of returning the default.
		return sp.getInt(keyName, defaultValue);
	}

	public static String getString(Context context, String keyName, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(keyName, defaultValue);
	}


	public static boolean getBoolean(Context context, String keyName, boolean defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(keyName, defaultValue);
	}
}
