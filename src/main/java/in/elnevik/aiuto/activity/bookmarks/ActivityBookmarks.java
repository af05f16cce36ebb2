package in.elnevik.aiuto.activity.bookmarks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import in.elnevik.aiuto.activity.viewer.ActivityContentView;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.specifics.AdSetup;
import in.elnevik.aiuto.utils.Preferences;

public class ActivityBookmarks extends SherlockFragmentActivity implements
		BookmarkListFragment.OnSomethingSelectedListener {
	FragmentManager manager;
	FragmentTransaction transaction;
	BookmarkListFragment listFrag;
	Preferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Apply activity preferences
		preferences = new Preferences(this);
		preferences.applyActivityPreferences(this);

		// Parent activity
		super.onCreate(savedInstanceState);

		// Get intent
		Intent startingIntent = getIntent();
		String category = startingIntent.getStringExtra("category");

		// Load layout
		setContentView(R.layout.linear_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ac_bookmarks_dark);

		// Construct the new list fragment
		Bundle argBundle = new Bundle();
		argBundle.putString("category", category);
		argBundle.putBoolean("pkey_show_desc",
				preferences.getListDescriptionPreference());
		listFrag = new BookmarkListFragment();
		listFrag.setArguments(argBundle);

		// Add list fragment to this activity
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		// There is no executePendingTransactions here. Nothing in onCreate touches listFrag after
		// the commit.
		// After a configuration change, the restored list is already in linearLayout.
		if (savedInstanceState == null)
			transaction.add(R.id.linearLayout, listFrag);
		else
			listFrag = (BookmarkListFragment) manager.findFragmentById(R.id.linearLayout);
		transaction.commit();

		new AdSetup(this);
	}

	/**
	 * The list is also rebuilt on the first resume, right after the fragment loaded it in
	 * onViewCreated. This reassigns the shared ListItems.items.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Update bookmark list because it could have changed
		listFrag.updateList();
	}

	@Override
	public void onSomethingSelected(int position) {
		// Intent Mechanics
		Intent i = new Intent(this, ActivityContentView.class);
		// position is the row index in the list, matching ListItems.items as loaded by the
		// fragment.
		i.putExtra("position", position);
		startActivity(i);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
