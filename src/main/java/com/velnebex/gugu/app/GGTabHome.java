/*
 * Runs the main screen as a three-tab pager: a company list, a selected list and settings.
 * continueCreate builds the title bar buttons, subscribes to city changes and opens the selected
 * tab. didSelectTab then sets the title text and which buttons show for each tab. Pages come from
 * createTabPage, and tab views come from the TabBarOnCreateListener methods on this same object.
 * When DataResolver publishes a city change, the location button updates and the company list
 * reloads, until onDestroy unregisters the observer.
 */
package com.velnebex.gugu.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.velnebex.gugu.R;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.company.ActSearch;
import com.velnebex.gugu.company.FragCompanyList;
import com.velnebex.gugu.company.FragSelectCity;
import com.velnebex.gugu.company.FragWellSelectedCompanyList;
import com.velnebex.gugu.setting.FragSetting;
import com.velnebex.gugu.uri.AUriMgr;
import com.velnebex.gugu.view.HorImageText;
import com.dratera.lib.BaseTabFragPageActivity;
import com.dratera.lib.data.DataObserver;
import com.dratera.lib.data.DataResolver;
import com.dratera.lib.tabpage.TabBarOnCreateListener;
import com.dratera.lib.tabpage.TabBarView;
import com.dratera.lib.tabpage.ZHTabInfo;

import java.util.ArrayList;

public class GGTabHome extends BaseTabFragPageActivity implements TabBarOnCreateListener
{
	/**
	 * Tab ids, stored in each ZHTabInfo and matched in each switch below. They reuse the numbers
	 * of the TAG_ constants but form a separate set.
	 */
	public static final int TAB_LIST = 1;
	public static final int TAB_SETTING = 2;
	public static final int TAB_WELL_SELECTED = 3;
	
	private static final int TAG_SEARCH = 1;
	private static final int TAG_LOC = 2;
	private static final int TAG_SEARCH_RIGHT = 3;

	/**
	 * Assigned only when createTabPage builds the list tab's page; the city observer reloads the
	 * list through it.
	 */
	FragCompanyList fragComList;
	HorImageText itLoc;
	
	@Override
	public void continueCreate(Bundle savedInstanceState) {
		super.continueCreate(savedInstanceState);
		setTitle("咕咕");
		addLeftTitleButton(R.drawable.search, TAG_SEARCH);
		itLoc = new HorImageText(this);
		itLoc.setText(PrefUtil.Instance().getCity());
		itLoc.setTextColor(Color.WHITE);
		itLoc.setImageRes(R.drawable.dropdownarrow);
		addRightTitleButton(itLoc, TAG_LOC);
		addRightTitleButton(R.drawable.search, TAG_SEARCH_RIGHT);
		tabBar.setBottomIndicator(false);
		// Listens on the path that PrefUtil.setCity notifies when the stored city actually
		// changes.
		DataResolver.instance().registerObserver(AUriMgr.PATH_LOC_CHANGE, cityObserver);
		// Opens on the selected tab, even though the list tab comes first in the bar.
		selectByTabId(TAB_WELL_SELECTED);
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Only the index marker from HomeUtil.navToIndex acts here. Index 0 is TAB_LIST in the
    	// order given by tabToAdded.
    	if (intent != null && HomeUtil.URI_GO_INDEX.equals(intent.getStringExtra(HomeUtil.INK_FEATURE_URI))) {
    		didSelectTabBar(null, null, 0);
		}
    }
	
	@Override
	protected void didSelectTab(ZHTabInfo tab, int atIndex) {
		super.didSelectTab(tab, atIndex);
		// Example: selecting TAB_WELL_SELECTED leaves only the right search button and titles the
		// bar 精选. An id matching no case changes nothing further here.
		switch (tab.tabId) {
		case TAB_LIST:
			showTitleButton(TAG_LOC);
			showTitleButton(TAG_SEARCH);
			hideTitleButton(TAG_SEARCH_RIGHT);
			setTitle("咕咕");
			break;

		case TAB_SETTING:
			hideTitleButton(TAG_LOC);
			hideTitleButton(TAG_SEARCH);
			hideTitleButton(TAG_SEARCH_RIGHT);
			setTitle("设置");
			break;
		
		case TAB_WELL_SELECTED:
			hideTitleButton(TAG_LOC);
			hideTitleButton(TAG_SEARCH);
			showTitleButton(TAG_SEARCH_RIGHT);
			setTitle("精选");
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super, so the observer stops touching this activity's views once it
		// is torn down.
		DataResolver.instance().unregisterObserver(cityObserver);
		super.onDestroy();
	}

    @Override
    public void onBackPressed() {
    	// Back sends the whole task to the background instead of finishing this activity, so its
    	// state stays.
    	moveTaskToBack(true);
    }

	@Override
	public void onTitleClicked(View view, int tagId) {
		switch (tagId) {
		case TAG_SEARCH:
		case TAG_SEARCH_RIGHT:
			ActSearch.invoke(this);
			break;

		case TAG_LOC:
			CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
			param.title = "选择城市";
			param.enableBack = true;
			param.clsFrag = FragSelectCity.class;
			CommonFragActivity.invoke(this, param);
			break;

		default:
			super.onTitleClicked(view, tagId);
			break;
		}
	}

	@Override
	protected Fragment createTabPage(ZHTabInfo tabInfo) {
		switch (tabInfo.tabId) {
		case TAB_LIST:
			fragComList = new FragCompanyList();
			return fragComList;

		case TAB_SETTING:
			return new FragSetting();
		
		case TAB_WELL_SELECTED:
			return new FragWellSelectedCompanyList();

		default:
			return null;
		}
	}

	@Override
	protected ArrayList<ZHTabInfo> tabToAdded() {
		ArrayList<ZHTabInfo> tabs = new ArrayList<ZHTabInfo>();
		tabs.add(new ZHTabInfo("首页", TAB_LIST));
		tabs.add(new ZHTabInfo("精选", TAB_WELL_SELECTED));
		tabs.add(new ZHTabInfo("设置", TAB_SETTING));
		return tabs;
	}
	
	@Override
	protected int layoutResId() {
		return R.layout.tab_home;
	}
	
	@Override
	protected TabBarOnCreateListener getCreateTabListener() {
		return this;
	}

    /**-----------TabBarOnCreateListener Methods-----------*/
	@Override
	public View createTabView(TabBarView view, ZHTabInfo tab, int atIndex) {
		View ret = View.inflate(view.getContext(), R.layout.index_tab_item, null); 
		ImageView index_tab_item = (ImageView)ret.findViewById(R.id.index_tab_item_icon);
		switch (tab.tabId) {
		case TAB_LIST:
			break;
		case TAB_SETTING:
			index_tab_item.setImageResource(R.drawable.sel_tab_setting);
			break;
		case TAB_WELL_SELECTED:
			index_tab_item.setImageResource(R.drawable.sel_tab_selected);
			break;
		}
		return ret;
	}

	@Override
	public void selectTabView(View view, ZHTabInfo tabInfo) {
		view.setSelected(true);
	}

	@Override
	public void unSelectTabView(View view) {
		view.setSelected(false);
	}
	
	DataObserver cityObserver = new DataObserver(handler) {
		@Override
		public void onChange(Uri uri, Object param) {
			// Guarded because itLoc is null until continueCreate builds it. The new city is read
			// back from preferences, not taken from the notification.
			if (itLoc != null) {
				itLoc.setText(PrefUtil.Instance().getCity());	
				fragComList.pullToRefresh();
			}
		}
	};
	
	
}
