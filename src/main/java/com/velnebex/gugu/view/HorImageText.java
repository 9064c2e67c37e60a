/*
 * A horizontal row holding a text label followed by an image, both hidden until content is
 * supplied. Both children share the parent's drawable state. setSelected also switches the label
 * between green and dark gray. setIMGFirst moves the image in front of the label.
 */
package com.velnebex.gugu.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.gugu.R;
import com.dratera.lib.util.DensityUtil;

public class HorImageText extends LinearLayout {
	

	private TextView tv;
	private ImageView iv;

	public HorImageText(Context context) {
		super(context);
		
		// A 5dp gap, applied as the image's left margin.
		int space = DensityUtil.dip2px(5);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		
		tv = new TextView(context);
		LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(tvParam);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// The text takes the parent's pressed and selected drawable states.
		tv.setDuplicateParentStateEnabled(true);
		tv.setIncludeFontPadding(false);
		tv.setTextColor(getResources().getColor(R.color.txt_dark_gray));
		// Both children start GONE and take no space until setText or setImageRes makes them
		// visible.
		tv.setVisibility(View.GONE);
		addView(tv);
		
		
		
		iv = new ImageView(context);
		LinearLayout.LayoutParams ivParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ivParam.leftMargin = space;
		iv.setLayoutParams(ivParam);
		iv.setScaleType(ScaleType.CENTER_INSIDE);
		iv.setDuplicateParentStateEnabled(true);
		iv.setVisibility(View.GONE);
		addView(iv);
	}
	
	
	/**
	 * Moving the image to index 0 carries its left margin with it, so the gap then sits on the
	 * image's outer side.
	 */
	public void setIMGFirst() {
		removeView(iv);
		addView(iv, 0);
	}
	
	public void setImageRes(int resId) {
        if (iv != null) {
        	iv.setVisibility(View.VISIBLE);
        	iv.setImageResource(resId);
        }
	}
	
	public void setText(String txt) {
		if (tv != null) {
			tv.setVisibility(VISIBLE);
			tv.setText(txt);
		}
	}

	/**
	 * The text color is a plain int, so selection is shown by swapping colors here. A color set
	 * through setTextColor lasts only until the next call.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		iv.setSelected(selected);
		if (selected) {
			tv.setTextColor(getResources().getColor(R.color.txt_green));
		}else {
			tv.setTextColor(getResources().getColor(R.color.txt_dark_gray));
		}
	}
	
	public void setTextColor(int color){
		if (tv != null) {
			tv.setTextColor(color);
		}
	}

}
