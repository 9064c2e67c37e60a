/*
 * Package-private contract for testing an item against a typed prefix, taking a new data list, and
 * rendering an item as text.
 */
package com.dratera.lib.view.search;

import java.util.List;

interface FileterStrategy<T>
{
	public boolean isMatched(T advanceData, CharSequence prefix);

	public void onDataChanged(List<T> orderList);

	public CharSequence getCharSequence(Object objData);
}
