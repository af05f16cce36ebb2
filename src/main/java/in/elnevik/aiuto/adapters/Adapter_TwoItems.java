/*
 * Lists items as two-line rows, title over description, from the array ListItems.items held at
 * construction. Flipping a flag inside that array shows on the next redraw, but assigning a new
 * array to ListItems.items does not. Descriptions are shown or hidden for the whole list.
 * highlightItem marks one row with the highlight colour.
 */
package in.elnevik.aiuto.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.elnevik.aiuto.activity.viewer.ListItems;
import in.elnevik.aiuto.asm.R;
import in.elnevik.aiuto.database.DataItem;

/**
 * Rows of title and description over the ListItems.items of the time it was made; one row can be
 * highlighted.
 */
public class Adapter_TwoItems extends BaseAdapter {
	private final Context context;
	private final boolean showDescriptions;
	private final DataItem[] items;
	/**
	 * -1 matches no position, so no row is highlighted until highlightItem is called.
	 */
	private int highlighted = -1;

	public Adapter_TwoItems(Context context, boolean showDescriptions) {
		this.context = context;
		this.showDescriptions = showDescriptions;
		items = ListItems.items;
	}

	/**
	 * Takes effect only when rows are next drawn. A position outside the list highlights nothing.
	 */
	public void highlightItem(int position) {
		highlighted = position;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not the item's database id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);

		((TextView) row.findViewById(android.R.id.text1)).setText(items[position].title);

		TextView desc = (TextView) row.findViewById(android.R.id.text2);
		desc.setText(items[position].desc);
		// GONE rather than INVISIBLE, so a hidden description frees its line.
		desc.setVisibility(showDescriptions ? View.VISIBLE : View.GONE);

		// Both branches set a colour because rows are reused. Without the transparent branch, a
		// recycled row could keep an earlier highlight.
		row.setBackgroundColor(position == highlighted
				? context.getResources().getColor(R.color.highlight) : Color.TRANSPARENT);
		return row;
	}
}
