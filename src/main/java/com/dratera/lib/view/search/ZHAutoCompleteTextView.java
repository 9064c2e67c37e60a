package com.dratera.lib.view.search;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that filters for any text, empty text too, so the history shows
 * before anything is typed.
 */
public class ZHAutoCompleteTextView extends AutoCompleteTextView
{
	public ZHAutoCompleteTextView(Context context)
	{
		super(context);
	}

	@Override
	public boolean enoughToFilter()
	{
		return true;
	}
}
