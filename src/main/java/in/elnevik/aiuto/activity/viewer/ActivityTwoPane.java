/*
 * Two-pane browser for one category. onCreate loads the category's items from AiutoDatabase into
 * the shared ListItems.items array and puts a ContentListFragment in layout1; a ViewPager backed
 * by WebViewPagerAdapter shows the pages. pagerPosition is the single current index: list clicks,
 * pager swipes, the info-screen result and saved state all write it. The title, list highlight,
 * menu and bookmark action all read it. Each supportInvalidateOptionsMenu call rebuilds the menu
 * in onPrepareOptionsMenu, which also creates the pager on first use and syncs the list to
 * pagerPosition.
 */
package in.elnevik.aiuto.activity.viewer;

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

import in.elnevik.aiuto.adapters.WebViewPagerAdapter;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.AiutoDatabase;
import in.elnevik.aiuto.specifics.AdSetup;
import in.elnevik.aiuto.utils.CategoryHelper;
import in.elnevik.aiuto.utils.Preferences;

public class ActivityTwoPane extends SherlockFragmentActivity implements ContentListFragment.OnSomethingSelectedListener,ViewPager.OnPageChangeListener 
{
	/**
	 * Used only while loading items in onCreate; bookmarkPage opens its own local instance.
	 */
	AiutoDatabase adb;
	
	/**
	 * Category key from the intent. It selects which items are loaded and the long title shown.
	 */
	String category;
	
	ContentListFragment listFrag;
		
	WebViewPagerAdapter adapter;
	
	FragmentManager manager;
	
	ViewPager viewPager;
	
	Preferences preferences;
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	int pagerPosition=0; 
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	private final short INFO_REQUEST_CODE = 4637;
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	// AcivityHandler
	////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
    public void onCreate( Bundle savedInstanceState ) 
	{
		
		preferences = new Preferences(this);
		// Applied before super.onCreate so they are in effect when the base activity is created.
		preferences.applyActivityPreferences(this);
		
        super.onCreate( savedInstanceState );
        
        
        //	a. get things from intent
        Intent startingIntent = getIntent();
            	
    	category = startingIntent.getStringExtra("category"); 
    	// Start index from the intent, 0 if the extra is missing; a saved value overrides it
    	// below.
    	pagerPosition = startingIntent.getIntExtra("position", pagerPosition); 
    	// After a configuration change, the page shown last comes back.
    	if(savedInstanceState!=null)
    		pagerPosition = savedInstanceState.getInt("position", pagerPosition);
    	    	    	
    	setContentView(R.layout.linear_layout_2pane_horizontal);
    	
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
        
        // setting the title
        getSupportActionBar().setTitle(CategoryHelper.getLongCategoryName(this, category));
        
        /********************************************************************************************
        // STEPS:
        1. extract items from database and save them in ListItems.items
        2. create new ContentListFragment and pass it the category and list options
        	through a bundle and ContentListFragment.setArguments(Bundle)
        3. assign onClickListener, done by implementing OnSomethingSelected interface
        4. begin a transaction in FragmentManger and add ListFragment on layout1
        5. commmit the transaction and execute pending transactions
        */
        
        // 1
        adb = new AiutoDatabase(this);
        adb.open();
      
        // Replaces the shared array that ActivityCopy, ActivityInfoView and ContentViewFragment
        // index by position, so they all see this category's items.
        ListItems.items = adb.getDataItems(category, null);
                    
        adb.close();
        
        // 2
        Bundle argBundle = new Bundle();
       
        // These arguments are read in ContentListFragment.onCreate. The in-tab-view flag set to
        // true makes its setSelection scroll smoothly on Froyo and later.
        argBundle.putString("category", category );
        argBundle.putBoolean("pkey_show_desc",preferences.getListDescriptionPreference());
        argBundle.putBoolean("pkey_in_tab_veiw", true);
        
        // Built every time, but on recreation it is discarded in favour of the retained instance
        // found in layout1.
        listFrag = new ContentListFragment();
        listFrag.setArguments(argBundle);
        
        
        // 3
        // done by implementing on something selected see below
                
        // 4
        manager = getSupportFragmentManager();
                
        FragmentTransaction transaction = manager.beginTransaction();
        
        // The list is retained, so after a configuration change it is already in layout1.
        if(savedInstanceState==null)
        	transaction.add(R.id.layout1, listFrag);
        else
        	listFrag = (ContentListFragment)manager.findFragmentById(R.id.layout1);
        
        // 5
        transaction.commit();
        
        // Runs the add now, so the list fragment exists before onPrepareOptionsMenu calls
        // setHighlight and setSelection on it.
        manager.executePendingTransactions();
        
    	
    	new AdSetup(this); // this will set ad
				
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		
	}
	
	/**
	 * List-click callback. The list already highlighted the row itself, so the list is not
	 * re-highlighted here.
	 */
	@Override
	public void onSomethingSelected(int position)
	{
		pagerPosition = position;

		selectSomething(false);
		
	}
	
	/**
	 * Creates the pager on first use and moves it to pagerPosition. When highlightListItem is
	 * true, it also highlights that list row and scrolls to it.
	 */
	void selectSomething(boolean highlightListItem)
	{
		
			
			if(viewPager==null)
			{
				adapter = new WebViewPagerAdapter(manager);
				
		    	viewPager = (ViewPager)findViewById(R.id.pager);
		    	
		    	viewPager.setAdapter(adapter);
		    	
		    	viewPager.setOnPageChangeListener(this);
		    	
		    	viewPager.setCurrentItem(pagerPosition,true); // true for smooth scroll
		    	
		    	// Only the first creation sets the title here; later changes set it in
		    	// onPageSelected.
		    	getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);
			}
			
