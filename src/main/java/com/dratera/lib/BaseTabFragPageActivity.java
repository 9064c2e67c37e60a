/*
 * Builds a tab bar from the list a subclass supplies and switches fragment pages in one container
 * as tabs are chosen. continueCreate sets the layout, creates one tab view per ZHTabInfo and sizes
 * the page array, but selects no tab; the first selection comes from a tap, selectByTabId or
 * didSelectTabBar. Each switch hides the old page and adds or shows the new one in a single
 * transaction, and activity results go to the page in front.
 */
package com.dratera.lib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dratera.lib.tabpage.TabBarOnCreateListener;
import com.dratera.lib.tabpage.TabBarView;
import com.dratera.lib.tabpage.ZHTabInfo;

import java.util.ArrayList;

/**
 * An activity with a tab bar and one fragment page per tab in R.id.tab_container. Each page is
 * made by createTabPage the first time its tab is shown, then only hidden and shown again.
 */
public abstract class BaseTabFragPageActivity extends BaseFragmentActivity implements
		TabBarView.OnTabClickListener {

	protected TabBarView tabBar;

	private ArrayList<ZHTabInfo> tabs;
	/**
	 * One slot per tab, in the same order as tabs; a slot stays null until its page is first
	 * created.
	 */
	private Fragment[] pages;
	/**
	 * -1 until the first selection, then the index of the page in front.
	 */
	private int currentIndex = -1;

	@Override
	public void continueCreate(Bundle savedInstanceState) {
		super.continueCreate(savedInstanceState);
		// The layout must contain R.id.tab_bar and R.id.tab_container, which the lookup below and
		// selectTab rely on.
		setContentView(layoutResId());
		tabBar = (TabBarView) findViewById(R.id.tab_bar);
		tabBar.setOnTabClickListener(this);
		tabs = tabToAdded();
		pages = new Fragment[tabs.size()];
		TabBarOnCreateListener creator = getCreateTabListener();
		for (int i = 0; i < tabs.size(); i++) {
			tabBar.addTab(creator.createTabView(tabBar, tabs.get(i), i));
		}
	}

	/**
	 * Picks the first tab whose tabId matches; an unknown id changes nothing.
	 */
	public void selectByTabId(int tabId) {
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).tabId == tabId) {
				selectTab(i);
				return;
			}
		}
	}

	/**
	 * Tab taps arrive here; bar and tab may be null when called from code.
	 */
	@Override
	public void didSelectTabBar(TabBarView bar, View tab, int index) {
		selectTab(index);
	}

	/**
	 * Whether the tab at newPage may replace the one at oldPage (-1 before the first selection).
	 */
	public boolean shouldSelect(int oldPage, int newPage) {
		return true;
	}

	private void selectTab(int index) {
		// Choosing the tab already in front does nothing, and a false from shouldSelect leaves
		// both the bar and the pages untouched.
		if (index == currentIndex || !shouldSelect(currentIndex, index)) {
			return;
		}
		TabBarOnCreateListener creator = getCreateTabListener();
		// State may already be saved when a new intent selects a tab, hence commitAllowingStateLoss.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentIndex >= 0) {
			// Tab views are looked up by child position, so this relies on the bar's child at an
			// index being the view added for that tab in continueCreate.
			creator.unSelectTabView(tabBar.getChildAt(currentIndex));
			if (pages[currentIndex] != null) {
				ft.hide(pages[currentIndex]);
			}
		}
		ZHTabInfo tab = tabs.get(index);
		creator.selectTabView(tabBar.getChildAt(index), tab);
		if (pages[index] == null) {
			// A null page adds nothing and leaves the slot null, so createTabPage is asked again
			// the next time this tab is chosen.
			pages[index] = createTabPage(tab);
			if (pages[index] != null) {
				ft.add(R.id.tab_container, pages[index]);
			}
		} else {
			ft.show(pages[index]);
		}
		ft.commitAllowingStateLoss();
		// currentIndex moves only after the commit is queued, so shouldSelect and unSelectTabView
		// above still saw the previous index.
		currentIndex = index;
		tabBar.setCurrentTab(index);
		didSelectTab(tab, index);
	}

	/**
	 * FragmentActivity routes results of requests that fragments started (index in the high 16
	 * bits); results of the activity's own requests go to the page on show.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: a request code of 5 gives 5 >> 16 = 0 and is forwarded to the page in front;
		// 0x10005 >> 16 = 1, so that result is left to the routing in super.
		if ((requestCode >> 16) == 0 && currentIndex >= 0 && pages[currentIndex] != null) {
			pages[currentIndex].onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Called after the tab at atIndex has been selected and its page shown.
	 */
	protected void didSelectTab(ZHTabInfo tab, int atIndex) {
	}

	protected int layoutResId() {
		return R.layout.base_tabpage;
	}

	/**
	 * The window custom title (type 1).
	 */
	@Override
	protected int titleType() {
		return 1;
	}

	/**
	 * The page of a tab, or null for none.
	 */
	protected abstract Fragment createTabPage(ZHTabInfo tab);

	protected abstract ArrayList<ZHTabInfo> tabToAdded();

	protected abstract TabBarOnCreateListener getCreateTabListener();
}
