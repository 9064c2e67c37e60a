/*
 * Supplies PullToRefreshBase with a plain GridView as the view it wraps, built with the context
 * passed to the constructor.
 */
package com.dratera.lib.pulltorefresh;

import android.content.Context;
import android.widget.GridView;

/**
 * The GridView flavour of PullToRefreshBase.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		return new GridView(context);
	}
}
