/*
 * Spinner adapter over the given titles. It uses the Sherlock spinner layouts for the closed item
 * and for the drop-down rows.
 */
package in.elnevik.aiuto.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import in.elnevik.aiuto.asm.R;

/**
 * The entries of the action bar's spinner.
 */
public class NavigationListAdapter extends ArrayAdapter<String> {

	public NavigationListAdapter(Context context, String[] titles) {
		super(context, R.layout.sherlock_spinner_item, titles);
		setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
	}
}
