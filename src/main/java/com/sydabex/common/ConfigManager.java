/*
 * Reads and writes strings in the app's default shared preferences.
 */
package com.sydabex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigManager {

	private SharedPreferences preferences;

	public ConfigManager(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread and returns whether it succeeded; that
		// result is not used here.
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
}
