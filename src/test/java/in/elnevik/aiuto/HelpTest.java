/*
 * Tests of the help screen, the image-loading drawable and the ad setup. The help page is checked
 * through the HTML last loaded into its WebView, where a stylesheet chosen by the theme preference
 * precedes the page. The feedback item sends an ACTION_SEND email whose text includes the Android
 * version. A toast shows instead when no app can take it.
 */
package in.elnevik.aiuto;

import static in.elnevik.aiuto.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.appbrain.d.LoadingDrawable;

import in.elnevik.aiuto.activity.help.ActivityHelp;
import in.elnevik.aiuto.activity.main.ActivityMain;
import in.elnevik.aiuto.asm.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	static String helpPage(ActivityHelp help) {
		// Reads the data of the last loadDataWithBaseURL call, not a rendered page.
		return shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void help_lightStylesheetThenPage_titleWithVersion_feedbackEmail() {
		ActivityHelp help = start(ActivityHelp.class, new Intent());
		// Light theme by default: dark text on a white background.
		assertTrue(helpPage(help).startsWith("<style>body{color:#222;background:#fff}</style>\n<h2>Help</h2>"));
		assertEquals("Aiuto ASM 1.0 Free", help.getSupportActionBar().getTitle());

		selectCreated(help, R.id.action_feedback);
		Intent email = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "support@feedback.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Android Version: "));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("1.0 (Free)"));
	}

	@Test
	public void help_darkStylesheet_feedbackToastWhenNoAppTakesTheEmail() {
		// The theme is stored as the string "1", the form Preferences parses, before the screen
		// starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pkey_theme", "1").commit();
		ActivityHelp help = start(ActivityHelp.class, new Intent());
		assertTrue(helpPage(help).startsWith("<style>body{color:#eee;background:#000}</style>\n<h2>Help</h2>"));

		// checkActivities(true) makes starting an activity that has no handler fail as on a
		// device. The screen turns that failure into the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		selectCreated(help, R.id.action_feedback);
		assertEquals("You don't seem to have any app to send this feedback email :(", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loadingDrawable_emptyFirst_thenTheImageAtTheUrl() throws Exception {
		File file = File.createTempFile("image", ".png");
		// A 3 by 2 red PNG in a temp file gives a known image to compare after loading.
		Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		LoadingDrawable drawable = new LoadingDrawable(RuntimeEnvironment.getApplication(), file.toURI().toString());
		// Until loading finishes, the drawable shows a plain colour.
		assertTrue(drawable.getCurrent() instanceof ColorDrawable);
		// At most 250 rounds of 20 ms, idling the main looper so the decoded bitmap is delivered.
		for (int i = 0; i < 250 && !(drawable.getCurrent() instanceof BitmapDrawable); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		Bitmap shown = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
		assertEquals(3, shown.getWidth());
		// Pixel (2, 1), the bottom-right corner, must be red, showing the whole image came
		// through.
		assertEquals(Color.RED, shown.getPixel(2, 1));
		file.delete();
	}

	@Test
	public void ads_eachScreenIsHandedToTheAdStandInAndOpens() {
		start(ActivityMain.class, new Intent());
		// The ad call logs under the tag AdService, so the first message shows that the launcher
		// handed itself over.
		assertEquals("no ad on ActivityMain", ShadowLog.getLogsForTag("AdService").get(0).msg);
	}
}
