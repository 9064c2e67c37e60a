/*
 * Measures itself to fit count dots of 3dp radius with 6dp gaps, plus padding, and draws them
 * centred. The dot at the current index is painted in the tab highlight colour and the others in a
 * fixed colour.
 */
package com.dratera.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dratera.lib.R;

/**
 * A row of dots, one per page, with the current page's dot highlighted. Without padding of its
 * own it keeps one gap of space around the dots.
 */
public class PageControl extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int radius;
	private final int gap;
	private final int highlight;
	private int count;
	private int current;

	public PageControl(Context context) {
		this(context, null);
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = (int) (3 * density + 0.5f);
		gap = (int) (6 * density + 0.5f);
		highlight = getResources().getColor(R.color.tab_highlight);
		if (getPaddingLeft() + getPaddingTop() + getPaddingRight() + getPaddingBottom() == 0) {
			setPadding(gap, gap, gap, gap);
		}
	}

	public void setPageCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int page) {
		current = page;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For 3 pages at density 2 (radius 6, gap 12): 3*12 + 2*12 = 60 px of dots, 84 px with the
		// default padding, and 12 + 24 = 36 px high.
		int w = count > 0 ? count * 2 * radius + (count - 1) * gap : 0;
		setMeasuredDimension(
				resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = count * 2 * radius + (count - 1) * gap;
		// Centres the row in the full width: at width 84 the first centre is (84 - 60)/2 + 6 = 18,
		// then 42 and 66.
		float x = (getWidth() - w) / 2f + radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// A current page outside 0..count-1 leaves every dot unhighlighted.
			paint.setColor(i == current ? highlight : 0x80808080);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + gap;
		}
	}
}
