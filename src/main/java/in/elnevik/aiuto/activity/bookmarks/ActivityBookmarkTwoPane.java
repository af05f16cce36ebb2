/*
 * Two-pane bookmark screen that shows a BookmarkListFragment in layout1 and a ViewPager of pages
 * in pager. A tap in the list and a swipe in the pager both update pagerPosition. That one index
 * into the static ListItems.items keeps the title, list highlight, list scroll, options menu and
 * child activities in step. The pager is built lazily by selectSomething, on the first list tap or
 * the first options-menu prepare. The menu is rebuilt on each invalidation, and its star reflects
 * the current item's isBookmarked flag. bookmarkPage toggles both the database and that flag, and
 * pagerPosition survives configuration changes through the saved state.
 */
package in.elnevik.aiuto.activity.bookmarks;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import in.elnevik.aiuto.activity.viewer.ActivityCopy;
import in.elnevik.aiuto.activity.viewer.ActivityInfoView;
import in.elnevik.aiuto.activity.viewer.ListItems;
import in.elnevik.aiuto.adapters.WebViewPagerAdapter;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.AiutoDatabase;
import in.elnevik.aiuto.specifics.AdSetup;
import in.elnevik.aiuto.utils.CategoryHelper;
import in.elnevik.aiuto.utils.Preferences;

public class ActivityBookmarkTwoPane extends SherlockFragmentActivity implements BookmarkListFragment.OnSomethingSelectedListener, ViewPager.OnPageChangeListener {
	BookmarkListFragment listFrag;
	FragmentManager manager;
	ViewPager viewPager;
	WebViewPagerAdapter adapter;
	Preferences preferences;
	/**
	 * Index into ListItems.items shared by the list, pager, menu and started activities; it stays
	 * 0 unless the intent or saved state supplies one.
	 */
	int pagerPosition = 0;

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
		// The intent value overrides the default 0, and saved state read next overrides both; for
		// example, intent 3 and saved 5 give 5.
		pagerPosition = startingIntent.getIntExtra("position", pagerPosition);
		// After a configuration change, the page shown last comes back.
		if (savedInstanceState != null)
			pagerPosition = savedInstanceState.getInt("position", pagerPosition);

		// Load layout
		setContentView(R.layout.linear_layout_2pane_horizontal);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setIcon(R.drawable.ac_bookmarks_dark);

		// Construct the new list fragment
		Bundle argBundle = new Bundle();
		argBundle.putString("category", category);
		argBundle.putBoolean("pkey_show_desc",
				preferences.getListDescriptionPreference());
		listFrag = new BookmarkListFragment();
		listFrag.setArguments(argBundle);

		// Add list fragment to this activity
		manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// After a configuration change, the restored list is already in layout1.
		if (savedInstanceState == null)
			transaction.add(R.id.layout1, listFrag);
		else
			listFrag = (BookmarkListFragment) manager.findFragmentById(R.id.layout1);
		transaction.commit();
		// Runs the add immediately, so the list fragment is attached before later callbacks such
		// as onPrepareOptionsMenu call into it.
		manager.executePendingTransactions();

		// Ad setup
		new AdSetup(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onCreate restore the page that was shown before a configuration change.
		outState.putInt("position", pagerPosition);
	}

	@Override
	public void onSomethingSelected(int position) {
		pagerPosition = position;
		// Passing false skips re-highlighting, because the tap came from the list itself.
		selectSomething(false);
	}

	/**
	 * Shows the page at pagerPosition; when fromActivity is true it also highlights and scrolls
	 * the list to that row, which the menu refresh needs because it runs without a list tap.
	 */
	void selectSomething(boolean fromActivity) {
		// On first use, set up the ViewPager.
		if (viewPager == null) {
			adapter = new WebViewPagerAdapter(manager);
			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(pagerPosition, true);
			// Keeps up to two pages on each side of the current one alive instead of rebuilding
			// them on every swipe.
			viewPager.setOffscreenPageLimit(2);
			// Set title
			getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);
		}

		// Change current WebView
		viewPager.setCurrentItem(pagerPosition);

		// RE-highlight active list item and visibility
		if (fromActivity) {
			listFrag.setHighlight(pagerPosition);
			listFrag.setSelection(pagerPosition);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from scratch each time, so supportInvalidateOptionsMenu after a
		// toggle or page change redraws the star.
		menu.clear();
		// When the list is null or empty there is nothing at pagerPosition to index, so no items
		// are added and only a toast is shown.
		if (ListItems.items != null && ListItems.items.length > 0) {
			// Add menu
			int cType = CategoryHelper.categoryType(this,
					ListItems.items[pagerPosition].cat);
			// Category type 1 gets the programs menu, and any other type gets the reference menu.
			if (cType == 1) {
				getSupportMenuInflater().inflate(R.menu.programs, menu);
			} else {
				getSupportMenuInflater().inflate(R.menu.reference, menu);
			}
			// Set menu item
			MenuItem mi = menu.findItem(R.id.action_bookmark);
			String title;
			Resources resources = getResources();
			int resId;
			// A bookmarked item offers removal with a filled star; otherwise it offers adding with
			// an empty star.
			if (ListItems.items[pagerPosition].isBookmarked) {
				title = resources.getString(R.string.bookmark_remove);
				resId = R.drawable.ac_star_on;
			} else {
				title = resources.getString(R.string.bookmark_add);
				resId = R.drawable.ac_star_off;
			}
			mi.setTitle(title);
			mi.setIcon(resId);

			// Recheck selected item
			selectSomething(true);
		} else {
			Toast.makeText(this, "List is empty", Toast.LENGTH_SHORT).show();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_copy_to_clipboard:
			Intent i = new Intent(ActivityBookmarkTwoPane.this,
					ActivityCopy.class);
			// Only the index is passed; the started activity gets no other item data from this
			// intent.
			i.putExtra("position", pagerPosition);
			startActivity(i);
			break;
		case R.id.action_problem_info:
			showProblemInfo();
			break;
		case R.id.action_bookmark:
			bookmarkPage();
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Toggles the current item's bookmark by changing the database row and the in-memory
	 * isBookmarked flag together, so the menu built from the flag matches the stored state.
	 */
	void bookmarkPage() {
		AiutoDatabase adb = new AiutoDatabase(this);
		// The database is opened only for this toggle and closed at the end of the method.
		adb.open();
		String id = ListItems.items[pagerPosition].id;
		String message;
		if (ListItems.items[pagerPosition].isBookmarked) {
			adb.removeBookmark(id);
			message = getResources().getString(R.string.bookmark_removed);
			ListItems.items[pagerPosition].isBookmarked = false;
		} else {
			adb.addBookmark(ListItems.items[pagerPosition]);
			message = getResources().getString(R.string.bookmark_added);
			ListItems.items[pagerPosition].isBookmarked = true;
		}
		adb.close();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		// Triggers onPrepareOptionsMenu again so the star icon and title flip.
		supportInvalidateOptionsMenu();
	}

	void showProblemInfo() {
		Intent i = new Intent(this, ActivityInfoView.class);
		i.putExtra("position", pagerPosition);
		startActivity(i);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe in the pager moves the shared index, and the steps below bring the title, list
		// and menu in line with it.
		pagerPosition = position;
		// Set title
		getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);
		// Highlight list position
		listFrag.setHighlight(pagerPosition);
		// Set visibility of list
		listFrag.setSelection(pagerPosition);
		// Bookmark icon highlight
		supportInvalidateOptionsMenu();
	}
}