			// Without smooth scroll; when the pager was just created, this page is already
			// current.
			viewPager.setCurrentItem(pagerPosition);
			
			if(highlightListItem)
			{
				listFrag.setHighlight(pagerPosition);
				listFrag.setSelection(pagerPosition);
			}
			
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		
		return super.onCreateOptionsMenu(menu);
		
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		
		
		// Cleared first so repeated preparation does not stack duplicate items.
		menu.clear();
		
		if(ListItems.items!=null && ListItems.items.length>0)
		{
			int cType = CategoryHelper.categoryType(this, ListItems.items[pagerPosition].cat);
			
			// Category type 1 gets the programs menu, which holds the copy action; any other type
			// gets the reference menu.
			if(cType==1) // programs category
				getSupportMenuInflater().inflate(R.menu.programs, menu);
			else
				getSupportMenuInflater().inflate(R.menu.reference, menu);
			
			// bookmark add or bookmark remove
	        MenuItem bookmark=menu.findItem(R.id.action_bookmark);
	        
			// get resource to java code
	        Resources resources=getResources();
	       
	        String setLabel;
	        int bmIcon;
	        
	        // Label and star icon follow the current item's flag: bookmarked shows "remove" with
	        // the filled star.
	        if(ListItems.items[pagerPosition].isBookmarked==true)
	        {
	        	setLabel=resources.getString(R.string.bookmark_remove);
	        	bmIcon = R.drawable.ac_star_on;
	        }
	        else
	        {
	        	setLabel=resources.getString(R.string.bookmark_add);
	        	bmIcon = R.drawable.ac_star_off;
	        }
	        
	        bookmark.setTitle(setLabel);
	            bookmark.setIcon(bmIcon);
	        
	        
	        // Every menu refresh also creates the pager if needed and syncs the list with
	        // pagerPosition.
	        selectSomething(true);
	        
            
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		 // Handle item selection
	    switch (item.getItemId()) {
	    
	    case android.R.id.home:
        	finish();
        	break;
        	
	    case R.id.action_copy_to_clipboard:
        	Intent i = new Intent(this,   ActivityCopy.class);
        	// ActivityCopy gets only the index and reads the item from the shared array.
        	i.putExtra("position", pagerPosition);
        	startActivity(i);
        	break;
     
	    case R.id.action_problem_info:
	    	showProblemInfo();
	    	break;
	    case R.id.action_bookmark:
	    	bookmarkPage();
	    	break;
	    	
	    }

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Toggles the bookmark in the database and in the in-memory item, so the flag matches without
	 * reloading. Invalidating the menu then makes onPrepareOptionsMenu swap the label and icon.
	 */
	void bookmarkPage()
	{
		AiutoDatabase adb = new AiutoDatabase(this);
		adb.open();
		
		String id = ListItems.items[pagerPosition].id;
        
        String message=null;
        
        if(ListItems.items[pagerPosition].isBookmarked==true)
        {
        	adb.removeBookmark(id);
        	message = getResources().getString(R.string.bookmark_removed);
        	
        	ListItems.items[pagerPosition].isBookmarked = false;
        }
        else
        {	
            adb.addBookmark(ListItems.items[pagerPosition]);
            message = getResources().getString(R.string.bookmark_added);
            
            ListItems.items[pagerPosition].isBookmarked = true;
        }
        
        adb.close();
        
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        
        // update bookmark menu item
        supportInvalidateOptionsMenu();
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Read back in onCreate after a configuration change.
		outState.putInt("position", pagerPosition);
	}
	
	void showProblemInfo()
	{
		Intent i = new Intent(this, ActivityInfoView.class);
    	i.putExtra("position", pagerPosition);
    	// The request code lets onActivityResult recognise the index returned by the info screen.
    	startActivityForResult(i, INFO_REQUEST_CODE);
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// Activity Communication Handler
	////////////////////////////////////////////////////////////////////////////////////

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only results from the info screen are handled, and only a different, non-negative index
		// moves the pager. For example, opened at 2 and left at 6, the pager moves to 6 and
		// onPageSelected updates the title and list. A missing extra defaults to the current index
		// and changes nothing.
		if(requestCode == INFO_REQUEST_CODE)
		{
		    if(resultCode == RESULT_OK)
		    { 
		    	if(data!=null)
		    	{
		    		int tempPos = data.getIntExtra("position", pagerPosition);
		    	
		    		if(tempPos!=pagerPosition && tempPos>=0)
		    		{
		    			pagerPosition = tempPos;
		    			
		    			viewPager.setCurrentItem(pagerPosition,true);
		    			
		    		}
		    	}
		    }
		}
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// page change listener callback functions
	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	
	}

	/**
	 * Swipe callback: updates the title and the list's highlight and scroll position. The menu is
	 * then refreshed so the bookmark label matches the new item.
	 */
	@Override
	public void onPageSelected(int position)
	{
		pagerPosition = position;
		
		getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);
		
		listFrag.setHighlight(pagerPosition);
		
		listFrag.setSelection(pagerPosition);
		
		// update title of bookmark
        supportInvalidateOptionsMenu();
		
	}
	
}
