/*
 * Drives the launcher screen under Robolectric. Starting it must list two categories and fill the
 * database with the bundled entries. A category tap and the search and help menu items must start
 * the matching screens. Choices made on the settings screen, reached from the menu, must carry
 * into a category screen started afterwards. The next screen is checked through the intent the
 * shadow activity records, since Robolectric records that intent but does not run the screen.
 */
package in.elnevik.aiuto;

import static in.elnevik.aiuto.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import in.elnevik.aiuto.activity.help.ActivityHelp;
import in.elnevik.aiuto.activity.main.ActivityMain;
import in.elnevik.aiuto.activity.search.ActivitySearch;
import in.elnevik.aiuto.activity.settings.ActivitySettings;
import in.elnevik.aiuto.activity.viewer.ActivityTwoPane;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.CopyOfAiutoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void startListsCategoriesAndImportsTheContent() {
		// setup() takes the activity through its start lifecycle. Nothing else in this test
		// imports content, so the entries counted below must have been imported during this call.
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

		ListView list = main.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Programs", list.getAdapter().getItem(0).toString());

		// Opens its own handle on the database instead of asking the activity. The total of 6
		// counts entries across every category, not only the first one listed.
		CopyOfAiutoDatabase db = new CopyOfAiutoDatabase(main).open();
		assertEquals(6, db.getTotalEntryCount());
		assertEquals("Print a string", db.search("programs", "DOS")[0].title);
		db.close();

		// Row 1 is the second category. It must map to the category key "instructions" in the
		// extra handed to the two-pane screen.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityTwoPane.class.getName(), next.getComponent().getClassName());
		assertEquals("instructions", next.getStringExtra("category"));

		// getNextStartedActivity takes the recorded intent off the queue. Because of that, each
		// check below sees only the intent started by the selection just made.
		selectCreated(main, R.id.action_search);
		assertEquals(ActivitySearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		selectCreated(main, R.id.action_help);
		assertEquals(ActivityHelp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsFromTheMenu_darkThemeAndTwoPaneReachTheNextScreens() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		selectCreated(main, R.id.action_settings);
		// The recorded intent is started by hand through start, because Robolectric does not
		// launch it on its own.
		ActivitySettings settings = start(ActivitySettings.class, shadowOf(main).getNextStartedActivity());

		ListView rows = settings.getListView();
		// Rows are checked by key in order, so the clicks below hit the right preferences:
		// position 0 is the theme and position 3 is two-pane.
		assertEquals(4, rows.getAdapter().getCount());
		String[] keys = { "pkey_theme", "pkey_text_size", "pkey_show_desc", "pkey_two_pane" };
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], ((Preference) rows.getAdapter().getItem(i)).getKey());

		// The theme row opens a list dialog. The looper is idled so the dialog exists before its
		// entry at index 1 is chosen. Row 3 toggles two-pane with a single click.
		shadowOf(rows).performItemClick(0);
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(rows).performItemClick(3);
		ShadowLooper.idleMainLooper();

		// A new category screen reads the saved choices when it starts, so both its activity theme
		// and its page head must reflect the theme picked above.
		ActivityTwoPane next = openCategory("instructions");
		assertEquals(R.style.Theme_Sherlock, next.getThemeResId());
		assertTrue(pageData((ViewPager) next.findViewById(R.id.pager), 0).startsWith("<style>body{color:#eee;background:#000}"));
		// With two-pane now on, the search screen must hold its own pager.
		assertNotNull(start(ActivitySearch.class, new Intent()).findViewById(R.id.pager));
	}
}
