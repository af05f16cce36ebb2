/*
 * Shows info pages for the items in the shared ListItems.items array in a swipeable ViewPager,
 * starting at the index passed in the intent. Each page change updates the title and replaces the
 * activity result with the new index. ActivityTwoPane, which starts this screen for a result, can
 * therefore follow to the same item when it closes. With a null or empty array the activity
 * finishes at once.
 */
package in.elnevik.aiuto.activity.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import in.elnevik.aiuto.adapters.WebViewInfoPagerAdapter;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.specifics.AdSetup;
import in.elnevik.aiuto.utils.Preferences;

public class ActivityInfoView extends SherlockFragmentActivity implements ViewPager.OnPageChangeListener 
{
	WebViewInfoPagerAdapter adapter;
	
	FragmentManager manager;
	
	ViewPager viewPager;
	
	Preferences preferences;
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	int pagerPosition=0; 
	
	int themeFlag;
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
    protected void onCreate( Bundle savedInstanceState ) 
	{
		preferences = new Preferences(this);
		
		// Applied before super.onCreate so the settings take effect when the base activity is
		// created.
		preferences.applyActivityPreferences(this);
		
        super.onCreate( savedInstanceState );
        
        themeFlag = preferences.getThemePreference();
        
        setContentView(R.layout.linear_layout_view_pager);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
        
        // Without items there are no pages and the title lookup would fail, so the screen closes
        // instead.
        if(ListItems.items!=null && ListItems.items.length>0)
        {
        	Intent startingIntent = getIntent();
        	// Falls back to 0 when the extra is missing.
        	pagerPosition = startingIntent.getIntExtra("position", pagerPosition); 
        	
        	//  setting the title
        	getSupportActionBar().setTitle(ListItems.items[pagerPosition].title);
          	
        	manager = getSupportFragmentManager();
        	
        	adapter = new WebViewInfoPagerAdapter(manager);
        	
        	viewPager = (ViewPager)findViewById(R.id.pager);
        	
        	viewPager.setAdapter(adapter);
        	
        	// The listener is registered before the start page is set. Moving to a different start
        	// page therefore also runs onPageSelected, which sets the "Info:" title and the
        	// result.
        	viewPager.setOnPageChangeListener(this);
        	
        	viewPager.setCurrentItem(pagerPosition,true); // true for smooth scroll

        	// Keeps two pages on each side of the current one alive.
        	viewPager.setOffscreenPageLimit(2);
        }
        else
        {
        	finish();
        }
    	
    	new AdSetup(this); // this will set ad
        
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		 // Handle item selection
	    switch (item.getItemId()) {
	    
	    case android.R.id.home:
	    	// Up closes this screen, and the caller receives the last result set.
	    	finish();
	    	break;
	    }

		return super.onOptionsItemSelected(item);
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
	 * Stores the new index, prefixes the title with "Info: " and replaces the result on every
	 * change, so the last page viewed wins. For example, opened at 3 and swiped to 5, the caller
	 * receives position 5.
	 */
	@Override
	public void onPageSelected(int position)
	{
		pagerPosition = position;
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		getSupportActionBar().setTitle("Info: "+ListItems.items[position].title);
		
		Intent i = new Intent();
        i.putExtra("position", pagerPosition);
        this.setResult(RESULT_OK, i);
		
	}
	
}
