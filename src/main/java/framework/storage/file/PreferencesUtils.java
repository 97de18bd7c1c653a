/*
 * Reads and writes single string values in the default SharedPreferences of the given context.
 */
package framework.storage.file;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings kept in the app's default shared preferences.
 */
public class PreferencesUtils {

	public static void savePrefString(Context context, String key, String value) {
		// commit writes synchronously and blocks the caller until it is done; its result is
		// ignored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static String loadPrefString(Context context, String key, String defaultValue) {
		// defaultValue comes back when the key is absent.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

}
