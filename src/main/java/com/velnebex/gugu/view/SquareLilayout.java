package com.velnebex.gugu.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A square LinearLayout: its side is the larger of its measured width and height, so that it
 * holds its content.
 */
public class SquareLilayout extends LinearLayout {

	public SquareLilayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int side = MeasureSpec.makeMeasureSpec(Math.max(getMeasuredWidth(), getMeasuredHeight()),
				MeasureSpec.EXACTLY);
		super.onMeasure(side, side);
	}
}
