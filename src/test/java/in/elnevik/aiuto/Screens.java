/*
 * Helpers shared by the screen tests. They start a screen the way the app would, read the HTML a
 * pager page last loaded, and drive ActionBarSherlock menus without a real action bar. Starting a
 * screen and selecting through select both end by idling the main looper, so posted work has run
 * before a test reads the result. There are two menu paths: select and preparedMenu go through
 * onPrepareOptionsMenu, while selectCreated goes through onCreatePanelMenu.
 */
package in.elnevik.aiuto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.actionbarsherlock.ActionBarSherlock.OnCreatePanelMenuListener;
import com.actionbarsherlock.ActionBarSherlock.OnMenuItemSelectedListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;

import in.elnevik.aiuto.activity.viewer.ActivityTwoPane;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts screens as the app does and reads what they show. */
class Screens {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass fills in the component on the caller's own intent, so callers can pass a bare
		// Intent that carries only extras.
		T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))
				.setup().get();
		// Runs anything the screen posted while starting, such as filling its pages, before the
		// activity is handed back.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	static ActivityTwoPane openCategory(String category) {
		return start(ActivityTwoPane.class, new Intent().putExtra("category", category));
	}

	static WebView page(ViewPager pager, int position) {
		// instantiateItem returns the fragment for that position. Its view must already exist,
		// with the WebView as the first child of its root.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
		return (WebView) ((ViewGroup) page.getView()).getChildAt(0);
	}

	static String pageData(ViewPager pager, int position) {
		// Gives the HTML string handed to the last loadDataWithBaseURL call as the shadow recorded
		// it, not anything rendered.
		return shadowOf(page(pager, position)).getLastLoadDataWithBaseURL().data;
	}

	/** ActionBarSherlock's menu, prepared by the activity as its action bar would. */
	static Menu preparedMenu(SherlockFragmentActivity activity) {
		// A new MenuBuilder is made on each call, so the items reflect the activity's state at
		// that moment.
		Menu menu = new MenuBuilder(activity);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** For the screens whose menu is made once, in onCreateOptionsMenu. */
	static <T extends Activity & OnCreatePanelMenuListener & OnMenuItemSelectedListener> void selectCreated(
			T activity, int itemId) {
		Menu menu = new MenuBuilder(activity);
		// Passes the options panel id as the action bar would. An id missing from the menu makes
		// findItem return null, and that null is what gets passed on.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
	}

	static void select(SherlockFragmentActivity activity, int itemId) {
		activity.onOptionsItemSelected(preparedMenu(activity).findItem(itemId));
		ShadowLooper.idleMainLooper();
	}
}
