/*
 * Shows the preference screen from R.xml.preferences under the user's current theme, with an up
 * arrow that closes it. The preference framework stores the changes, and Preferences reads them.
 */
package in.elnevik.aiuto.activity.settings;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.specifics.AdSetup;
import in.elnevik.aiuto.utils.Preferences;

/**
 * Lets the user set the preferences that Preferences reads; screens opened afterwards follow them.
 */
public class ActivitySettings extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied only here, so a theme change made on this screen shows on screens
		// created later, not on this one.
		new Preferences(this).applyActivityPreferences(this);

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		new AdSetup(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}
}
