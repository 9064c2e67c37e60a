/*
 * Builds title-bar button views as a single ITitleBtnCreator. Round text buttons are white,
 * centred TextViews at txt_28 size with fixed padding and an optional background. Arrow buttons
 * are a padded LinearLayout holding the back_arrow image. The int-resource createRoundButton
 * returns a plain centred ImageView. Padding comes from dp values converted once.
 */
package com.velnebex.gugu.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.gugu.R;
import com.dratera.lib.util.DensityUtil;
import com.dratera.lib.view.ITitleBtnCreator;

public class TitleCreator implements ITitleBtnCreator {

	/**
	 * DensityUtil converts these to pixels once, when the class loads. For example, dp10 is 10dp
	 * expressed in pixels for the device.
	 */
	private static final int dp4 = DensityUtil.dip2px(4);
	private static final int dp5 = DensityUtil.dip2px(5);
	private static final int dp10 = DensityUtil.dip2px(10);
	private static final int dp12 = DensityUtil.dip2px(12);

	private static TitleCreator instance = null;

	/**
	 * The instance is created on the first call inside a lock on the class. Every later call
	 * returns that same object.
	 */
	public static TitleCreator Instance() {
		if (instance == null) {
			synchronized (TitleCreator.class) {
				if (instance == null) {
					instance = new TitleCreator();
				}
			}
		}
		return instance;
	}

	private TitleCreator() {
	}

	@Override
	public TextView createRoundButton(Context context, String text) {
		// This passes 0 as resId. Since 0 differs from R.id.invalidResId, configRoundButtonParams
		// calls setBackgroundResource(0), which leaves the button without a background.
		return createRoundButton(context, text, 0);
	}

	@Override
	public TextView createRoundButton(Context context, String text, int resId) {
		final TextView textView = new TextView(context);
		textView.setText(text);
		configRoundButtonParams(textView, resId);
		return textView;
	}

	@Override
	public View createArrowButton(Context context, String text) {
		final LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER);

		final ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.back_arrow);

		ll.addView(iv);
		ll.setPadding(dp10, dp5, dp10, dp5);
		return ll;
	}

	@Override
	public void configRoundButtonParams(TextView textView, int resId) {
		textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		if (resId != R.id.invalidResId) {
			textView.setBackgroundResource(resId);
		}
		// getDimensionPixelOffset already returns pixels, so the size is set in COMPLEX_UNIT_PX to
		// avoid scaling it twice.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getContext().getResources()
				.getDimensionPixelOffset(R.dimen.txt_28));
		// The bottom padding is dp5 and the top padding is dp4.
		textView.setPadding(dp12, dp4, dp12, dp5);
	}

	@Override
	public void configArrowButton(TextView textView) {
		textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getContext().getResources()
				.getDimensionPixelOffset(R.dimen.txt_28));
	}

	@Override
	public View createRoundButton(Context context, int res) {
		final ImageView iv = new ImageView(context);
		iv.setPadding(0, 0, 0, 0);
		iv.setImageResource(res);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		return iv;
	}

}
