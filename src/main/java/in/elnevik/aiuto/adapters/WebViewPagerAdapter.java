/*
 * Pages over ListItems.items. The page count is fixed at construction. Each page is a new fragment
 * told only its index through a "position" argument, which it resolves against the array itself.
 * Subclasses change what a page shows by overriding newPage.
 */
package in.elnevik.aiuto.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.elnevik.aiuto.activity.viewer.ContentViewFragment;
import in.elnevik.aiuto.activity.viewer.ListItems;

/**
 * One ContentViewFragment per entry of the ListItems.items of the time it was made.
 */
public class WebViewPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Fixed when the adapter is built, so assigning a longer or shorter array later does not
	 * change the page count.
	 */
	private final int count;

	public WebViewPagerAdapter(FragmentManager manager) {
		super(manager);
		count = ListItems.items.length;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		Fragment page = newPage();
		page.setArguments(args);
		return page;
	}

	/** The fragment that shows one item; getItem hands it its "position". */
	protected Fragment newPage() {
		return new ContentViewFragment();
	}

	@Override
	public int getCount() {
		return count;
	}
}
