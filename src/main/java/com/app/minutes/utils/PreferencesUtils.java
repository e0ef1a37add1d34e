/*
 * Wraps the private SharedPreferences file "minutes" with static put and get helpers for strings
 * and ints. Every call opens the file through the given Context.
 */
package com.app.minutes.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one preferences file.
 */
public class PreferencesUtils {
	private static final String PREFERENCE_NAME = "minutes";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored before the method returns.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * Null when the key was never written.
	 */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * -1 when the key was never written.
	 */
	public static int getInt(Context context, String key) {
		// A stored -1 cannot be told apart from a key that was never written.
		return getPreferences(context).getInt(key, -1);
	}
}
