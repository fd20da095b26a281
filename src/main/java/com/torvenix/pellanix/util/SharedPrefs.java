/*
 * Wraps one named private SharedPreferences file, sharing a single Editor made up front; every
 * write commits at once.
 */
package com.torvenix.pellanix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

	private SharedPreferences prefs;

	private SharedPreferences.Editor editor;

	public SharedPrefs(Context context, String table) {
		prefs = context.getSharedPreferences(table, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public String getString(int key) {
		// Keys are stored as strings, so an int key such as 5 reads "5"; a missing key returns
		// "-1".
		return prefs.getString(String.valueOf(key), "-1");
	}

	public void clear() {
		editor.clear();
		editor.commit();
	}

	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}
}
