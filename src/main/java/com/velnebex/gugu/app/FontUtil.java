/*
 * Loads two typefaces from the app's assets once and applies either one to any TextView or
 * subclass; the shared instance is built on the first call to Instance.
 */
package com.velnebex.gugu.app;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtil {
	private Typeface fontNormal;
	private Typeface fontEl;

	private static FontUtil instance;

	/**
	 * Both setters reuse the same Typeface objects, so styling many views loads no further fonts.
	 */
	public <T extends TextView> void normalView(T view) {
		view.setTypeface(fontNormal);
	}

	public <T extends TextView> void elView(T view) {
		view.setTypeface(fontEl);
	}

	public static FontUtil Instance() {
		if (instance == null) {
			synchronized (FontUtil.class) {
				if (instance == null) {
					instance = new FontUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Both fonts are read from assets in this constructor, so the first Instance call needs
	 * PeopleApplication.APP_CONTEXT to be set and pays the loading cost.
	 */
	private FontUtil() {
		fontNormal = Typeface.createFromAsset(
				PeopleApplication.APP_CONTEXT.getAssets(),
				"fonts/FZLanTingHei-R-GBK.ttf");
		fontEl = Typeface.createFromAsset(
				PeopleApplication.APP_CONTEXT.getAssets(),
				"fonts/FZLanTingHei-EL-GBK.ttf");
	}
}
