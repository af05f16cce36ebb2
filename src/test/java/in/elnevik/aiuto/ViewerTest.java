/*
 * Checks the category browser and the single-pane page view against content imported fresh for
 * each test. It covers the entry list, the pages in a ViewPager, the highlight on the row of the
 * page shown, and the action bar title following the page. Preferences written before a screen
 * starts set its theme, text size and description rows. Their effect is read from the WebView load
 * the shadow recorded. One test rebuilds the screen as on rotation and checks that a single list
 * still tracks the pager.
 */
package in.elnevik.aiuto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static in.elnevik.aiuto.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import in.elnevik.aiuto.activity.viewer.ActivityContentView;
import in.elnevik.aiuto.activity.viewer.ActivityTwoPane;
import in.elnevik.aiuto.activity.viewer.ListItems;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.AiutoDatabase;
import in.elnevik.aiuto.database.Databases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	Context app;

	@Before
	public void importContent() {
		app = RuntimeEnvironment.getApplication();
		Databases.importContent(app);
	}

	boolean highlighted(ListView list, int row) {
		// getChildAt counts only the rows laid out at that moment, so row equals adapter position
		// only while the list is not scrolled. The background must be a ColorDrawable, or the cast
		// throws.
		ColorDrawable background = (ColorDrawable) list.getChildAt(row).getBackground();
		// A row counts as highlighted only when its color equals R.color.highlight as resolved
		// from the app's resources.
		return background.getColor() == app.getResources().getColor(R.color.highlight);
	}

	@Test
	public void browseCategory_tapShowsThePage_swipeMovesHighlightAndTitle() {
		ActivityTwoPane activity = openCategory("programs");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		// The programs category holds three entries. Descriptions are shown by default, so text2
		// is visible.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getChildAt(1);
		assertEquals("Print a string", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(android.R.id.text2).getVisibility());

		// A tap on row 2 must move the pager, load that entry's page and highlight that row.
		shadowOf(list).performItemClick(2);
		ShadowLooper.idleMainLooper();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(pageData(pager, 2).contains("<h2>Registers</h2>"));
		assertTrue(highlighted(list, 2));

		// Changing the page from code, as a swipe would, must move the highlight from row 2 to row
		// 1 and update the title.
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals("Print a string", activity.getSupportActionBar().getTitle());
		assertTrue(highlighted(list, 1));
		assertTrue(!highlighted(list, 2));
	}

	@Test
	public void browseCategory_afterRotation_oneListStillFollowsThePageShown() {
		// The controller is kept so the same screen can be recreated below.
		ActivityController<ActivityTwoPane> controller = Robolectric.buildActivity(ActivityTwoPane.class,
				new Intent(app, ActivityTwoPane.class).putExtra("category", "programs")).setup();
		ShadowLooper.idleMainLooper();
		((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);

		// recreate destroys and rebuilds the activity as a configuration change does. Page 2 and
		// its title must survive, and the list in the new activity must follow later page changes.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		ActivityTwoPane activity = controller.get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layout1)).getChildCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Registers", activity.getSupportActionBar().getTitle());

		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertTrue(highlighted(list, 1));
	}

	@Test
	public void readPage_lightHeadBeforeBody_textSizeFromPreference() {
		// The size is stored as a string, and the page must come out with the integer default font
		// size 21.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pkey_text_size", "21").commit();
		ViewPager pager = (ViewPager) openCategory("instructions").findViewById(R.id.pager);

		ShadowWebView.LoadDataWithBaseURL load = shadowOf(page(pager, 0)).getLastLoadDataWithBaseURL();
		// Base URL is the category's asset folder, so relative links in the HTML resolve there.
		assertEquals("file:///android_asset/aiuto/instructions/", load.baseUrl);
		// With no theme stored, the page head matches the light theme and comes before the entry's
		// body.
		assertTrue(load.data.startsWith("<style>body{color:#222;background:#fff}"));
		assertTrue(load.data.contains("<h2>MOV destination, source</h2>"));
		assertEquals(21, page(pager, 0).getSettings().getDefaultFontSize());
	}

	@Test
	public void readPage_darkThemeTakesDarkHeadAndBlackBackground() {
		// Theme value "1" must switch the activity to Theme_Sherlock, the page head and the
		// WebView background together.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pkey_theme", "1").commit();
		ActivityTwoPane activity = openCategory("instructions");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		assertEquals(R.style.Theme_Sherlock, activity.getThemeResId());
		assertTrue(pageData(pager, 0).startsWith("<style>body{color:#eee;background:#000}"));
		assertEquals(Color.BLACK, shadowOf(page(pager, 0)).getBackgroundColor());
	}

	@Test
	public void listWithoutDescriptions_whenThePreferenceIsOff() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pkey_show_desc", false).commit();
		ListView list = (ListView) openCategory("programs").findViewById(android.R.id.list);

		// GONE rather than INVISIBLE, so the row keeps no space for the description.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(android.R.id.text2).getVisibility());
	}

	@Test
	public void menuByCategoryType_programsHaveCopyAndInfo_referenceHasOnlyTheBookmark() {
		// The menu depends on the category: programs offer copy and problem info, while
		// instructions offer the bookmark without copy.
		Menu programs = preparedMenu(openCategory("programs"));
		assertNotNull(programs.findItem(R.id.action_copy_to_clipboard));
		assertNotNull(programs.findItem(R.id.action_problem_info));

		Menu reference = preparedMenu(openCategory("instructions"));
		assertNotNull(reference.findItem(R.id.action_bookmark));
		assertNull(reference.findItem(R.id.action_copy_to_clipboard));
	}

	@Test
	public void singlePaneView_startsAtPosition_titleFollowsThePage() {
		// ActivityContentView takes its entries from the static ListItems.items, so the test fills
		// it before starting the screen.
		ListItems.items = new AiutoDatabase(app).open().getDataItems("programs", null);
		ActivityContentView activity = start(ActivityContentView.class, new Intent().putExtra("position", 1));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		assertEquals(1, pager.getCurrentItem());
		assertEquals("Print a string", activity.getSupportActionBar().getTitle());
		assertTrue(pageData(pager, 1).contains("<h2>Print a string</h2>"));

		// The title is checked with no looper idle, so it must change as soon as the page changes.
		pager.setCurrentItem(2);
		assertEquals("Registers", activity.getSupportActionBar().getTitle());
		assertNotNull(preparedMenu(activity).findItem(R.id.action_problem_info));
	}
}
