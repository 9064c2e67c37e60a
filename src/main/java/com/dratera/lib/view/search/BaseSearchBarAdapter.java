package com.dratera.lib.view.search;

import android.widget.BaseAdapter;
import android.widget.Filterable;

/**
 * The dropdown adapter of ZHSearchBar: it shows either the history (with a row that clears it)
 * or suggestions. getItem returns the history or suggestion object itself.
 */
public abstract class BaseSearchBarAdapter extends BaseAdapter implements Filterable
{
	/** Whether the row at position is the "clear history" row. */
	public abstract boolean isClear(int position);

	/** Whether the rows are history rather than suggestions. */
	public abstract boolean isShowHistory();
}
