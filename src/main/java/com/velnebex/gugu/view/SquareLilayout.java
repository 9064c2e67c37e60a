package com.velnebex.gugu.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A LinearLayout as high as it is wide.
 */
public class SquareLilayout extends LinearLayout {

	public SquareLilayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int side = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(side, side);
	}
}
