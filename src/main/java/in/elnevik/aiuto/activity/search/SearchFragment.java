/*
 * A search form with a category spinner, a text field and a button, which hands a category id and
 * a query to the host activity through OnSearchListener. Category ids come from
 * R.array.category_ids and spinner labels from R.array.category_names, matched by index, so both
 * arrays must list the categories in the same order. A search runs on each button press and on
 * each spinner selection, and only queries of three or more characters are passed on.
 */
package in.elnevik.aiuto.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.utils.Preferences;

import java.util.ArrayList;

public class SearchFragment extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	/**
	 * Category ids in resource order; a spinner position is used directly as an index into this
	 * list.
	 */
	ArrayList<String> 		categoryIds;
	
	Spinner					spCategory;
	EditText				etSearch;
	Button					bSearch;
	
	Preferences 			preferences;
	
	private OnSearchListener searchListener;
	
    // Container Activity must implement this interface
    public interface OnSearchListener{
        public void onSearch(String category, String queryWord);
    }
    
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            // The host is cast once here, so an activity lacking the interface fails at attach
            // time with a clearer message.
            searchListener = (OnSearchListener) activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnSearchListener.");
        }
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		preferences = new Preferences(getActivity());
		
		String[] ids = getActivity().getResources().getStringArray(R.array.category_ids);
		categoryIds = new ArrayList<String>();
		for(String s : ids){
			categoryIds.add(s);
		}
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_search, null);
        
        bSearch = (Button) layout.findViewById(R.id.bSearch);
        bSearch.setOnClickListener(this);
        
        etSearch  = (EditText) layout.findViewById(R.id.etSearch);
        spCategory = (Spinner) layout.findViewById(R.id.spCategory);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.category_names, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCategory.setAdapter(adapter);
		try{
			String setCat = getArguments().getString("category");
			// The preselected category is looked up by id to get its spinner position; without
			// arguments the exception is swallowed and the spinner keeps its default.
			spCategory.setSelection(categoryIds.indexOf(setCat));
		}catch(Exception e){
		}
		spCategory.setOnItemSelectedListener(this);
        
        return layout;
    }
	
	@Override
	public void onViewCreated(android.view.View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.bSearch:
			search();
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id){
		// Changing the category reruns the search with the current text.
		search();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView){
	}
	
	private void search(){
		String category = categoryIds.get(spCategory.getSelectedItemPosition());
		String searchQuery = etSearch.getText().toString();
		
		// Example: "" does nothing beyond a log line, "ab" shows the toast, and "abc" is passed on
		// together with the selected category id.
		if(searchQuery.length() < 1){
			Log.v("DTAG", "Length < 1");
		}else if(searchQuery.length() < 3){
			Log.v("DTAG", "Length < 3");
			Toast.makeText(getActivity(), "Search string should be a bit longer!", Toast.LENGTH_SHORT).show();
		}else{
			searchListener.onSearch(category, searchQuery);
		}
	}
	
}
