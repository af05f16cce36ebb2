/*
 * Hosts the search form and the result list, and shows a chosen result either in a ViewPager on
 * the same screen or in a separate ActivityContentView. A search from SearchFragment reaches
 * onSearch, which clears and refills the shared static ListItems.items through
 * SearchResultFragment. A tapped row reaches onSomethingSelected. pagerPosition indexes that array
 * and ties together the action bar title, the bookmark star in the menu and the highlighted list
 * row, so every path that changes it ends by invalidating the options menu.
 */
package in.elnevik.aiuto.activity.search;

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

import in.elnevik.aiuto.activity.viewer.ActivityContentView;
import in.elnevik.aiuto.activity.viewer.ActivityInfoView;
import in.elnevik.aiuto.activity.viewer.ListItems;
import in.elnevik.aiuto.adapters.WebViewPagerAdapter;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.AiutoDatabase;
import in.elnevik.aiuto.specifics.AdSetup;
import in.elnevik.aiuto.utils.Preferences;

public class ActivitySearch extends SherlockFragmentActivity implements SearchResultFragment.OnSomethingSelectedListener, SearchFragment.OnSearchListener, ViewPager.OnPageChangeListener{
	FragmentManager		manager;
	FragmentTransaction	transaction;
	SearchResultFragment resultFrag;
	SearchFragment 		searchFrag;
	
	ViewPager          	viewPager;
    WebViewPagerAdapter adapter;
    
    /**
     * True when the layout with the pager is used; this decides whether results open in place or
     * in a new activity.
     */
    boolean				useTabLayout	= false;
    /**
     * Index into ListItems.items of the result now shown; it is moved only by openResult and by
     * page swipes.
     */
    int					pagerPosition	= 0;
    Preferences 		preferences;
    
	@Override
    public void onCreate(Bundle savedInstanceState){
		preferences = new Preferences(this);
    	preferences.applyActivityPreferences(this);
    	
		super.onCreate(savedInstanceState);
		
		useTabLayout = preferences.getTwoPaneLayoutPreference();
		
		if(useTabLayout){
			setContentView(R.layout.linear_layout_3pane_search);
		}else{
			setContentView(R.layout.linear_layout_2pane_vertical);
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		
		// After a restart the fragment manager restores fragments added under these tags, so new
		// ones are created and added only when none are found, which avoids duplicates.
		resultFrag = (SearchResultFragment) manager.findFragmentByTag("resultFrag");
		if(resultFrag == null){
			resultFrag = new SearchResultFragment();
			transaction.add(R.id.layout2, resultFrag, "resultFrag");
		}
		
		searchFrag = (SearchFragment) manager.findFragmentByTag("searchFrag");
		if(searchFrag == null){
			searchFrag = new SearchFragment();
			try{
				Bundle fragArgs = new Bundle();
				// The optional category extra preselects the spinner; without it the stored
				// argument is null.
				fragArgs.putString("category", getIntent().getStringExtra("category"));
				searchFrag.setArguments(fragArgs);
			}catch(Exception e){
			}
			transaction.add(R.id.layout1, searchFrag, "searchFrag");
		}
		
		// A single commit adds whichever of the two fragments were missing.
		transaction.commit();
		
		new AdSetup(this);
    }
	
	@Override
    public void onResume(){
		super.onResume();
		
		// In pager mode the title follows the shown result instead.
		if(!useTabLayout){
			getSupportActionBar().setTitle(getResources().getString(R.string.action_search));
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu){
    	return super.onCreateOptionsMenu(menu);
    }
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu){
		// The menu is rebuilt on every invalidation; with no results it stays empty, so there is
		// no bookmark item to press.
		menu.clear();
		
		if(ListItems.items.length > 0){
			getSupportMenuInflater().inflate(R.menu.search, menu);
			
			MenuItem  actionBookmark = menu.findItem(R.id.action_bookmark);
			Resources resources = getResources();
			
			String mTitle = "";
			int mIcon = 0;
			
			// Example: for a result whose isBookmarked is true, the menu shows the remove title
			// and the filled star. Pressing it runs bookmarkPage, which clears the flag and
			// invalidates the menu, so the next pass shows the add title and the empty star.
			if(ListItems.items[pagerPosition].isBookmarked){
				mTitle = resources.getString(R.string.bookmark_remove);
				mIcon  = R.drawable.ac_star_on;
			}else{
				mTitle = resources.getString(R.string.bookmark_add);
				mIcon  = R.drawable.ac_star_off;
			}
			
			actionBookmark.setTitle(mTitle);
			actionBookmark.setIcon(mIcon);
		}
		
		return super.onPrepareOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){ 
			case android.R.id.home:
				this.finish();
			break;
			
			case R.id.action_bookmark:
				bookmarkPage();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	void bookmarkPage(){
		AiutoDatabase	adb = new AiutoDatabase(this);
		adb.open();
		
		String id = "", msg = "";
		
		// Toggles the bookmark of the current result in the database and mirrors the change on the
		// in-memory item, so the menu can read the state without a query.
		id = ListItems.items[pagerPosition].id;
		if(ListItems.items[pagerPosition].isBookmarked){
			adb.removeBookmark(id);
			msg = getResources().getString(R.string.bookmark_removed);
			ListItems.items[pagerPosition].isBookmarked = false;
		}else{
			adb.addBookmark(ListItems.items[pagerPosition]);
			msg = getResources().getString(R.string.bookmark_added);
			ListItems.items[pagerPosition].isBookmarked = true;
		}
		
		adb.close();
		
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		
		// Redraws the star to match the new state.
		supportInvalidateOptionsMenu();
	}
    
    void showProblemInfo(){
		Intent i = new Intent(this, ActivityInfoView.class);
		i.putExtra("position", pagerPosition);
		startActivity(i);
	}
    
	@Override
	public void onSomethingSelected(int position){
		openResult(position);
		getSupportActionBar().setTitle(ListItems.items[position].title);
	}
	
	@Override
	public void onSearch(String category, String queryWord){
		// Clear the results and refresh the menu.
		resultFrag.setEmptyAdapter();
		
		// This runs while the list is empty, which drops the bookmark item from the menu.
		supportInvalidateOptionsMenu();
		
		// Fetch the matching problems and update the views.
		resultFrag.fetchResults(category, queryWord);
		// In pager mode the first hit opens at once; in the other layout results wait for a tap.
		if(useTabLayout && ListItems.items.length > 0){
			openResult(0);
		}
	}
	
	public void openResult(int position){
		if(useTabLayout){
			pagerPosition = position;
			
			if(viewPager == null){
				viewPager = (ViewPager) findViewById(R.id.pager);
				viewPager.setOffscreenPageLimit(2);
			}
			
			// A fresh adapter each time lets the pager reflect the array filled by the latest
			// search; the offscreen limit of 2 keeps two pages alive on each side of the current
			// one.
			adapter = new WebViewPagerAdapter(manager);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(pagerPosition, true);
			
			getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);
			viewPager.setCurrentItem(pagerPosition);
			
			supportInvalidateOptionsMenu();
		}else{
			Intent i = new Intent(this, ActivityContentView.class);
			// The position is passed as an index into ListItems.items.
			i.putExtra("position", position);
			startActivity(i);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state){}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}

	@Override
	public void onPageSelected(int position){
		// Keeps the list and menu in step with a swipe: the row for the new page is highlighted
		// and scrolled into view, and the star is redrawn for that item.
		pagerPosition = position;
		getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);
		resultFrag.setHighlight(pagerPosition);
		resultFrag.setSelection(pagerPosition);
		supportInvalidateOptionsMenu();
	}
	
}
