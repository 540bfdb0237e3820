/*
 * Draws a rounded submit button that, when clicked, shrinks to a circle, spins a loading ring
 * until setFinish is called, then grows back showing a success or failure label. The click starts
 * animatorSet, whose only child is the fade-in animator; when that animator reaches zero text
 * alpha it starts the 50-second loop animator. The loop redraws the spinner on each frame until
 * finished is set, then hands over to the fade-out animator. onSizeChanged builds all three
 * animators from the measured size, so the button must be laid out before it is clicked, and the
 * loading and finished flags are shared by the animators, onDraw and setFinish.
 */
package com.caldanor.lovehealthy.tianjin.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.Logger;

public class AnimationButton extends View {

    private Paint fillPaint;
    private Paint textPaint;
    private int width, height;
    private int textSize;
    private Paint strokePaint;

    private int cornerRadius;

    /**
     * Opaque fill used while idle; setClicked switches it between full and half alpha.
     */
    private int fillColor = 0xFF3399FF;

    private String text = "提交";

    /**
     * Inset in px applied to both sides of the background; it runs from 0 up to animRange and
     * back.
     */
    private int animValue;
    /**
     * Half the difference between width and height, so the full inset leaves a square whose side
     * is the height; for a view 48 dp tall, the 24 dp corner radius draws that square as a circle.
     */
    private int animRange;
    private int animDuration = 1000;
    private Rect textRect = new Rect();

    private AnimatorSet animatorSet = new AnimatorSet();
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator loopAnimator;

    private AnimationCallback listener;

