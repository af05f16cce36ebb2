/*
 * Shows the program code from one content page in an editable text box so it can be copied or
 * shared. onCreate takes an item index from the intent and looks the item up in the shared static
 * ListItems.items array. A worker thread then opens the item's asset file, and Jericho collects
 * every element of class "programs" and renders the first one to plain text. When the thread ends,
 * backgroundThreadDone runs on the UI thread and shows that text. If several code blocks exist, an
 * action-bar spinner lets the user pick one, and showCode renders it on another worker thread. The
 * output and codesAvailable fields are written by the worker threads and read by the UI thread
 * only after a completion callback.
 */
package in.elnevik.aiuto.activity.viewer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import in.elnevik.aiuto.adapters.NavigationListAdapter;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.specifics.AdSetup;
import in.elnevik.aiuto.utils.NotifyingRunnable;
import in.elnevik.aiuto.utils.Preferences;
import in.elnevik.aiuto.utils.RunnableCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Renderer;
import net.htmlparser.jericho.Source;

public class ActivityCopy extends SherlockActivity{

	/**
	 * Held so the completion callback can dismiss it, and set to null after dismissal.
	 */
	ProgressDialog progress; 

	EditText editText;	

	IcsSpinner navigationSpinner;
	
	/**
	 * Filled on the worker thread. Its size later decides the layout: more than one block adds a
	 * picker, exactly one changes nothing, and none closes the activity.
	 */
	List<Element> codesAvailable; // html code parsed by Jericho

	/**
	 * Written by the worker threads and read by the UI callbacks and by shareCode. Sharing
	 * therefore sends the last rendered block, not edits made in editText.
	 */
	String output; // text output to display;

	Preferences preferences;
	
	/////////////////////////////////////////////////////////////////////////////////////
	
	int position=0;

	// ////////////////////////////////////////////////////////////////////////////////////////
	// ActivityHandler
	// ////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	
		// Preferences are applied before super.onCreate so they are already in effect when the
		// base activity is created.
		preferences = new Preferences(this);
		preferences.applyActivityPreferences(this);
		
		super.onCreate(savedInstanceState);

		position = getIntent().getIntExtra("position", 0);
		
		setContentView(R.layout.activity_edit_text);

		editText = (EditText) findViewById(R.id.editText);
		
		editText.setTextSize(preferences.getTextSizePreference());
		
