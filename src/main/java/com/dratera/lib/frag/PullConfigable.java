/*
 * Lets a caller style a pull-to-refresh view and its inner view, then set up the refresh, as two
 * separate steps.
 */
package com.dratera.lib.frag;

import android.view.View;

import com.dratera.lib.pulltorefresh.PullToRefreshBase;

/**
 * A strategy that styles a pull-to-refresh view and sets up its refresh.
 */
public interface PullConfigable<T extends View> {

	void configView(PullToRefreshBase<T> pullView, T internalView);

	void configRefresh();
}
