/*
 * Pull-to-refresh setup helpers. configAbsView styles the list, expandable list or grid inside a
 * PullToRefreshProxy. getBlogConfig and getImConfig each return one shared PullConfigable
 * instance, created on the first call.
 */
package com.velnebex.gugu.base;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.velnebex.gugu.R;
import com.velnebex.gugu.app.PeopleApplication;
import com.dratera.lib.StaticWrapper;
import com.dratera.lib.frag.PullConfigable;
import com.dratera.lib.pulltorefresh.PullToRefreshBase;
import com.dratera.lib.pulltorefresh.PullToRefreshProxy;

public class PullConfigFactory {

  /**
   * The selector and fast-scroll settings apply only to list and grid views. The white background
   * applies to whatever view the proxy holds. A ListView also gets the line_divider drawable at
   * app_divider_height; an ExpandableListView (also a ListView) gets no divider.
   */
  public static void configAbsView(PullToRefreshProxy<?, ?> pullProxy) {
    View view = pullProxy.getInternalView();
    // ExpandableListView is a ListView subclass, so it must be excluded here. Without the
    // exclusion it would take this branch and get the line divider.
    if (view instanceof ListView && !(view instanceof ExpandableListView)) {
      ListView actualListView = (ListView) pullProxy.getInternalView();
      actualListView.setDivider(PeopleApplication.APP_CONTEXT.getResources().getDrawable(
          R.drawable.line_divider));
      actualListView.setDividerHeight(StaticWrapper.APP_CONTEXT.getResources().getDimensionPixelOffset(
          R.dimen.app_divider_height));
      // setSelector with a colour resource id makes the press highlight transparent.
      actualListView.setSelector(R.color.transparent);
      actualListView.setFastScrollEnabled(false);
    } else if (view instanceof ExpandableListView) {
      ExpandableListView actualListView = (ExpandableListView) pullProxy.getInternalView();
      actualListView.setChildDivider(null);
      actualListView.setDividerHeight(0);
      actualListView.setSelector(R.color.transparent);
      actualListView.setFastScrollEnabled(false);
    } else if (view instanceof GridView) {
      GridView actualListView = (GridView) pullProxy.getInternalView();
      actualListView.setSelector(R.color.transparent);
      actualListView.setFastScrollEnabled(false);
    }
    // The white background is set after the type checks, so a view that matches none of the three
    // types still gets it.
    pullProxy.setBackGround(R.color.white);
  }

  /**
   * Both callbacks have empty bodies, so this config leaves the view and the refresh behaviour as
   * they are.
   */
  static class BlogConfig implements PullConfigable<ListView> {
    @Override
    public void configView(PullToRefreshBase<ListView> pullView, ListView internalView) {

    }

    @Override
    public void configRefresh() {

    }
  }

  private static BlogConfig blogInstance;

  public static PullConfigable<?> getBlogConfig() {
    // The instance is created on the first call and the same object is returned afterwards.
    // getImConfig works the same way.
    if (blogInstance == null) {
      blogInstance = new BlogConfig();
    }
    return blogInstance;
  }

  static class IMConfig implements PullConfigable<ListView> {
    @Override
    public void configView(PullToRefreshBase<ListView> pullView, ListView internalView) {

    }

    @Override
    public void configRefresh() {
    }
  }

  private static IMConfig imInstance;

  public static PullConfigable<?> getImConfig() {
    if (imInstance == null) {
      imInstance = new IMConfig();
    }
    return imInstance;
  }

}
