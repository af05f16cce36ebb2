/*
 * Shows the shared item array one page per item, starting at the "position" extra, and keeps
 * pagerPosition on the page in front. The title and the options menu follow that page:
 * onPageSelected updates pagerPosition and invalidates the menu, and onPrepareOptionsMenu rebuilds
 * it from the item's category type and bookmark flag. The copy and info screens get only that
 * index, so they show this page's item only while ListItems.items is unchanged.
 */
package in.elnevik.aiuto.activity.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import in.elnevik.aiuto.adapters.WebViewPagerAdapter;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.AiutoDatabase;
import in.elnevik.aiuto.specifics.AdSetup;
import in.elnevik.aiuto.utils.CategoryHelper;
import in.elnevik.aiuto.utils.Preferences;

/**
 * Single-pane page view: pages through ListItems.items, as the caller left them, from "position".
 */
public class ActivityContentView extends SherlockFragmentActivity implements ViewPager.OnPageChangeListener
{
	ViewPager viewPager;

	Preferences preferences;

	/**
	 * Index into ListItems.items of the page in front. It stays 0 when the intent carries no
	 * "position" extra.
	 */
	int pagerPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		preferences = new Preferences(this);
		preferences.applyActivityPreferences(this);

		super.onCreate(savedInstanceState);

		// The default is the field's initial 0. An index outside the array makes the title lookup
		// below throw.
		pagerPosition = getIntent().getIntExtra("position", pagerPosition);

		setContentView(R.layout.linear_layout_view_pager);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);

		viewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter fixes its page count from ListItems.items as it is at this moment.
		viewPager.setAdapter(new WebViewPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(pagerPosition);

		new AdSetup(this); // this will set ad
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Rebuilt on every preparation: the items follow the current page's category and bookmark.
		menu.clear();

		// Type 1 gets the programs menu, and any other value, such as 0, gets the reference one.
		// Both must contain action_bookmark, because the lookup below dereferences it without a
		// null check.
		if (CategoryHelper.categoryType(this, ListItems.items[pagerPosition].cat) == 1) // programs category
			getSupportMenuInflater().inflate(R.menu.programs, menu);
		else
			getSupportMenuInflater().inflate(R.menu.reference, menu);

		MenuItem bookmark = menu.findItem(R.id.action_bookmark);
		if (ListItems.items[pagerPosition].isBookmarked)
		{
			bookmark.setTitle(R.string.bookmark_remove);
			bookmark.setIcon(R.drawable.ac_star_on);
		}
		else
		{
			bookmark.setTitle(R.string.bookmark_add);
			bookmark.setIcon(R.drawable.ac_star_off);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		case R.id.action_copy_to_clipboard:
			// Only the index is passed, so the started screen must resolve it against the same
			// array.
			startActivity(new Intent(this, ActivityCopy.class).putExtra("position", pagerPosition));
			break;

		case R.id.action_problem_info:
			startActivity(new Intent(this, ActivityInfoView.class).putExtra("position", pagerPosition));
			break;

		case R.id.action_bookmark:
			bookmarkPage();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Toggles the current item's bookmark in the database and in ListItems.items, then redraws the
	 * menu.
	 */
	void bookmarkPage()
	{
		AiutoDatabase adb = new AiutoDatabase(this);
		adb.open();

		int message;
		if (ListItems.items[pagerPosition].isBookmarked)
		{
			adb.removeBookmark(ListItems.items[pagerPosition].id);
			message = R.string.bookmark_removed;
		}
		else
		{
			adb.addBookmark(ListItems.items[pagerPosition]);
			message = R.string.bookmark_added;
		}
		// The in-memory flag is flipped after the database write. The menu redrawn below, and any
		// adapter holding this same array, then show the new state without a reload.
		ListItems.items[pagerPosition].isBookmarked = !ListItems.items[pagerPosition].isBookmarked;

		adb.close();

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

		// Prepares the menu again, so onPrepareOptionsMenu swaps the star and the title.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Updated first, so the title and the menu rebuilt below read the newly shown item.
		pagerPosition = position;

		getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);

		// update title of bookmark
		supportInvalidateOptionsMenu();
	}
}
