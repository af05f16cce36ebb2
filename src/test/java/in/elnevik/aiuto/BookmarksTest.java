/*
 * Robolectric tests of bookmarking: toggling from a page's menu, the bookmarks list in one and two
 * panes, state after recreation, cursor cleanup, and the launcher's choice of bookmark screen.
 * Each test imports the bundled content first. Tests then add bookmarks straight through
 * AiutoDatabase, so they start from known rows, such as "instructions" item 0, MOV. Screens are
 * driven with helpers statically imported from Screens.
 */
package in.elnevik.aiuto;

import static in.elnevik.aiuto.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.Set;

import com.actionbarsherlock.view.MenuItem;

import in.elnevik.aiuto.activity.bookmarks.ActivityBookmarkTwoPane;
import in.elnevik.aiuto.activity.bookmarks.ActivityBookmarks;
import in.elnevik.aiuto.activity.main.ActivityMain;
import in.elnevik.aiuto.activity.viewer.ActivityContentView;
import in.elnevik.aiuto.activity.viewer.ActivityTwoPane;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.AiutoDatabase;
import in.elnevik.aiuto.database.DataItem;
import in.elnevik.aiuto.database.Databases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	Context app;

	/**
	 * Runs before each test, so every test finds the content tables filled.
	 */
	@Before
	public void importContent() {
		app = RuntimeEnvironment.getApplication();
		Databases.importContent(app);
	}

	/**
	 * Bookmarks the index-th item of a category directly in the database, bypassing any screen.
	 * For example, ("programs", 1) adds the second program.
	 */
	void bookmark(String category, int index) {
		AiutoDatabase db = new AiutoDatabase(app).open();
		db.addBookmark(db.getDataItems(category, null)[index]);
		db.close();
	}

	/**
	 * Reads the DataItem behind a row, so rows are checked by item title rather than by drawn
	 * text.
	 */
	static String title(ListView list, int row) {
		return ((DataItem) list.getAdapter().getItem(row)).title;
	}

	@Test
	public void toggleFromTheMenu_addsWithToastAndStar_thenRemoves() {
		ActivityTwoPane activity = openCategory("instructions");
		MenuItem item = preparedMenu(activity).findItem(R.id.action_bookmark);
		assertEquals("Add bookmark", item.getTitle());
		// getCreatedFromResId shows which drawable the menu set, here the empty star.
		assertEquals(R.drawable.ac_star_off, shadowOf(item.getIcon()).getCreatedFromResId());

		select(activity, R.id.action_bookmark);
		assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
		item = preparedMenu(activity).findItem(R.id.action_bookmark);
		assertEquals("Remove bookmark", item.getTitle());
		assertEquals(R.drawable.ac_star_on, shadowOf(item.getIcon()).getCreatedFromResId());
		AiutoDatabase db = new AiutoDatabase(app).open();
		// Checks both stores: the flag read back with the category, and the bookmark listing,
		// whose titles carry a short category prefix.
		assertTrue(db.getDataItems("instructions", null)[0].isBookmarked);
		assertEquals("[Instr] MOV", db.getAllBookmarked()[0].title);

		select(activity, R.id.action_bookmark);
		assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getAllBookmarked().length);
	}

	@Test
	public void bookmarksList_newestFirstWithShortCategory_tapOpensThePage() {
		bookmark("instructions", 0);
		bookmark("programs", 1);
		ActivityBookmarks activity = start(ActivityBookmarks.class, new Intent());
		ListView list = (ListView) activity.findViewById(android.R.id.list);

		assertEquals(2, list.getAdapter().getCount());
		// Added instructions first, then programs, the bookmarks come back newest first, so the
		// program is row 0.
		assertEquals("[Prog] Print a string", title(list, 0));
		assertEquals("[Instr] MOV", title(list, 1));

		// The click passes position 1, an index into the list shown rather than into a category.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityContentView.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("position", -1));
	}

	@Test
	public void bookmarksTwoPane_listBesideTheFirstPage() {
		bookmark("programs", 2);
		bookmark("instructions", 1);
		ActivityBookmarkTwoPane activity = start(ActivityBookmarkTwoPane.class, new Intent());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		// Newest first again: the instructions bookmark, added last, heads the list and gives the
		// title. Page 0 is its content, and page 1 the earlier program.
		assertEquals("[Instr] ADD", title((ListView) activity.findViewById(android.R.id.list), 0));
		assertEquals("[Instr] ADD", activity.getSupportActionBar().getTitle());
		assertTrue(pageData(pager, 0).contains("<h2>ADD destination, source</h2>"));
		pager.setCurrentItem(1);
		assertTrue(pageData(pager, 1).contains("<h2>Registers</h2>"));
	}

	@Test
	public void bookmarkScreens_afterRotation_keepOneListAndThePageShown() {
		bookmark("programs", 0);
		bookmark("programs", 1);
		ActivityController<ActivityBookmarkTwoPane> twoPane = Robolectric.buildActivity(ActivityBookmarkTwoPane.class)
				.setup();
		// Lets posted work run, so the pager and list exist before the page is changed.
		ShadowLooper.idleMainLooper();
		((ViewPager) twoPane.get().findViewById(R.id.pager)).setCurrentItem(1);
		// Destroys and rebuilds the activity as a rotation would. One child in layout1 and the
		// second page's title show that nothing was added twice and the page was kept.
		twoPane.recreate();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ((ViewGroup) twoPane.get().findViewById(R.id.layout1)).getChildCount());
		assertEquals("[Prog] Add two numbers", twoPane.get().getSupportActionBar().getTitle());

		ActivityController<ActivityBookmarks> single = Robolectric.buildActivity(ActivityBookmarks.class).setup();
		single.recreate();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ((ViewGroup) single.get().findViewById(R.id.linearLayout)).getChildCount());
	}

	@Test
	public void bookmarkFlagsOfACategory_leaveNoCursorOpen() throws Exception {
		bookmark("programs", 0);
		// Reads Robolectric's private set of open close guards by reflection. A cursor left
		// unclosed would leave one more entry after db.close.
		Field open = ShadowCloseGuard.class.getDeclaredField("openCloseGuards");
		open.setAccessible(true);
		int before = ((Set<?>) open.get(null)).size();
		AiutoDatabase db = new AiutoDatabase(app).open();
		assertTrue(db.getDataItems("programs", null)[0].isBookmarked);
		db.close();
		// Equal sizes mean that reading the bookmark flags closed every cursor it opened.
		assertEquals(before, ((Set<?>) open.get(null)).size());
	}

	@Test
	public void launcherPicksTheBookmarksScreenByTheTwoPanePreference() {
		ActivityMain main = start(ActivityMain.class, new Intent());
		// With the preference unset, its default of false picks the single-pane screen.
		selectCreated(main, R.id.action_bookmarks);
		assertEquals(ActivityBookmarks.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// commit writes synchronously. The same activity then picks the two-pane screen, which
		// shows the preference is read at selection time.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pkey_two_pane", true).commit();
		selectCreated(main, R.id.action_bookmarks);
		assertEquals(ActivityBookmarkTwoPane.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void removingFromThePageView_clearsTheListOnReturn_withTheEmptyToast() {
		bookmark("programs", 0);
		ActivityController<ActivityBookmarks> bookmarks = Robolectric.buildActivity(ActivityBookmarks.class).setup();
		ShadowLooper.idleMainLooper();
		// The page view gets only a position and reads the item from ListItems.items, which the
		// bookmarks screen filled.
		ActivityContentView page = start(ActivityContentView.class, new Intent().putExtra("position", 0));
		// Stopped like a screen in the background, so the later return runs its restart path.
		bookmarks.pause().stop();

		select(page, R.id.action_bookmark);
		assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());

		bookmarks.restart().start().resume();
		// After returning, the list must be reloaded from the database: it is empty and the
		// empty-list toast shows.
		ShadowLooper.idleMainLooper();
		assertEquals(0, ((ListView) bookmarks.get().findViewById(android.R.id.list)).getAdapter().getCount());
		assertEquals("List empty", ShadowToast.getTextOfLatestToast());
		// Confirms that the page's toggle reached the database, not just the array.
		assertFalse(new AiutoDatabase(app).open().getDataItems("programs", null)[0].isBookmarked);
	}

	@Test
	public void bookmarksTwoPane_withNoBookmarks_saysTheListIsEmpty() {
		ActivityBookmarkTwoPane activity = start(ActivityBookmarkTwoPane.class, new Intent());
		// The toast is checked after the menu is prepared, and the pager is left without an
		// adapter when nothing is bookmarked.
		preparedMenu(activity);
		assertEquals("List is empty", ShadowToast.getTextOfLatestToast());
		assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
	}
}
