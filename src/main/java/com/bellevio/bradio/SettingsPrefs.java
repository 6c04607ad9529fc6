/*
 * Opens the app's private shared preferences and reads a key-handling option, which reads as true
 * when never stored.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;

	public SettingsPrefs(Context context) {
		if (context != null) {
			prefs = context.getSharedPreferences("2131558434.2131558435", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
		}
	}

	/**
	 * prefs stays null when built with a null context, so this needs a non-null one.
	 */
	public boolean isMicrontekKeyEnabled() {
		return prefs.getBoolean("USE_MICRONTEK_KEYS", true);
	}
}
