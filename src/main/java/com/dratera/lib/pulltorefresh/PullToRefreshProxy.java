/*
 * Wraps a PullToRefreshBase around an AbsListView. The adapter goes to the inner list and is also
 * kept here for getAdapter. Pulling is switched through the base's pullEnabled flag, which
 * pullDownToRefresh checks before it starts a refresh.
 */
package com.dratera.lib.pulltorefresh;

import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Controls a PullToRefreshBase around a list and keeps the list's adapter (V the list, A its
 * adapter).
 */
public class PullToRefreshProxy<V extends AbsListView, A extends ListAdapter> {

	private final PullToRefreshBase<V> pullView;
	private A adapter;

	public PullToRefreshProxy(PullToRefreshBase<V> pullView) {
		this.pullView = pullView;
	}

	public V getInternalView() {
		return pullView.getRefreshableView();
	}

	public A getAdapter() {
		return adapter;
	}

	/**
	 * getAdapter returns this field, so setting the list's adapter some other way leaves it stale.
	 */
	public void setAdapter(A adapter) {
		this.adapter = adapter;
		getInternalView().setAdapter(adapter);
	}

	/** Turns pulling off: no pull-down, no pull-up and no refresh from code. */
	public void disablePull() {
		pullView.pullEnabled = false;
	}

	public void enablePull() {
		pullView.pullEnabled = true;
	}

	/** Refreshes as a pull-down would, unless pulling is off. */
	public void pullDownToRefresh() {
		if (pullView.pullEnabled) {
			pullView.setRefreshing(true);
		}
	}

	/** The background as an ARGB colour. */
	public void setBackGroudColor(int color) {
		pullView.setBackgroundColor(color);
	}

	/** The background as a resource id. */
	public void setBackGround(int res) {
		pullView.setBackgroundResource(res);
	}
}
