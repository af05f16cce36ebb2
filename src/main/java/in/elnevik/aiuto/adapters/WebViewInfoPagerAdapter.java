package in.elnevik.aiuto.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import in.elnevik.aiuto.activity.viewer.ListItems;
import in.elnevik.aiuto.database.DataItem;

/**
 * One info page, the item's title and description, per entry of ListItems.items.
 */
public class WebViewInfoPagerAdapter extends FragmentStatePagerAdapter {
	private final int count;

	public WebViewInfoPagerAdapter(FragmentManager manager) {
		super(manager);
		count = ListItems.items.length;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		InfoFragment page = new InfoFragment();
		page.setArguments(args);
		return page;
	}

	@Override
	public int getCount() {
		return count;
	}

	public static class InfoFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			DataItem item = ListItems.items[getArguments().getInt("position")];
			WebView webView = new WebView(getActivity());
			webView.loadDataWithBaseURL(null, "<h2>" + item.title + "</h2><p>" + item.desc + "</p>",
					"text/html", "UTF-8", null);
			return webView;
		}
	}
}
