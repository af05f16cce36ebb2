/*
 * The result list for the search screen. fetchResults runs the database search, stores the hits in
 * the static ListItems.items (which the host activity also reads by index), and then binds a new
 * Adapter_TwoItems. setEmptyAdapter resets that array to empty in the same way. The host drives
 * highlighting and scrolling while paging, and row taps go back to it as a position.
 */
package in.elnevik.aiuto.activity.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import in.elnevik.aiuto.activity.viewer.ListItems;
import in.elnevik.aiuto.adapters.Adapter_TwoItems;
import in.elnevik.aiuto.database.AiutoDatabase;
import in.elnevik.aiuto.database.DataItem;

public class SearchResultFragment extends SherlockListFragment{
	Adapter_TwoItems		adapter;
	AiutoDatabase			aDb;
	
	private OnSomethingSelectedListener somethingSelectedListener;
	
    // Container Activity must implement this interface
    public interface OnSomethingSelectedListener{
        public void onSomethingSelected(int index);
    }
    
    @Override
    public void onAttach(Activity activity){
    	super.onAttach(activity);
        try{
            somethingSelectedListener = (OnSomethingSelectedListener) activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnSomethingSelectedListener.");
        }
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		aDb = new AiutoDatabase(getActivity());
    }
	
	@Override
	public void onViewCreated(android.view.View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		
		getListView().setFastScrollEnabled(true);
		getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		
		// The list starts empty, and ListItems.items is reset before any search runs.
		setEmptyAdapter();
	}
	
	public void setEmptyAdapter(){
		ListItems.items = new DataItem[0];
		adapter = new Adapter_TwoItems(getActivity(), true);
		setListAdapter(adapter);
	}
	
	@Override
    public void onListItemClick(ListView listView, View view, int position, long id){
		somethingSelectedListener.onSomethingSelected(position);
	}
	
	public void fetchResults(String category, String query){
		// The database is opened only for the query and closed straight after it.
		aDb.open();
		
		ListItems.items = aDb.search(category, query);
		
		aDb.close();
		
		adapter = new Adapter_TwoItems(getActivity(), true);
		setListAdapter(adapter);
	}
	
	public void setHighlight(int pagerPosition){
		adapter.highlightItem(pagerPosition);
		adapter.notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void setSelection(int position){
		// smoothScrollToPosition exists from API level 8; older devices jump to the row instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			getListView().smoothScrollToPosition(position);
		}else{
			getListView().setSelection(position);
		}
	}
	
}
