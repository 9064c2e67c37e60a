/*
 * Round buttons come from text, from text and a resource, or from a resource alone, and arrow
 * buttons from text; the config methods style an existing TextView in the same way.
 */
package com.dratera.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the buttons that go into a title bar.
 */
public interface ITitleBtnCreator {

	View createRoundButton(Context context, String text);

	View createRoundButton(Context context, String text, int resId);

	View createRoundButton(Context context, int res);

	View createArrowButton(Context context, String text);

	void configRoundButtonParams(TextView textView, int resId);

	void configArrowButton(TextView textView);
}
