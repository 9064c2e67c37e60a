/*
 * Wraps one PopupWindow, built once in the constructor at the given size; callers show and dismiss
 * it through getPopup.
 */
package com.dratera.lib.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow around a content view. Its background lets the back key and taps
 * outside dismiss it.
 */
public class IcsListPopupWindow {

	private final PopupWindow popup;

	public IcsListPopupWindow(View contentView, int width, int height) {
		// The last argument makes the popup focusable, so it receives key events such as back.
		popup = new PopupWindow(contentView, width, height, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public PopupWindow getPopup() {
		return popup;
	}
}
