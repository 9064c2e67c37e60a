/*
 * Paints three thin gray concentric circles behind the ImageView's own image. Their radii are
 * based on one eighth of the screen width.
 */
package com.velnebex.gugu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velnebex.gugu.R;
import com.dratera.lib.util.DensityUtil;

/**
 * Description: 圆圈背景
 */
public class RingView extends ImageView {

    /**
     * Fixed once when the class is initialized.
     */
    public static final float STEP = DensityUtil.getWidth() / 8f;

    private final Paint paint;
    private final Context context;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width/2 serves as both x and y, so the circles are centered vertically only when the
        // view is square.
        int centerX = getWidth() / 2;

        int r1 = (int) calculateRadius(1);
        int r2 = (int) calculateRadius(2);
        int r3 = (int) calculateRadius(3);
        int stroke = DensityUtil.dip2px(0.7f);

        paint.setColor(getResources().getColor(R.color.line_gray));
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(centerX, centerX, r1, paint);
        // The outer rings are pushed out by one and two stroke widths. With a 1080px width, STEP
        // is 135, giving radii 135, 270+stroke and 432+2*stroke.
        canvas.drawCircle(centerX, centerX, r2 + stroke, paint);
        canvas.drawCircle(centerX, centerX, r3 + stroke * 2, paint);
        // The image is drawn after the rings, over them.
        super.onDraw(canvas);
    }

    /**
     * Round 1 is STEP, round 2 is 2*STEP and any other round 3.2*STEP.
     */
    static float calculateRadius(int round) {
        switch (round) {
            case 1:
                return STEP * 1;
            case 2:
                return calculateRadius(1) + STEP;
            default:
                return calculateRadius(1) + STEP * 2.2f;
        }
    }
}