		// Without the shared item array there is nothing to look up, so the activity closes at
		// once.
		if (ListItems.items == null)
		{
			finish();
		}
		else
		{
			
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			
			getSupportActionBar().setTitle("Copy: " + ListItems.items[position].title);

			getCodeForEditing();
			
			new AdSetup(this); // this will set ad
		}

	}

	/**
	 * Shows a progress dialog, then reads and renders the page on a worker thread. The listener
	 * hands the result to backgroundThreadDone on the UI thread, because views may only be touched
	 * there.
	 */
	private void getCodeForEditing()
	{	
		// show progress
		progress = ProgressDialog.show(this, "Please wait", "Preparing the program...");

		NotifyingRunnable runnable; // read the page in a background thread,
									// not in the main ui thread, so the ui
									// stays responsive

		runnable = new NotifyingRunnable() {
			@Override
			public void doRun()
			{
				InputStream inputStream = null;
				try
				{
					// Asset path built from the item's category and id; for example, cat "c" and
					// id "p1" give "aiuto/c/p1".
					String url = "aiuto/"+ ListItems.items[position].cat + "/" + ListItems.items[position].id;

					inputStream = getAssets().open(url);

					// The buffer is sized from available() and filled by a single read call.
					int size = inputStream.available();
					byte[] buffer = new byte[size];
					inputStream.read(buffer);
					inputStream.close();

					// Decoded with the platform default charset.
					String body = new String(buffer);

					// parse html source
					Source source = new Source(body);
					
					// Each element with class "programs" is one selectable code block, kept in
					// page order.
					codesAvailable = source.getAllElementsByClass("programs");
					
					
					// With no blocks, output keeps its previous value (null on the first load),
					// and backgroundThreadDone then closes the screen.
					if(codesAvailable.size()>0)
					{	
						Element fe = codesAvailable.get(0);
						
						Renderer r = new Renderer(fe);

						output = r.toString();
					}
					
				}
				catch (IOException e)
				{
					// A read failure is only logged, so codesAvailable and output keep whatever
					// they held before.
					e.printStackTrace();
				}

				return;
			}
		};
		runnable.addListener(new RunnableCompleteListener() {

			@Override
			public void notifyOnThreadComplete(Runnable runner)
			{
				// The listener is notified on the worker thread, so the UI update is posted to the
				// main thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run()
					{
						backgroundThreadDone();
					}
				});

			}
		});

		Thread thread = new Thread(runnable);
		thread.start();
	}
	private void backgroundThreadDone()
	{
		
		editText.setText(output); // update UI info
	
		if(progress!=null)
			progress.dismiss();
		
		progress = null;
		
		
		// With two or more blocks, a spinner of their titles becomes the custom action-bar view.
		if(codesAvailable.size()>1)
		{
			// get titles
			
			String[] codeTitles = new String[codesAvailable.size()];

			// Titles come from each element's data-title attribute, so spinner index i matches
			// codesAvailable index i.
			for(short i=0;i<codeTitles.length;i++)
				codeTitles[i] = codesAvailable.get(i).getAttributeValue("data-title");
			
			//////////////////////////////////////////////////////////////////////////////
			
			NavigationListAdapter navigationAdapter =new  NavigationListAdapter(this,codeTitles);
			
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View v = mInflater.inflate(R.layout.layout_actionbar, null);
			
			navigationSpinner = (IcsSpinner) v.findViewById(R.id.spinner1);
			
			navigationSpinner.setAdapter(navigationAdapter);
			
			IcsAdapterView.OnItemSelectedListener itemSelectedListener = new IcsAdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(IcsAdapterView<?> parent, View view,
						int position, long id) {
					
					    // This position parameter is the spinner index, not the field that indexes
					    // ListItems.items.
					    showCode(position);
					
				}
				
				@Override
				public void onNothingSelected(IcsAdapterView<?> parent) {
					
				}
			};
			navigationSpinner.setOnItemSelectedListener( itemSelectedListener);
			
			ActionBar actionBar = getSupportActionBar();
			
			actionBar.setCustomView(v);
            
			// setDisplayOptions with a single flag clears all the other display flags, so home and
			// home-as-up are switched back on below.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	        
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
	        
	        //////////////////////////////////////////////////////////////////////////////
		}
		else if(codesAvailable.size()<1)
		{
			// The page has no "programs" element, so the user is told and the screen closes.
			Toast.makeText(this, "There's no program code on the page you selected.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * Renders the block at index on a worker thread, then shows it and dismisses the dialog on the
	 * UI thread. The index must be valid for codesAvailable; the spinner only offers such indexes.
	 */
	private void showCode(final int index)
	{
		
		
		// show progress
		progress = ProgressDialog.show(this, "Please wait", "Preparing the program...");

		NotifyingRunnable runnable; // render the code in a background thread,
									// not in the main ui thread, so the ui
									// stays responsive

		runnable = new NotifyingRunnable() {
			@Override
			public void doRun()
			{
						
					Element fe = codesAvailable.get(index);
					
					Renderer r = new Renderer(fe);

					output = r.toString();
					
				return;
			}
		};
		runnable.addListener(new RunnableCompleteListener() {

			@Override
			public void notifyOnThreadComplete(Runnable runner)
			{
				runOnUiThread(new Runnable() {

					@Override
					public void run()
					{
						editText.setText(output); // update UI info
						
						if(progress!=null)
							progress.dismiss();
						
						progress = null;
					}
				});

			}
		});

		Thread thread = new Thread(runnable);
		thread.start();
	}

	/////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.copy_codes, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;	
		case R.id.action_copy_to_clipboard:
			// Copies the current text box content, including any edits the user made.
			ViewHelper.copyToClipboard(this, editText.getText().toString());
			break;
		case R.id.action_share:
			shareCode();
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends output as plain text through a chooser, with the item title as the subject. Any
	 * failure is only logged.
	 */
	private void shareCode()
	{
		  try {
		          // Create the text message with a string
		          Intent i = new Intent(Intent.ACTION_SEND);
		          i.setType("text/plain");
		          i.putExtra(android.content.Intent.EXTRA_TEXT, output);
		          i.putExtra(Intent.EXTRA_SUBJECT, ListItems.items[position].title);
		          startActivity(Intent.createChooser(i, "Share using"));
		      }
		      catch (Exception e) {
		          e.printStackTrace();
		      }
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
