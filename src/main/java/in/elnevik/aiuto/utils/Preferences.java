/*
 * Wraps the default SharedPreferences and reads on every call. Values therefore reflect edits made
 * after this object was built.
 */
package in.elnevik.aiuto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import in.elnevik.aiuto.asm.R;

/**
 * The user's settings, read from the default SharedPreferences, where ActivitySettings stores them
 * (its list preferences as strings).
 */
public class Preferences {
	private final SharedPreferences prefs;

	public Preferences(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Sets the dark theme when the theme preference is 1, else the light one. Call it before
	 * super.onCreate.
	 */
	public void applyActivityPreferences(Activity activity) {
		// Any value other than 1, such as 2, falls back to the light theme.
		if (getThemePreference() == 1)
			activity.setTheme(R.style.Theme_Sherlock);
		else
			activity.setTheme(R.style.Theme_Sherlock_Light);
	}

	/** 0: light, 1: dark. */
	public int getThemePreference() {
		// A list preference stores the value as a string, hence the parse. A missing key gives
		// "0", the light theme, and a non-numeric value throws NumberFormatException.
		return Integer.parseInt(prefs.getString("pkey_theme", "0"));
	}

	public int getTextSizePreference() {
		// Stored as a string too, and 16 when unset.
		return Integer.parseInt(prefs.getString("pkey_text_size", "16"));
	}

	public boolean getListDescriptionPreference() {
		// Checkbox value stored as a boolean. Descriptions are shown unless turned off.
		return prefs.getBoolean("pkey_show_desc", true);
	}

	public boolean getTwoPaneLayoutPreference() {
		// Single pane unless the user turns this on.
		return prefs.getBoolean("pkey_two_pane", false);
	}
}
