/*
 * One pager page: a full-size WebView that shows the item at the "position" argument in
 * ListItems.items. loadPageFromList reads the item's asset HTML plus a theme-specific head file
 * from the same category folder and puts the head before the body. It loads the result with the
 * category folder as base URL so relative references resolve there. The theme preference read in
 * onCreate decides both the head file and the background colour.
 */
package in.elnevik.aiuto.activity.viewer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragment;

import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.utils.Preferences;

import java.io.IOException;
import java.io.InputStream;

public class ContentViewFragment extends SherlockFragment  {
	
	WebView webView;
	
	Preferences preferences;
	
	/////////////////////////////////////////////////////////////////////////////////////
	
	int theme;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        preferences = new Preferences(getActivity());
		
		theme = preferences.getThemePreference();
        
	}

	
	@SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
        super.onCreateView(inflater,container,savedInstanceState);
        
        // setup webview and load page
        webView = new WebView(this.getActivity());
        
        webView.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) );
        
        
        Bundle args = getArguments();
        // Without arguments no page is loaded and the WebView stays empty.
        if(args!=null)
        {
        	int position = args.getInt("position", 0);
        	
        	loadPageFromList(position);
        }
        
        webView.getSettings().setDefaultFontSize(preferences.getTextSizePreference());
        
        
   		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        
   		// disable long press
		
		webView.setOnLongClickListener(new View.OnLongClickListener()
		{
			
			@Override
			public boolean onLongClick(View v)
			{
				return true;
			}
		});
						
		if(theme==1) // dark theme
			webView.setBackgroundColor(getResources().getColor(R.color.black));
        
        return webView;
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		 
	}
	
	/**
	 * Returns quietly when the array is null or empty; otherwise position must be a valid index.
	 */
	public void loadPageFromList(int position)
	{
		if(ListItems.items==null || ListItems.items.length==0)
			return;
		
		String category = ListItems.items[position].cat;
       	String id = ListItems.items[position].id;
        
       	// Used only by the fallback when building the inline page throws.
       	String pageAddress ="file:///android_asset/aiuto/"+category+"/"+id;
       	
        try
        {
        	// The trailing slash matters: with cat "c", "img.png" in the page resolves to
        	// aiuto/c/img.png.
        	String baseUrl = "file:///android_asset/aiuto/"+category+"/";
			
			// Empty defaults, so a failed read still loads whatever was read.
			String body = "", head = "";
			
			try
			{
				InputStream inputStream ;
				int size;
				byte[] buffer;
				
				//	get body
				inputStream = getActivity().getAssets().open("aiuto/"+category+"/"+id);
				
				size = inputStream.available();
				
				buffer = new byte[size];
				
				inputStream.read(buffer);
				inputStream.close();
				
				body = new String(buffer);
				
				// get head / header 
				
				inputStream = getActivity().getAssets().open("aiuto/"+category+"/head_light");	
				
				// The light head is opened first, then closed and replaced by the dark one when
				// theme is 1.
				if(theme==1) // dark theme
				{
						inputStream.close();
						inputStream = getActivity().getAssets().open("aiuto/"+category+"/head_dark");	
				}
				
				size = inputStream.available();
				
				buffer = new byte[size];
				
				inputStream.read(buffer);
				inputStream.close();
				
				head = new String(buffer);
				
			}
			catch (IOException e)
			{
				// Logged only, and whatever was read still loads; for example, if the head file is
				// missing the body shows alone.
				e.printStackTrace();
			}

			webView.loadDataWithBaseURL(baseUrl, head+body, "text/html", "UTF-8", null);
			
        }
        catch(Exception e)
        {
        	// Any other failure falls back to loading the asset URL directly, without a head file.
        	e.printStackTrace();
        	webView.loadUrl(pageAddress);
        }
		
	}
	
}
