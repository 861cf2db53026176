/*
 * Every call opens the same private preferences file. A missing key reads as an empty string or
 * false, and each write is committed before the call returns.
 */
package com.torrilix.erp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings, under the keys of SharedPreferenceValues, in one
 * preferences file.
 */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "erp_preferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key and a stored empty string read the same.
		return getPreferences(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// commit writes on the calling thread, and its success result is not returned to the
		// caller.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
