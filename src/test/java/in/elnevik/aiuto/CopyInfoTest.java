/*
 * Tests of the two screens a program page opens from its menu: the copy screen, whose code arrives
 * from a worker thread, and the info pager. Each test opens the programs category after importing
 * content. Items 0 and 1 hold code, while item 2, Registers, holds none. Screens are started from
 * the very intent the category screen sent, so extras such as "position" arrive as the app sets
 * them.
 */
package in.elnevik.aiuto;

import static in.elnevik.aiuto.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.actionbarsherlock.internal.widget.IcsSpinner;

import in.elnevik.aiuto.activity.viewer.ActivityCopy;
import in.elnevik.aiuto.activity.viewer.ActivityInfoView;
import in.elnevik.aiuto.activity.viewer.ActivityTwoPane;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.Databases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CopyInfoTest {
	ActivityTwoPane programs;

	@Before
	public void openPrograms() {
		Databases.importContent(RuntimeEnvironment.getApplication());
		programs = openCategory("programs");
	}

	/** Opens the page at position and picks the menu item that starts the screen asked for. */
	<T extends Activity> T openFromMenu(int position, int itemId, Class<T> type) {
		ViewPager pager = (ViewPager) programs.findViewById(R.id.pager);
		// The menu acts on the page in front, so the pager is moved first.
		pager.setCurrentItem(position);
		select(programs, itemId);
		Intent intent = shadowOf(programs).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Lets ActivityCopy's worker thread finish and its result reach the main thread. */
	static String editorTextOnceReady(ActivityCopy copy, String previous) throws InterruptedException {
		EditText editor = (EditText) copy.findViewById(R.id.editText);
		// Up to 250 rounds of 20 ms, about 5 s. The sleep lets the worker run, and idling the
		// looper delivers its result. The loop stops once the text differs from previous or the
		// screen is finishing.
		for (int i = 0; i < 250 && editor.getText().toString().equals(previous) && !copy.isFinishing(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Trimmed, so whitespace around the stored code does not affect comparisons.
		return editor.getText().toString().trim();
	}

	@Test
	public void copyProgram_showsTheCode_copiesAndShares() throws Exception {
		ActivityCopy copy = openFromMenu(1, R.id.action_copy_to_clipboard, ActivityCopy.class);
		String code = editorTextOnceReady(copy, "");
		assertTrue(code.startsWith("MSG DB 'Hello$'"));
		assertTrue(code.endsWith("INT 21h"));

		selectCreated(copy, R.id.action_copy_to_clipboard);
		ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard must hold exactly the code shown, compared trimmed.
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());

		selectCreated(copy, R.id.action_share);
		Intent chooser = shadowOf(copy).getNextStartedActivity();
		// Sharing goes through a chooser whose EXTRA_INTENT is the actual ACTION_SEND, with the
		// program title as subject.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Print a string", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(code, share.getStringExtra(Intent.EXTRA_TEXT).trim());
	}

	@Test
	public void severalPrograms_theSpinnerSwitchesTheCode() throws Exception {
		ActivityCopy copy = openFromMenu(0, R.id.action_copy_to_clipboard, ActivityCopy.class);
		String first = editorTextOnceReady(copy, "");
		assertTrue(first.startsWith("MOV AL, 5"));

		// A page with several programs puts a spinner, one entry per program, in the action bar's
		// custom view.
		IcsSpinner spinner = (IcsSpinner) copy.getSupportActionBar().getCustomView();
		assertEquals(2, spinner.getAdapter().getCount());
		assertEquals("Add from memory", spinner.getAdapter().getItem(1));
		spinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		// Waits for text different from the first program's, because the new code arrives
		// asynchronously.
		assertTrue(editorTextOnceReady(copy, first).startsWith("NUM DB 3"));
	}

	@Test
	public void pageWithoutCode_toastsAndCloses() throws Exception {
		ActivityCopy copy = openFromMenu(2, R.id.action_copy_to_clipboard, ActivityCopy.class);
		// Page 2 has no code, so the wait ends when the screen starts finishing, after its toast.
		editorTextOnceReady(copy, "");
		assertEquals("There's no program code on the page you selected.", ShadowToast.getTextOfLatestToast());
		assertTrue(copy.isFinishing());
	}

	@Test
	public void problemInfo_pagesFromThePosition_andHandsTheLastPageBack() {
		ActivityInfoView info = openFromMenu(1, R.id.action_problem_info, ActivityInfoView.class);
		ViewPager infoPager = (ViewPager) info.findViewById(R.id.pager);
		// The info pager opens at the position sent, 1.
		assertEquals(1, infoPager.getCurrentItem());
		assertTrue(pageData(infoPager, 1).contains("Print a string"));
		assertTrue(pageData(infoPager, 1).contains("Writes a message to the screen with DOS"));

		infoPager.setCurrentItem(2);
		assertEquals("Info: Registers", info.getSupportActionBar().getTitle());
		// Paging alone sets RESULT_OK, and the result intent carries the page shown.
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

		// Replays the result to the category screen by hand, against the request that started the
		// info screen. The category pager then follows to page 2.
		shadowOf(programs).receiveResult(shadowOf(programs).getNextStartedActivityForResult().intent,
				shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals(2, ((ViewPager) programs.findViewById(R.id.pager)).getCurrentItem());
	}
}
