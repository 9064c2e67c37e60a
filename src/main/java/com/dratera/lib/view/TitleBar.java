/*
 * Finds the title text and the left and right button rows by id in the activity, so the title
 * layout must be in place before this is built. Buttons are added to either row and kept in a
 * SparseArray by tag. They are then shown, hidden, enabled or disabled by that tag, and a click on
 * one calls the listener with its tag. setBackGroup colours the layout root and, for a window
 * custom title, its container.
 */
package com.dratera.lib.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratera.lib.R;
import com.dratera.lib.util.DensityUtil;

/**
 * Drives the title views of an activity, found by id: those of the window custom title, or of
 * the title layout inflated into the content (as custom_titile). Buttons are kept under int tags, and their clicks go to
 * the listener with that tag.
 */
public class TitleBar {

	protected final Activity activity;
	protected final OnTitleClickListner listener;
	protected final View root;
	protected final TextView titleText;
	protected final LinearLayout leftLayout;
	protected final LinearLayout rightLayout;
	private final SparseArray<View> buttons = new SparseArray<View>();

	/**
	 * findViewById gives null when the title layout is missing, and getParent then throws.
	 */
	public TitleBar(Activity activity, OnTitleClickListner listener) {
		this.activity = activity;
		this.listener = listener;
		titleText = (TextView) activity.findViewById(R.id.title_text);
		leftLayout = (LinearLayout) activity.findViewById(R.id.titlebar_image_left_layout);
		rightLayout = (LinearLayout) activity.findViewById(R.id.titlebar_image_right_layout);
		// The button rows sit directly in the title layout's root.
		root = (View) leftLayout.getParent();
	}

	/**
	 * Wraps the image in an ImageView with the default params: content width and the full bar
	 * height.
	 */
	public void addLeftTitleButton(int resImgId, int tag) {
		addLeftTitleButton(createImageButton(resImgId), tag);
	}

	public void addLeftTitleButton(View v, int tag) {
		addLeftTitleButton(v, tag, defaultParams());
	}

	public void addLeftTitleButton(View v, int tag, LinearLayout.LayoutParams params) {
		addButton(leftLayout, v, tag, params);
	}

	public void addRightTitleButton(int resImgId, int tag) {
		addRightTitleButton(createImageButton(resImgId), tag);
	}

	public void addRightTitleButton(View v, int tag) {
		addRightTitleButton(v, tag, defaultParams());
	}

	public void addRightTitleButton(View v, int tag, LinearLayout.LayoutParams params) {
		addButton(rightLayout, v, tag, params);
	}

	public void hideTitleButton(int tag) {
		// An unknown tag does nothing, here and in the other tag methods.
		View v = buttons.get(tag);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	public void showTitleButton(int tag) {
		View v = buttons.get(tag);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	public void enableTitleButton(int tag) {
		View v = buttons.get(tag);
		if (v != null) {
			v.setEnabled(true);
		}
	}

	public void disableTitleButton(int tag) {
		View v = buttons.get(tag);
		if (v != null) {
			v.setEnabled(false);
		}
	}

	public void hideAllButtons() {
		for (int i = 0; i < buttons.size(); i++) {
			// Only hides the buttons; they stay registered, and showTitleButton brings each one
			// back.
			buttons.valueAt(i).setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Colours the title with a colour resource; a window title's container too, so no frame of
	 * the theme shows around it.
	 */
	public void setBackGroup(int colorRes) {
		root.setBackgroundResource(colorRes);
		if (activity.getWindow().hasFeature(Window.FEATURE_CUSTOM_TITLE)) {
			// With a custom window title, root's parent is the window's title container, so that
			// container's padding is cleared too.
			View parent = (View) root.getParent();
			parent.setBackgroundResource(colorRes);
			parent.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Applies a text appearance style to the title text.
	 */
	public void setTextStyle(int styleRes) {
		titleText.setTextAppearance(activity, styleRes);
	}

	private void addButton(LinearLayout layout, View v, final int tag,
			LinearLayout.LayoutParams params) {
		layout.addView(v, params);
		// Reusing a tag replaces only the map entry; the earlier view stays in its row and still
		// reports that tag.
		buttons.put(tag, v);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener must be non-null by the time a button is clicked.
				listener.onTitleClicked(view, tag);
			}
		});
	}

	private View createImageButton(int resImgId) {
		ImageView iv = new ImageView(activity);
		iv.setImageResource(resImgId);
		// CENTER draws the image unscaled, and the 10dp padding on each side widens the tap area.
		iv.setScaleType(ImageView.ScaleType.CENTER);
		int pad = DensityUtil.dip2px(activity, 10);
		iv.setPadding(pad, 0, pad, 0);
		return iv;
	}

	private LinearLayout.LayoutParams defaultParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}
}
