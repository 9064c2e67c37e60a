/*
 * Filters through the listener. performFiltering, which Filter runs on a worker thread, loads the
 * history for empty text and suggestions otherwise. publishResults then swaps those rows in on the
 * main thread, together with the history flag. getCount, isClear and getItem add the clear row
 * after a non-empty history, and getView fills each row from the listener according to the mode.
 */
package com.dratera.lib.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.dratera.lib.R;

import java.util.Collections;
import java.util.List;

/**
 * Empty text shows the listener's history plus a last row that clears it; other text shows the
 * listener's suggestions for it. Null lists show nothing, null texts show empty rows.
 */
public class DefaultSearchAdapter extends BaseSearchBarAdapter
{
	private final LayoutInflater inflater;
	private final ZHSearchListener listener;
	private List<?> items = Collections.emptyList();
	private boolean showHistory;

	private final Filter filter = new Filter()
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// The search key is read on every filtering pass, so it can change between passes.
			String key = listener.getSearchKey();
			FilterResults results = new FilterResults();
			List<?> list = isEmpty(constraint) ? listener.loadHistoryData(key)
					: listener.loadIntelligenceData(key, constraint.toString());
			results.values = list;
			// A null list counts as 0 here, and publishResults turns it into an empty list.
			results.count = list == null ? 0 : list.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// The flag and the items change together on the main thread, so getView never mixes
			// modes.
			showHistory = isEmpty(constraint);
			items = results.values == null ? Collections.emptyList() : (List<?>) results.values;
			notifyDataSetChanged();
		}
	};

	public DefaultSearchAdapter(Context context, ZHSearchListener listener)
	{
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	private static boolean isEmpty(CharSequence constraint)
	{
		return constraint == null || constraint.length() == 0;
	}

	@Override
	public Filter getFilter()
	{
		return filter;
	}

	@Override
	public boolean isShowHistory()
	{
		return showHistory;
	}

	/** The clear row follows a non-empty history. */
	@Override
	public boolean isClear(int position)
	{
		// With 3 history items the clear row is at position 3; with suggestions this is never
		// true.
		return showHistory && position == items.size();
	}

	@Override
	public int getCount()
	{
		// An empty history gives 0 rows, not a lone clear row.
		return showHistory && !items.isEmpty() ? items.size() + 1 : items.size();
	}

	/** The clear row's item is "": the text view completes a non-null item only, and blanks the box. */
	@Override
	public Object getItem(int position)
	{
		return isClear(position) ? "" : items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Rows are recycled, so each branch below sets the text every time.
			convertView = inflater.inflate(R.layout.search_history_item, parent, false);
		}
		TextView content = (TextView) convertView.findViewById(R.id.history_item_content);
		if (isClear(position))
		{
			content.setText("清除搜索历史");
		}
		else if (showHistory)
		{
			content.setText(listener.getHistoryCharSequence(items.get(position)));
		}
		else
		{
			content.setText(listener.getIntelligenceCharSequence(items.get(position)));
		}
		return convertView;
	}
}
