package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences, "drarorex_config".
 */
public final class PrefsUtil {
	public static final String NAME = "drarorex_config";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * null when the key is not stored.
	 */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		// apply() writes to disk in the background, but the in-memory copy changes at once, so a
		// getString right after in this process already sees the new value.
		prefs(context).edit().putString(key, value).apply();
	}

	/**
	 * Marks whether the account logged in is a guest (the flag the bind call reads).
	 */
	public static void setLoginFlag(Context context, boolean isGuest) {
		// Stored under the same prefs name as everything else, so getSharedPreferences(NAME) in
		// other code reads this flag directly.
		prefs(context).edit().putBoolean("is_GTourist_Login", isGuest).apply();
	}
}
