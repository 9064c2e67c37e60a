/*
 * A vertical stack with an image above a text label, centered. Both children are built in code and
 * share the parent's drawable state. The XML constructor then reads the ImageText attributes to
 * set image, text, image size, text color and text size. The children are exposed as public fields
 * and through getters.
 */
package com.velnebex.gugu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratera.lib.R;
import com.dratera.lib.util.DensityUtil;

public class VerImageText extends LinearLayout {

	/**
	 * Used here only in the form +6 (46), as the fallback for imageSize.
	 */
	public static final int DEFAULT_IMAGE_SIZE = 40;

	public TextView tv;
	public ImageView iv;

	public VerImageText(Context context) {
		super(context);
		initBaseView();
	}

	/**
	 * On inflation, the base children are built first and the XML attributes are then applied to
	 * them.
	 */
	public VerImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrsView(attrs);
	}

	/**
	 * Must run after initBaseView, since each attribute writes into iv or tv.
	 */
	private void initAttrsView(AttributeSet attrs) {
		initBaseView();
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ImageText);
		if (a.hasValue(R.styleable.ImageText_itSrc)) {
			Drawable draw = a.getDrawable(R.styleable.ImageText_itSrc);
			iv.setImageDrawable(draw);
		}
		if (a.hasValue(R.styleable.ImageText_itText)) {
			String text = a.getString(R.styleable.ImageText_itText);
			tv.setText(text);
		}
		if(a.hasValue(R.styleable.ImageText_imageSize)) {
			// The value is taken as dp and converted for both sides, so 30 becomes dip2px(30).
			// Setting a size also limits the text to one line, ending in an ellipsis.
			int size = a.getInt(R.styleable.ImageText_imageSize, DEFAULT_IMAGE_SIZE+6);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv.getLayoutParams();
			lp.width = DensityUtil.dip2px(size);
			lp.height = DensityUtil.dip2px(size);
			iv.setLayoutParams(lp);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
		}
		if (a.hasValue(R.styleable.ImageText_textColor)) {
			// A ColorStateList lets the text color follow the duplicated parent state, such as
			// selection.
			tv.setTextColor(a.getColorStateList(R.styleable.ImageText_textColor));
		}
		if (a.hasValue(R.styleable.ImageText_textSize)) {
			// The integer goes to setTextSize(float), which reads it as sp.
			tv.setTextSize(a.getInteger(R.styleable.ImageText_textSize, (int)tv.getTextSize()));
		}
		// Returns the TypedArray to the pool, so it must not be read after this.
		a.recycle();
	}

	private void initBaseView() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		/** view元素一 (图片) **/
		iv = new ImageView(getContext());
		LinearLayout.LayoutParams iParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(iParam);
		iv.setDuplicateParentStateEnabled(true);
		addView(iv);

		/** view元素二 (文字) **/
		tv = new TextView(getContext());
		LinearLayout.LayoutParams tParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tParam);
		// tParam is the same object already attached to tv, so these changes still apply at
		// layout.
		tParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		tParam.topMargin = -DensityUtil.dip2px(0);
		// The default is 14sp, which the textSize attribute can replace.
		tv.setTextSize(14);
		tv.setTextColor(Color.BLACK);
		tv.setHighlightColor(Color.DKGRAY);
		tv.setDuplicateParentStateEnabled(true);
		addView(tv);

		tv.setIncludeFontPadding(false);

	}
	
	/**
	 * The image is selected directly, so a selector drawable on it switches together with the
	 * parent.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		iv.setSelected(selected);
	}
	
	public void setImageView(int imgId) {
		iv.setImageResource(imgId);
	}

	public void setText(CharSequence text) {
		tv.setText(text);
	}
	
	public TextView getTextView(){
	    return tv;
	}
	
	public ImageView getImageView(){
	    return iv;
	}


}
