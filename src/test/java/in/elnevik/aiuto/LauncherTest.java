package in.elnevik.aiuto;

import static in.elnevik.aiuto.Screens.selectCreated;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import in.elnevik.aiuto.activity.help.ActivityHelp;
import in.elnevik.aiuto.activity.main.ActivityMain;
import in.elnevik.aiuto.activity.search.ActivitySearch;
import in.elnevik.aiuto.activity.viewer.ActivityTwoPane;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.CopyOfAiutoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void startListsCategoriesAndImportsTheContent() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();

		ListView list = main.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Programs", list.getAdapter().getItem(0).toString());

		CopyOfAiutoDatabase db = new CopyOfAiutoDatabase(main).open();
		assertEquals(6, db.getTotalEntryCount());
		assertEquals("Print a string", db.search("programs", "DOS")[0].title);
		db.close();

		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityTwoPane.class.getName(), next.getComponent().getClassName());
		assertEquals("instructions", next.getStringExtra("category"));

		selectCreated(main, R.id.action_search);
		assertEquals(ActivitySearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		selectCreated(main, R.id.action_help);
		assertEquals(ActivityHelp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
