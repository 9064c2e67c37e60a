/*
 * Static screen helpers; the one here hides the keyboard through the input method service.
 */
package com.dratera.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen helpers.
 */
public class ScreenTool {

	/** Hides the soft keyboard from the activity's window, if the window has been built. */
	public static void HideInput(Activity activity) {
		// peekDecorView returns null rather than creating the decor, so nothing happens before the
		// window has content.
		View decor = activity.getWindow().peekDecorView();
		if (decor != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(decor.getWindowToken(), 0);
		}
	}
}
