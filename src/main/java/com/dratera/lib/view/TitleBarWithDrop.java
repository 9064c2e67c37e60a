/*
 * Extends TitleBar so that tapping the title container opens the PopupList anchored to it.
 * updateItems sets both the rows shown and the items field, so positions in the popup match
 * indexes in items.
 */
package com.dratera.lib.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dratera.lib.R;

import java.util.ArrayList;

/**
 * A title whose text opens a PopupList (layout titlebar_with_pop). Picking an item shows its text
 * as the title and reports it through onDropItemClick.
 */
public class TitleBarWithDrop extends TitleBar implements AdapterView.OnItemClickListener {

	private final PopupList popupList;
	private ArrayList<PopupList.PopItem> items = new ArrayList<PopupList.PopItem>();

	public TitleBarWithDrop(Activity activity, OnTitleClickListner listener) {
		super(activity, listener);
		popupList = new PopupList(activity);
		popupList.setOnItemClickListener(this);
		View anchor = activity.findViewById(R.id.title_text_container);
		popupList.setAnchorView(anchor);
		anchor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupList.show();
			}
		});
	}

	public void updateItems(ArrayList<PopupList.PopItem> items) {
		// The list is stored as passed, while the adapter holds its own copy; changing the list
		// afterwards makes the positions disagree.
		this.items = items;
		popupList.setItems(items);
	}

	public void selectItem(int pos) {
		// Throws IndexOutOfBoundsException for a position outside the items.
		setTitle(items.get(pos).text);
	}

	public void selectItemById(int id) {
		// The first match wins; an id that is not present leaves the title unchanged.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).id == id) {
				selectItem(i);
				return;
			}
		}
	}

	public void selectItemByText(String text) {
		for (int i = 0; i < items.size(); i++) {
			// Every item's text must be non-null here.
			if (items.get(i).text.equals(text)) {
				selectItem(i);
				return;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popupList.dismiss();
		selectItem(position);
		listener.onDropItemClick(view, items.get(position));
	}
}
