/*
 * Draws a radar-style background from three concentric square views, sized in steps of one seventh
 * of the screen width and centered in the frame. startRotate spins all three together with one
 * reusable linear animator, each at a different rate. Each run starts from the angles the views
 * hold at that moment.
 */
package com.velnebex.gugu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.velnebex.gugu.R;
import com.dratera.lib.util.DensityUtil;

/**
 * Description: 雷达扫描背景
 */
public class RadarView extends FrameLayout {

    /**
     * Ring spacing, fixed once when the class is initialized.
     */
    public static final float STEP = DensityUtil.getWidth() / 7f;
    private View first;
    private View second;
    private View third;
    private View four;
    private ValueAnimator animator;
    private float firstRotate;
    private float secondRotate;
    private float thirdRotate;
    private float fourRotate;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The largest ring is added first and the smallest last, so the inner rings draw on top.
        third = new View(context);
        third.setBackgroundResource(R.drawable.bg_radar_third);
        // The side is twice the radius, truncated before doubling. With a 1080px width, STEP is
        // about 154.29 and calculateRadius(3) about 462.86, so the view is 462 * 2 = 924px.
        LayoutParams layoutParams = new LayoutParams((int) calculateRadius(3) * 2,
                        (int) calculateRadius(3) * 2);
        layoutParams.gravity = Gravity.CENTER;
        // Every ring starts at 90 degrees, and startRotate adds its offsets to that.
        third.setRotation(90f);
        addView(third, layoutParams);

        second = new View(context);
        second.setBackgroundResource(R.drawable.bg_radar_second);
        layoutParams = new LayoutParams((int) calculateRadius(2) * 2, (int) calculateRadius(2) * 2);
        layoutParams.gravity = Gravity.CENTER;
        second.setRotation(90f);
        addView(second, layoutParams);

        first = new View(context);
        first.setBackgroundResource(R.drawable.bg_radar_first);
        layoutParams = new LayoutParams((int) calculateRadius(1) * 2, (int) calculateRadius(1) * 2);
        layoutParams.gravity = Gravity.CENTER;
        first.setRotation(90f);
        addView(first, layoutParams);
    }

    public void startRotate() {
        // Repeat calls during a run are ignored.
        if (animator != null && animator.isRunning())
            return;
        // The current angles become the base on each start, so a new run continues from where the
        // views stand.
        firstRotate = first.getRotation();
        secondRotate = second.getRotation();
        thirdRotate = third.getRotation();
        if (animator == null) {
            // Runs 0 to 1800 over 5 seconds. The first ring turns at 0.8x (1440 degrees, 4 turns),
            // the second at 1x (5 turns) and the third at 1.2x (2160 degrees, 6 turns), so each
            // ends at its starting angle.
            animator = ValueAnimator.ofFloat(0, 1800);
            animator.setDuration(5000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // % 360 keeps the stored rotation within one turn.
                    first.setRotation((firstRotate + value * 0.8f) % 360);
                    second.setRotation((secondRotate + value) % 360);
                    third.setRotation((thirdRotate + value * 1.2f) % 360);
                }
            });
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.start();
    }

    public void stopRotate() {
    }

    private void rotate(float value) {
        first.setRotation((firstRotate + value / 1600f * 360) % 360);
        second.setRotation((secondRotate + value / 1400f * 360) % 360);
        third.setRotation((thirdRotate + value / 1200f * 360) % 360);
    }

    /**
     * Radii grow by one STEP per round: round 1 is STEP, round 2 is 2*STEP, round 3 is 3*STEP and
     * any other value 4*STEP.
     */
    static float calculateRadius(int round) {
        switch (round) {
            case 1:
                return STEP * 1;
            case 2:
                return calculateRadius(1) + STEP;
            case 3:
                return calculateRadius(1) + STEP * 2;
            default:
                return calculateRadius(1) + STEP * 3;
        }
    }
}
