/*
 * A white row with padding from app_interval, a right-aligned arrow that is centered vertically,
 * and a text view centered in the row. The text and its size are set through setText.
 */
package com.velnebex.gugu.company;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.gugu.R;

class ArrowRow extends RelativeLayout
{
    ImageView ivArrow;
    TextView tv;

    public ArrowRow(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        int padding = getResources().getDimensionPixelOffset(R.dimen.app_interval);
        setPadding(padding, padding, padding, padding);

        // arrow
        ivArrow = new ImageView(context);
        ivArrow.setImageResource(R.drawable.sel_arrow_right);
        // Both children are positioned with RelativeLayout rules, so the centered text and the
        // arrow can overlap when the text is long.
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(ivArrow, param);

        // text
        tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.txt_dark_gray));
        LayoutParams paramTv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramTv.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(tv, paramTv);
    }

    /**
     * The size goes to TextView.setTextSize(float), which treats the value as sp.
     */
    void setText(String text, int size) {
        tv.setText(text);
        tv.setTextSize(size);
    }

}
