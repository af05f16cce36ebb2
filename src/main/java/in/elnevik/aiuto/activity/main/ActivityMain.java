/*
 * Applies the theme, imports the content, then lists the category names from a resource array. A
 * tap passes the id at the same index of category_ids to ActivityTwoPane as "category". The
 * options menu starts search, help, settings or one of two bookmark screens. The bookmark screen
 * is picked by the two-pane preference as it stands when the item is chosen.
 */
package in.elnevik.aiuto.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import in.elnevik.aiuto.activity.bookmarks.ActivityBookmarkTwoPane;
import in.elnevik.aiuto.activity.bookmarks.ActivityBookmarks;
import in.elnevik.aiuto.activity.help.ActivityHelp;
import in.elnevik.aiuto.activity.search.ActivitySearch;
import in.elnevik.aiuto.activity.settings.ActivitySettings;
import in.elnevik.aiuto.activity.viewer.ActivityTwoPane;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.Databases;
import in.elnevik.aiuto.specifics.AdSetup;
import in.elnevik.aiuto.utils.Preferences;

/**
 * The launcher: imports the content when needed and lists the categories; a tap opens one in
 * ActivityTwoPane.
 */
public class ActivityMain extends SherlockListActivity {
	/**
	 * Kept from onCreate. Preferences reads SharedPreferences on each call, so the bookmarks item
	 * sees a two-pane setting changed after this screen was created.
	 */
	Preferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		preferences = new Preferences(this);
		// The theme must be set before super.onCreate, which builds the window with it.
		preferences.applyActivityPreferences(this);

		super.onCreate(savedInstanceState);

		Databases.importContent(this);

		setListAdapter(ArrayAdapter.createFromResource(this, R.array.category_names,
				android.R.layout.simple_list_item_1));

		new AdSetup(this);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(this, ActivityTwoPane.class);
		// category_names and category_ids must line up. For example, tapping row 2 shows the third
		// name and sends the third id.
		i.putExtra("category", getResources().getStringArray(R.array.category_ids)[position]);
		startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			startActivity(new Intent(this, ActivitySearch.class));
			break;
		case R.id.action_bookmarks:
			startActivity(new Intent(this, preferences.getTwoPaneLayoutPreference()
					? ActivityBookmarkTwoPane.class : ActivityBookmarks.class));
			break;
		case R.id.action_help:
			startActivity(new Intent(this, ActivityHelp.class));
			break;
		case R.id.action_settings:
			startActivity(new Intent(this, ActivitySettings.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
