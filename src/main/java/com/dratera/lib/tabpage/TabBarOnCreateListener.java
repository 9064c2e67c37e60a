/*
 * Builds each tab's view from its ZHTabInfo and index, and switches that view between selected and
 * unselected looks.
 */
package com.dratera.lib.tabpage;

import android.view.View;

/**
 * Makes the view of each tab and marks it selected or not.
 */
public interface TabBarOnCreateListener {

	View createTabView(TabBarView view, ZHTabInfo tab, int atIndex);

	void selectTabView(View view, ZHTabInfo tabInfo);

	void unSelectTabView(View view);
}
