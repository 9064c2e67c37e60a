/*
 * Extends AutoCompleteTextView so that empty text filters too; the overrides decide when to
 * refilter the current text and when to open the drop-down.
 */
package com.dratera.lib.view.search;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that filters for any text, empty text too, so the history shows
 * before anything is typed: the box asks for focus once it is shown, and filters again when its
 * window gains focus and when it is tapped with the drop-down closed. What a filter finds shows
 * while the box and its window have focus.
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
		// The base class filters only once the text reaches its threshold length; returning true
		// lets empty text filter to the history.
		return true;
	}

	/** Touch mode gives no view focus by itself. */
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		requestFocus();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus && hasFocus())
		{
			// Coming back from another window refilters, so the rows reflect changes made while it
			// was away.
			performFiltering(getText(), 0);
		}
	}

	@Override
	public boolean performClick()
	{
		// Only a closed drop-down is refiltered; a tap on an open one just goes on to the base
		// class.
		if (!isPopupShowing())
		{
			performFiltering(getText(), 0);
		}
		return super.performClick();
	}

	/** Shows the rows also after the drop-down was closed, which the base class leaves closed. */
	@Override
	public void onFilterComplete(int count)
	{
		super.onFilterComplete(count);
		if (count > 0 && hasFocus() && hasWindowFocus() && !isPopupShowing())
		{
			showDropDown();
		}
	}
}
