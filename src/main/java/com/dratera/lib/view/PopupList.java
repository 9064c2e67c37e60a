/*
 * A modal ListPopupWindow backed by its own ArrayAdapter of PopItems; setItems replaces the rows,
 * and the owner sets the anchor and the click listener.
 */
package com.dratera.lib.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.dratera.lib.R;

import java.util.List;

/**
 * The drop-down list of a TitleBarWithDrop: one row per PopItem, shown under its anchor.
 */
public class PopupList extends ListPopupWindow {

	/**
	 * One entry: an id and the text shown.
	 */
	public static class PopItem {
		public int id;
		public String text;

		public PopItem(int id, String text) {
			this.id = id;
			this.text = text;
		}

		@Override
		public String toString() {
			// ArrayAdapter shows toString in each row, so this is the row text.
			return text;
		}
	}

	private final ArrayAdapter<PopItem> adapter;

	public PopupList(Context context) {
		super(context);
		adapter = new ArrayAdapter<PopItem>(context, android.R.layout.simple_list_item_1);
		setAdapter(adapter);
		setModal(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_poplist));
	}

	public void setItems(List<PopItem> items) {
		// Clearing first makes the new items replace the rows rather than append to them.
		adapter.clear();
		adapter.addAll(items);
	}
}
