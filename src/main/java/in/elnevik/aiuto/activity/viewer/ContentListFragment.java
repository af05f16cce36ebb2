/*
 * Retained list fragment that reports row clicks to its host through OnSomethingSelectedListener
 * and keeps one highlighted row in Adapter_TwoItems. onAttach binds the host, which must implement
 * the interface. onCreate reads the description and tab-view flags from its arguments and builds
 * the adapter once. setSelection highlights a row and scrolls to it after pending layout.
 */
package in.elnevik.aiuto.activity.viewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import in.elnevik.aiuto.adapters.Adapter_TwoItems;

public class ContentListFragment extends SherlockListFragment 
{
	Adapter_TwoItems adapter;
	
	private boolean showDescriptions = true;
	
	/**
	 * When true, setSelection scrolls smoothly instead of jumping, on Froyo and later.
	 */
	private boolean inTabView = false;
	
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		try
		{
			// The host must implement the callback; otherwise a ClassCastException is thrown
			// naming the activity.
			somethingSelectedListener = (OnSomethingSelectedListener)activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnSomethingSelectedListener.");
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
// Interface for call back
// ///////////////////////////////////////////////////////////////////////////////////////////////////

public interface OnSomethingSelectedListener
{
	void onSomethingSelected(int position);
}

private OnSomethingSelectedListener somethingSelectedListener;

	
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // Survives configuration changes together with its adapter. ActivityTwoPane depends on
        // this to find the existing instance in layout1, and onAttach rebinds the listener to the
        // new activity.
        setRetainInstance(true);
        
        // Arguments must be set before this runs; a missing key reads as false.
        showDescriptions = getArguments().getBoolean("pkey_show_desc");
        inTabView = getArguments().getBoolean("pkey_in_tab_veiw");
        
        adapter = new Adapter_TwoItems(getActivity(),showDescriptions);  
        
        setListAdapter(adapter);
        
	}

	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		getListView().setFastScrollEnabled(true);
		
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
	}
	
	
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		
		// The host is told first, then the row is highlighted locally.
		somethingSelectedListener.onSomethingSelected(position);
		
		setHighlight(position);
		
		
		
	}
	
	/**
	 * Marks the row in the adapter and redraws the list.
	 */
	public void setHighlight(int position)
	{
		adapter.highlightItem(position);
		adapter.notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	public void setSelection(final int position)
	{
		setHighlight(position);
		
		// Posted so the scroll runs after the list has handled pending layout, for example right
		// after creation or a highlight change.
		getListView().post( new Runnable(){
		        public void run() {
		                
		        	// smoothScrollToPosition exists only from Froyo, hence the version check and
		        	// the lint suppression. Outside tab view the list always jumps.
		        	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO || ! inTabView)
		        		getListView().setSelection(position);
		                else
		                {
		                	getListView().smoothScrollToPosition(position);
		                }
		        }
		 });
	}
		
	protected void notifyDataSetChanged()
	{
		adapter.notifyDataSetChanged();
	}
}
