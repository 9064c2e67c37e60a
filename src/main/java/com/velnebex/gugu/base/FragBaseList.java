package com.velnebex.gugu.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velnebex.gugu.R;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.list.BaseListAdapter;
import com.dratera.lib.list.ZHPageData;
import com.dratera.lib.pulltorefresh.PullToRefreshBase;
import com.dratera.lib.pulltorefresh.PullToRefreshProxy;

/**
 * A paged pull-to-refresh list (K the page key, T the item, V the list). layoutResource() holds a
 * FrameLayout pull_list_root that the list is put into. Pull-down and pullToRefresh() call
 * loadNormal(); reaching the end calls loadMore with the last page's max_id while that page
 * has_more. Subclasses hand results to onLoadSucessfully / onLoadFailed.
 */
public abstract class FragBaseList<K, T, V extends AbsListView> extends FragBase {

	protected V internalView;
	protected PullToRefreshBase<V> pullView;
	protected PullToRefreshProxy<V, BaseListAdapter<T>> pullProxy;
	/** The same proxy, read for its adapter. */
	protected PullToRefreshProxy<V, BaseListAdapter<T>> absProxy;
	private ZHPageData<K, T> lastPage;
	private boolean loadingFirstPage;

	/** Loads the first page. */
	public abstract void loadNormal();

	/** Loads the page after the one whose max_id is key. */
	public abstract void loadMore(K key);

	protected abstract BaseListAdapter<T> adapterToDisplay(AbsListView view);

	protected int layoutResource() {
		return R.layout.pull_to_refresh_list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(layoutResource(), container, false);
		// Every user is a ListView list.
		pullView = (PullToRefreshBase<V>) (PullToRefreshBase<?>) new PullToRefreshBase.PullListView(getActivity());
		((ViewGroup) root.findViewById(R.id.pull_list_root)).addView(pullView);
		internalView = pullView.getRefreshableView();
		pullProxy = absProxy = new PullToRefreshProxy<V, BaseListAdapter<T>>(pullView);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PullConfigFactory.configAbsView(pullProxy);
		pullProxy.setAdapter(adapterToDisplay(internalView));
		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				loadingFirstPage = true;
				loadNormal();
			}

			@Override
			public void onPullUpRefresh() {
				if (lastPage != null && lastPage.has_more) {
					loadingFirstPage = false;
					loadMore(lastPage.max_id);
				}
			}
		});
		// Posted, so that a subclass's onViewCreated may still disablePull().
		handler.post(new Runnable() {
			@Override
			public void run() {
				pullToRefresh();
			}
		});
	}

	/** Reloads from the first page with the refreshing header, unless pulling is off. */
	public void pullToRefresh() {
		pullProxy.pullDownToRefresh();
	}

	protected void addHeaderView(View view) {
		((ListView) internalView).addHeaderView(view);
	}

	/** The first page replaces the items, a later page is appended. */
	protected void onLoadSucessfully(ZHPageData<K, T> page) {
		lastPage = page;
		if (loadingFirstPage) {
			pullProxy.getAdapter().setData(page.data);
		} else {
			pullProxy.getAdapter().appendData(page.data);
		}
		pullView.onRefreshComplete();
	}

	protected void onLoadFailed(Failture failture) {
		pullView.onRefreshComplete();
	}
}
