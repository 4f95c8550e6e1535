/*
 * Reads and writes the app's private settings preferences file. Each getInstance call makes a new
 * wrapper, but all of them reach the same file through the application context.
 */
package pelmebex.so.util.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {
	private final SharedPreferences prefs;

	private PrefsHelper(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static PrefsHelper getInstance(Context context) {
		return new PrefsHelper(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		// As with SharedPreferences, reading a key stored under another type throws
		// ClassCastException.
		return prefs.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes synchronously on the calling thread; its success result is dropped.
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
