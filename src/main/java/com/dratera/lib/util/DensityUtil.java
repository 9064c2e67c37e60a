/*
 * Converts dp to pixels with the display density, reads the screen width and sets text sizes from
 * dimension resources.
 */
package com.dratera.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.dratera.lib.ZHApplication;

/**
 * Screen size and dp conversions; the forms without a Context use the application's display.
 */
public class DensityUtil {

	/**
	 * Needs ZHApplication.APP_CONTEXT to be set before it is called, as getWidth does too.
	 */
	public static int dip2px(float dp) {
		return dip2px(ZHApplication.APP_CONTEXT, dp);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to nearest: 10 dp at density 1.5 gives (int)15.5 =
		// 15, and 3 dp gives (int)5.0 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The screen width in px. */
	public static int getWidth() {
		DisplayMetrics dm = ZHApplication.APP_CONTEXT.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/** Sets the text size of tv in px from a dimension resource. */
	public static void setTextSize(TextView tv, int dimenRes) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getResources().getDimension(dimenRes));
	}
}
