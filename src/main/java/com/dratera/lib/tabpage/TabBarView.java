/*
 * A horizontal LinearLayout of equally weighted tabs; a tab's click is reported with its current
 * child index. After the children are drawn, the bar paints a bottom divider and, over it, a 2dp
 * indicator under the current tab. Both lines are painted in dispatchDraw, so they lie on top of
 * the tab views.
 */
package com.dratera.lib.tabpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dratera.lib.R;

/**
 * A horizontal strip of equally wide tab views. Taps are reported to the listener; the bar
 * itself only draws the optional indicator under the current tab and the optional bottom divider.
 */
public class TabBarView extends LinearLayout {

	public interface OnTabClickListener {
		void didSelectTabBar(TabBarView bar, View tab, int index);
	}

	private OnTabClickListener listener;
	private final Paint paint = new Paint();
	private boolean bottomIndicator = true;
	/**
	 * 2dp rounded to whole pixels: at density 1.5 this is (int)(3 + 0.5) = 3 px.
	 */
	private final int indicatorHeight;
	private int dividerColor;
	private int dividerHeight;
	/**
	 * -1 means no tab; any index outside the children draws no indicator.
	 */
	private int current = -1;

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds a tab view at the end; each tab gets an equal share of the width.
	 */
	public void addTab(final View tab) {
		// Width 0 with weight 1 gives every tab the same share, e.g. 3 tabs on 720 px get 240 px
		// each.
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The index is looked up at click time, so it follows tabs added or removed
					// later.
					listener.didSelectTabBar(TabBarView.this, v, indexOfChild(v));
				}
			}
		});
	}

	/**
	 * Moves the indicator under the tab at index.
	 */
	public void setCurrentTab(int index) {
		current = index;
		invalidate();
	}

	public void setBottomIndicator(boolean show) {
		bottomIndicator = show;
		invalidate();
	}

	/**
	 * A line of colorRes, px high, along the bottom edge.
	 */
	public void setBottomDividerRes(int colorRes, int px) {
		dividerColor = getResources().getColor(colorRes);
		dividerHeight = px;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int h = getHeight();
		if (dividerHeight > 0) {
			paint.setColor(dividerColor);
			canvas.drawRect(0, h - dividerHeight, getWidth(), h, paint);
		}
		if (bottomIndicator && current >= 0 && current < getChildCount()) {
			View tab = getChildAt(current);
			paint.setColor(getResources().getColor(R.color.tab_highlight));
			canvas.drawRect(tab.getLeft(), h - indicatorHeight, tab.getRight(), h, paint);
		}
	}
}
