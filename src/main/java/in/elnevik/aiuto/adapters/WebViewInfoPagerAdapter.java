/*
 * Reuses WebViewPagerAdapter's paging and its "position" argument, but overrides newPage to return
 * InfoFragment. That fragment builds a WebView holding the item's title as a heading and its
 * description as a paragraph.
 */
package in.elnevik.aiuto.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import in.elnevik.aiuto.activity.viewer.ListItems;
import in.elnevik.aiuto.database.DataItem;

/**
 * One info page, the item's title and description, per entry of ListItems.items.
 */
public class WebViewInfoPagerAdapter extends WebViewPagerAdapter {

	public WebViewInfoPagerAdapter(FragmentManager manager) {
		super(manager);
	}

	@Override
	protected Fragment newPage() {
		return new InfoFragment();
	}

	public static class InfoFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The item is looked up when the view is created, so it reflects ListItems.items at
			// that moment.
			DataItem item = ListItems.items[getArguments().getInt("position")];
			WebView webView = new WebView(getActivity());
			webView.loadDataWithBaseURL(null, "<h2>" + item.title + "</h2><p>" + item.desc + "</p>",
					"text/html", "UTF-8", null);
			return webView;
		}
	}
}
