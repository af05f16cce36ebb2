/*
 * Exercises the search screen against content imported before each test. A query typed and
 * submitted with the button fills the result list, and in two-pane mode also the pager beside it.
 * The helpers store the two-pane choice before the screen starts, then type, click and idle the
 * looper so that results exist before they are read. The tests cover matching, too-short and empty
 * queries, a query with no hits, and the single-pane hand-off to the page view.
 */
package in.elnevik.aiuto;

import static in.elnevik.aiuto.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import in.elnevik.aiuto.activity.search.ActivitySearch;
import in.elnevik.aiuto.activity.viewer.ActivityContentView;
import in.elnevik.aiuto.activity.viewer.ListItems;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.DataItem;
import in.elnevik.aiuto.database.Databases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void importContent() {
		// Runs before every test, so each screen finds content without first going through the
		// launcher.
		Databases.importContent(RuntimeEnvironment.getApplication());
	}

	static ActivitySearch openSearch(boolean twoPane, String category) {
		// commit writes at once, so the two-pane value is already stored when start creates the
		// screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pkey_two_pane", twoPane).commit();
		return start(ActivitySearch.class, new Intent().putExtra("category", category));
	}

	static void search(ActivitySearch activity, String query) {
		((EditText) activity.findViewById(R.id.etSearch)).setText(query);
		activity.findViewById(R.id.bSearch).performClick();
		// Idling lets any search work posted by the click finish before results are read.
		ShadowLooper.idleMainLooper();
	}

	static ListView results(ActivitySearch activity) {
		// The list is searched for only inside layout2.
		return (ListView) activity.findViewById(R.id.layout2).findViewById(android.R.id.list);
	}

	static String result(ActivitySearch activity, int row) {
		// The cast requires that every adapter item is a DataItem.
		return ((DataItem) results(activity).getAdapter().getItem(row)).title;
	}

	@Test
	public void twoPaneSearch_matchesTitleDescriptionOrKeywords_andOpensTheFirstResult() {
		ActivitySearch activity = openSearch(true, "instructions");
		search(activity, "the");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		// "the" matches two instructions, ADD and then JMP. In two-pane mode the first result is
		// already open, with its title and page shown, without any tap.
		assertEquals(2, results(activity).getAdapter().getCount());
		assertEquals("ADD", result(activity, 0));
		assertEquals("JMP", result(activity, 1));
		assertEquals("ADD", activity.getSupportActionBar().getTitle());
		assertTrue(pageData(pager, 0).contains("<h2>ADD destination, source</h2>"));

		// Tapping row 1 moves the pager to page 1, and the action bar title follows it.
		shadowOf(results(activity)).performItemClick(1);
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("JMP", activity.getSupportActionBar().getTitle());
		assertNotNull(preparedMenu(activity).findItem(R.id.action_bookmark));

		// Each new query replaces the previous results.
		search(activity, "jump");
		assertEquals("JMP", result(activity, 0));
		search(activity, "MOV");
		assertEquals("MOV", result(activity, 0));
	}

	@Test
	public void shortQueryOnlyWarns_emptyQueryDoesNothing() {
		ActivitySearch activity = openSearch(true, "instructions");
		// Two characters are too few: the search only shows a toast, and the static
		// ListItems.items it shares with the viewer stays empty.
		search(activity, "ad");
		assertEquals("Search string should be a bit longer!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ListItems.items.length);

		search(activity, "");
		// The toast count stays at 1, so an empty query shows no warning of its own.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(0, ListItems.items.length);
	}

	@Test
	public void searchWithNoMatch_listsNothingAndOffersNoBookmark() {
		ActivitySearch activity = openSearch(true, "programs");
		search(activity, "MOV");
		assertEquals(0, results(activity).getAdapter().getCount());
		// With no results, the bookmark item is left out of the menu.
		assertNull(preparedMenu(activity).findItem(R.id.action_bookmark));
	}

	@Test
	public void singlePane_tapOpensThePageView_andAnotherCategorySearchesAgain() {
		// Single-pane mode is stored, so a tap must open a separate screen.
		ActivitySearch activity = openSearch(false, "programs");
		search(activity, "add");
		assertEquals("Add two numbers", result(activity, 0));

		((Spinner) activity.findViewById(R.id.spCategory)).setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals("ADD", result(activity, 0));

		shadowOf(results(activity)).performItemClick(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityContentView.class.getName(), next.getComponent().getClassName());
		// Position is the tapped row. The default of -1 tells a missing extra apart from row 0.
		assertEquals(0, next.getIntExtra("position", -1));
	}
}
