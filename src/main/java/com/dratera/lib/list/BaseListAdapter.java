/*
 * Keeps the rows' items in one list that getData exposes directly, and refreshes the view whenever
 * setData or appendData changes that list. A recycler listener set on the list view passes
 * scrapped rows to recycleView. Subclasses still supply getView.
 */
package com.dratera.lib.list;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a live list of T. Rows are inflated from the list's context, and a row that
 * goes to the list's scrap heap is handed to recycleView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected final LayoutInflater inflater;
	private final List<T> data = new ArrayList<T>();

	/** handler is the owner's UI handler; the rows here post nothing to it. */
	public BaseListAdapter(Handler handler, AbsListView listView) {
		inflater = LayoutInflater.from(listView.getContext());
		// Replaces any recycler listener the list view already had.
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				recycleView(view);
			}
		});
	}

	/** Frees what a scrapped row holds (bitmaps, items). */
	protected abstract void recycleView(View view);

	/** The live list: changes show after notifyDataSetChanged. */
	public List<T> getData() {
		return data;
	}

	/** Replaces the items. */
	public void setData(List<T> items) {
		data.clear();
		// One notifyDataSetChanged covers both the clear and the add.
		appendData(items);
	}

	/** Adds items at the end. */
	public void appendData(List<T> items) {
		// items must not be null.
		data.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are inserted before a row.
		return position;
	}
}
