/*
 * Shows the bundled help page in a WebView, styled to match the current theme, and offers a
 * feedback action in the action bar. onCreate reads the theme and text size from Preferences.
 * loadHelpPage then reads the HTML asset and one of two stylesheet assets and gives their
 * concatenation to the WebView. The action bar title is built from the app name and the installed
 * version.
 */
package in.elnevik.aiuto.activity.help;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.specifics.AdSetup;
import in.elnevik.aiuto.utils.Preferences;

import java.io.IOException;
import java.io.InputStream;

public class ActivityHelp extends SherlockActivity{
	WebView				webView;
	/**
	 * Set from the theme preference in onCreate before loadHelpPage reads it; 1 selects the dark
	 * stylesheet and any other value the light one.
	 */
	int 				themeFlag = 0;
	Preferences			preferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		preferences = new Preferences(this);
		// Called before super.onCreate and setContentView, so whatever it applies to the activity
		// is in place before the layout is inflated.
		preferences.applyActivityPreferences(this);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_help);
		themeFlag = preferences.getThemePreference();
		
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultFontSize(preferences.getTextSizePreference());
		
		loadHelpPage();
		
		try{
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String appName = getResources().getString(R.string.app_name);
			// For example, name "App" and version "1.0" give the title "App 1.0 Free"; if the
			// package lookup fails, the default title stays.
			getSupportActionBar().setTitle(appName + " " + versionName + " " + "Free");
		}catch(Exception e){
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ac_help_dark);
		
		new AdSetup(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getSupportMenuInflater().inflate(R.menu.help, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		case R.id.action_feedback:
			Feedback.createFeedback(this);
			break;
		}
		// Both handled items still fall through to the superclass call.
		return super.onOptionsItemSelected(item);
	}
	
	void loadHelpPage(){
		try{
			String base_url = "file:///android_asset/aiuto/";
	        String html_data = "";
	        String css_data = "";
			try{
		        InputStream is = getAssets().open("aiuto/aiuto");
		        int size = is.available();
		        byte[] buffer = new byte[size];
		        is.read(buffer);
		        is.close();
		        html_data = new String(buffer);
		        
		        is = getAssets().open("aiuto/light");
		        // The light sheet is always opened first and is swapped for the dark one only when
		        // themeFlag is 1.
		        if(themeFlag == 1){
		        	is.close();
		        	is = getAssets().open("aiuto/dark");
		        }
		        buffer = new byte[is.available()];
		        is.read(buffer);
		        is.close();
		        css_data = new String(buffer);
			}catch(IOException e){
				e.printStackTrace();
			}
			// The stylesheet text goes in front of the HTML, and relative links resolve against
			// the aiuto asset folder. If an asset read fails, whatever was read so far is still
			// loaded, possibly as empty strings.
			webView.loadDataWithBaseURL(base_url, css_data + html_data, "text/html", "UTF-8", null);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