    public AnimationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AnimationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = (int) DensityUtil.dpToPx(context, 18.0F);
        cornerRadius = (int) DensityUtil.dpToPx(context, 24.0F);
        initPaints();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click restarts the fade-in, and onClick2 is called right away, before any
                // animation frame.
                animatorSet.start();
                if (listener != null)
                    listener.onClick2();
            }
        });
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The set holds only the fade-in, so onFinish fires once the button has shrunk,
                // not after the fade-out.
                if (listener != null)
                    listener.onFinish();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    private Paint arcPaint1 = new Paint();

    /**
     * Two faint stops then an opaque one, spread evenly around the sweep, giving a tail that
     * darkens toward the dot.
     */
    private static int[] gradientColors = new int[]{Color.argb(20, 0, 185, 197), Color.argb(20, 0, 185, 197), Color.argb(255, 0, 185, 197)};
    private float dotSize;

    private void drawText(Canvas canvas) {
        textRect.left = 0;
        textRect.top = 0;
        textRect.right = width;
        textRect.bottom = height;

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centres the text vertically: for example, height 60 with font top -50 and bottom 13
        // gives baseline (60 + 50 - 13) / 2 = 48.
        int baseline = (textRect.bottom + textRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        canvas.drawText(text, textRect.centerX(), baseline, textPaint);
    }

    private void drawBackground(Canvas canvas) {
        // The rounded rect is narrowed by animValue on each side.
        roundRect.left = animValue;
        roundRect.top = 0;
        roundRect.right = width - animValue;
        roundRect.bottom = height;
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, fillPaint);
    }

    private float sweepAngle = 0;
    private RectF arcRect = new RectF();

    private void drawLoading(Canvas canvas) {
        // Moves the origin to the view centre and turns it by the current angle, so the ring and
        // dot below are drawn around (0, 0).
        canvas.translate(width / 2, height / 2);
        canvas.rotate(sweepAngle, 0, 0);
        // Adds 8 degrees per frame; once the angle is at or above 360 it drops by 360, so 360
        // becomes 0.
        if (sweepAngle >= 360)
            sweepAngle -= 360;
        else
            sweepAngle = sweepAngle + 8;

        arcPaint1.reset();
        arcPaint1.setAntiAlias(true);
        arcPaint1.setStrokeWidth(12);
        arcPaint1.setStyle(Paint.Style.STROKE);
        arcPaint1.setShader(gradient);
        // Ring radius is cornerRadius - 10 px, which keeps the ring inside the shrunken circle.
        arcRect.set(-(cornerRadius - 10), -(cornerRadius - 10), cornerRadius - 10, cornerRadius - 10);
        canvas.drawArc(arcRect, 0, 360, false, arcPaint1);
        arcPaint1.reset();
        arcPaint1.setAntiAlias(true);
        arcPaint1.setStyle(Paint.Style.FILL);
        arcPaint1.setColor(Color.argb(255, 0, 185, 197));
        // The dot sits at angle 0 on the ring, where the gradient's opaque end meets its faint
        // start, so it leads the tail as the canvas turns.
        canvas.drawCircle(cornerRadius - 10, 0, dotSize / 2, arcPaint1);
    }

    private boolean loading = false;

    private SweepGradient gradient = new SweepGradient(0, 0, gradientColors, null);

    /**
     * Called from onSizeChanged because the fade animators capture animRange when they are
     * created.
     */
    private void setupAnimators() {
        createFadeInAnimator();
        createFadeOutAnimator();
        createLoopAnimator();
        animatorSet.playTogether(fadeInAnimator);
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStrokeWidth(4);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(10);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFFFFFFFF);
    }

    private void createFadeOutAnimator() {
        // Reverse of the fade-in: the inset goes from animRange to 0 and text alpha from 0 back to
        // 255, revealing the label set by setFinish.
        fadeOutAnimator = ValueAnimator.ofInt(animRange, 0);
        fadeOutAnimator.setDuration(animDuration);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animValue = (int) animation.getAnimatedValue();

                // Example: animRange 120 and animValue 60 give 255 - 127 = 128 in integer
                // arithmetic.
                int alpha = 255 - (255 * animValue / animRange);
                textPaint.setAlpha(alpha);
                invalidate();
            }
        });
    }

    private void createLoopAnimator() {
        // The animated values are unused; this is only a frame clock. If setFinish is not called
        // within 50 s, the loop ends and setFinish starts the fade-out itself.
        loopAnimator = ValueAnimator.ofFloat(1, 0);
        loopAnimator.setDuration(1000 * 50);
        loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (loading && !finished) {
                    Logger.logInfo("btn_anim", "循环执行加载中");
                    invalidate();
                } else {
                    Logger.logInfo("btn_anim", "执行下一步动画");
                    loopAnimator.cancel();
                    fadeOutAnimator.start();
                }

            }
        });
    }

    private boolean finished;

    private void createFadeInAnimator() {
        fadeInAnimator = ValueAnimator.ofInt(0, animRange);
        fadeInAnimator.setDuration(animDuration);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animValue = (int) animation.getAnimatedValue();

                // Text alpha falls as the inset grows and reaches 0 exactly when animValue reaches
                // animRange.
                int alpha = 255 - (255 * animValue / animRange);
                textPaint.setAlpha(alpha);
                Logger.logInfo("btn_anim", "alpha " + alpha);
                invalidate();
                // At zero alpha the button is fully shrunk; if no result has arrived, the spinner
                // loop starts, otherwise the button grows straight back.
                if (alpha == 0 && !finished) {
                    Logger.logInfo("btn_anim", "执行循环动画 ");
                    loading = true;
                    loopAnimator.start();
                } else if (finished && alpha == 0) {
                    Logger.logInfo("btn_anim", "执行还原动画");
                    fadeOutAnimator.start();
                }

            }
        });
    }

    private Path path = new Path();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While loading, the background fill is made transparent so only the spinner shows; on
        // every other frame the colour is restored from fillColor.
        if (loading && !finished) {
            drawLoading(canvas);
            fillPaint.setColor(Color.TRANSPARENT);
        } else {
            fillPaint.setColor(fillColor);
        }
        drawBackground(canvas);
        drawText(canvas);
        if (showPath) {
            canvas.drawPath(path, strokePaint);
        }
    }

    private boolean showPath = false;
    private RectF roundRect = new RectF();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Example: a 300 × 60 px view gives animRange 120, so the fully shrunk rect spans x 120 to
        // 180.
        animRange = (w - h) / 2;
        setupAnimators();
    }

    public void setAnimationButtonListener(AnimationCallback listener) {
        this.listener = listener;
    }

    /**
     * The new colour is applied by onDraw on the next frame that is not loading.
     */
    public void setClicked(boolean active) {
        if (active) {
            fillColor = 0xFF3399FF;
        } else {
            fillColor = 0x803399FF;
        }
        invalidate();
    }

    /**
     * Sets state; a running loop sees it on its next update and starts the fade-out. If the loop
     * has already ended, the fade-out starts here.
     */
    public void setFinish(boolean success) {
        // Has to be read before loading is cleared below; it is true when the loop was started and
        // then ran out its 50 s without seeing finished.
        boolean loopEnded = loading && loopAnimator != null && !loopAnimator.isRunning();
        loading = false;
        finished = true;
        if (success) {
            text = " √ 提交成功";
        } else {
            text = "提交失败";
        }
        // Otherwise the fade-out is started later, by the loop's next update or by the fade-in if
        // it has not yet reached zero alpha.
        if (loopEnded) {
            fadeOutAnimator.start();
        }
    }

    /**
     * onClick2 runs at click time, and onFinish runs when the shrinking fade-in ends.
     */
    public interface AnimationCallback {
        void onClick2();

        void onFinish();
    }
}
