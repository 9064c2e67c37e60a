/*
 * Stacks a zero-height header above the wrapped view and tracks one state. The state is PULL while
 * the drag is short, RELEASE once it is long enough, REFRESHING until onRefreshComplete, and RESET
 * otherwise. onInterceptTouchEvent takes over a downward drag only when the view is at its top,
 * onTouchEvent grows the header at half the finger distance, and lifting the finger either
 * refreshes or resets. On list views, a scroll listener calls onPullUpRefresh at the end of the
 * list, once per item count.
 */
package com.dratera.lib.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratera.lib.R;

/**
 * A vertical wrapper of a small text header and the refreshable view. Dragging down at the top
 * of the view past the header's height and letting go refreshes it; an AbsListView also asks for
 * its next page once each time its last item comes into sight with a new item count.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener {
		/** Reload from the first page. */
		void onPullDownRefresh();

		/** Load the next page. */
		void onPullUpRefresh();
	}

	private static final int RESET = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final TextView header;
	private final T refreshableView;
	private final int headerHeight;
	private final int touchSlop;
	private OnRefreshListener listener;
	private int state = RESET;
	private float downY;
	/** The item count at which pull-up last fired; -1 after a pull-down. */
	private int pullUpCount = -1;
	/** Switched by PullToRefreshProxy. */
	boolean pullEnabled = true;

	public PullToRefreshBase(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 50 dp in pixels: at density 2 the header needs 100 px, so the finger must travel 200 px,
		// since onTouchEvent halves the distance.
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		// Height 0 keeps the header hidden until a pull or a refresh gives it height.
		addView(header, LayoutParams.MATCH_PARENT, 0);
		refreshableView = createRefreshableView(context);
		// Every instance gives its inner view the same id.
		refreshableView.setId(R.id.pullRefreshAbsListView);
		// Weight 1 lets the inner view take all the height the header leaves.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		if (refreshableView instanceof AbsListView) {
			((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int first, int visible, int total) {
					// Example: with 20 items, the end comes into view and the listener fires,
					// leaving pullUpCount at 20. Further scrolling does nothing until the count
					// changes, say to 40 after a page is appended. A pull-down resets pullUpCount
					// to -1, so a reload that again yields 20 items can fire once more.
					if (total > 0 && first + visible >= total && total != pullUpCount
							&& state == RESET && pullEnabled && listener != null) {
						pullUpCount = total;
						listener.onPullUpRefresh();
					}
				}
			});
		}
	}

	/** Builds the view that this wrapper refreshes. */
	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullHeaderTextColor(int color) {
		header.setTextColor(color);
	}

	/** true shows the refreshing header and calls onPullDownRefresh; false completes. */
	public void setRefreshing(boolean refreshing) {
		if (!refreshing) {
			onRefreshComplete();
			return;
		}
		state = REFRESHING;
		// Forgets the last pull-up count so the reloaded list can ask for its next page again.
		pullUpCount = -1;
		setHeader(headerHeight, "正在刷新...");
		if (listener != null) {
			listener.onPullDownRefresh();
		}
	}

	/** Hides the header and allows the next pull. */
	public void onRefreshComplete() {
		state = RESET;
		setHeader(0, null);
	}

	private void setHeader(int height, String text) {
		header.getLayoutParams().height = height;
		header.setText(text);
		header.requestLayout();
	}

	private boolean isReadyForPull() {
		if (refreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) refreshableView;
			// An empty list counts as being at its top; otherwise the first item must be shown and
			// not scrolled above the padding.
			return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return refreshableView.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing or disabled, touches pass to the inner view untouched.
		if (!pullEnabled || state == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move past the touch slop is taken; upward moves and small jitters
			// stay with the inner view.
			if (ev.getY() - downY > touchSlop && isReadyForPull()) {
				state = PULL;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false while not pulling leaves the event unhandled here.
		if (state != PULL && state != RELEASE) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Half the finger distance, so the header lags behind the finger; a negative distance
			// gives 0.
			int height = (int) Math.max(0, (ev.getY() - downY) / 2);
			state = height >= headerHeight ? RELEASE : PULL;
			setHeader(height, state == RELEASE ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Letting go in RELEASE refreshes; letting go in PULL, or a cancel, only hides the
			// header.
			setRefreshing(state == RELEASE);
			break;
		default:
			break;
		}
		return true;
	}

	/** The ListView flavour. */
	public static class PullListView extends PullToRefreshBase<ListView> {

		public PullListView(Context context) {
			super(context);
		}

		@Override
		protected ListView createRefreshableView(Context context) {
			return new ListView(context);
		}
	}
}
