/*
 * dipToPx forwards to DensityUtil.dip2px with the same context, widening the int dp to float.
 */
package com.dratera.lib.utils;

import android.content.Context;

import com.dratera.lib.util.DensityUtil;

/**
 * UI helpers.
 */
public class UIUtils {

	public static int dipToPx(Context context, int dp) {
		return DensityUtil.dip2px(context, dp);
	}
}
