package com.velnebex.gugu.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView that always counts as focused, so a marquee keeps scrolling without real focus.
 */
public class ForcedTextView extends TextView {

	public ForcedTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
