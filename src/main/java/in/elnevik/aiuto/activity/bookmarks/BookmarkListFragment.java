/*
 * Lists bookmarked items from the database and forwards taps to the host activity, which must
 * implement OnSomethingSelectedListener. Each load replaces the static ListItems.items, which
 * hosts then index by the same row position. Hosts call setHighlight and setSelection to mark a
 * row and scroll to it.
 */
package in.elnevik.aiuto.activity.bookmarks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import in.elnevik.aiuto.activity.viewer.ListItems;
import in.elnevik.aiuto.adapters.Adapter_TwoItems;
import in.elnevik.aiuto.database.AiutoDatabase;

public class BookmarkListFragment extends SherlockListFragment {
	Adapter_TwoItems adapter;
	AiutoDatabase aDb;

	// Used to communicate with our parent Activity.
	public interface OnSomethingSelectedListener {
		/**
		 * position is the tapped row, which is also the index into ListItems.items.
		 */
		public void onSomethingSelected(int position);
	}

	// Defines the communication with our parent activity
	private OnSomethingSelectedListener somethingSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// So we can communicate with our parent.
		try {
			// Casting at attach time makes a host without the interface fail here with a clear
			// message rather than on the first tap.
			somethingSelectedListener = (OnSomethingSelectedListener) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSomethingSelectedListener.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Parent call
		super.onCreate(savedInstanceState);

		// DB helper
		aDb = new AiutoDatabase(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setFastScrollEnabled(true);
		getListView().setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_INSET);

		// Make the list from database
		aDb.open();
		// The shared array is replaced on each load, so positions held elsewhere refer to the new
		// bookmark order.
		ListItems.items = null;
		ListItems.items = aDb.getAllBookmarked();
		aDb.close();

		adapter = new Adapter_TwoItems(getActivity(), true);
		setListAdapter(adapter);
	}
	
	/**
	 * Reloads the bookmarked items from the database and refreshes the list.
	 */
	public void updateList() {
		// Make the list from database
		aDb.open();
		ListItems.items = null;
		ListItems.items = aDb.getAllBookmarked();
		aDb.close();

		// A new adapter is built after the reload because the underlying items changed.
		adapter = new Adapter_TwoItems(getActivity(), true);
		setListAdapter(adapter);
		adapter.notifyDataSetChanged();
		// When no bookmarks remain the list is left empty and a toast explains why.
		if(ListItems.items.length < 1) {
			Toast.makeText(getActivity(), "List empty", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Communicate to the activity.
		somethingSelectedListener.onSomethingSelected(position);
	}

	public void setHighlight(int index) {
		// The row is marked in the adapter and then redrawn through notifyDataSetChanged.
		adapter.highlightItem(index);
		adapter.notifyDataSetChanged();
	}

	@Override
	@SuppressLint("NewApi")
	public void setSelection(int index) {
		// Froyo and newer scroll smoothly, while older versions jump straight to the row.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			getListView().smoothScrollToPosition(index);
		} else {
			getListView().setSelection(index);
		}
	}
}
