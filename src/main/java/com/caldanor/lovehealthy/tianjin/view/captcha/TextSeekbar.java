/*
 * Seek bar for the captcha that swaps its track drawable and thumb image per state and paints a
 * hint over the track while idle. Each show method sets the state and the track and thumb
 * resources, then invalidates; onDraw draws the stock bar, the hint text in state 4, and then the
 * current thumb bitmap over the stock thumb.
 */
package com.caldanor.lovehealthy.tianjin.view.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.caldanor.core.util.BitmapUtil;
import com.caldanor.core.util.ScreenUtil;

public class TextSeekbar extends AppCompatSeekBar {
    private Paint textPaint;
    private Paint failTextPaint;
    /**
     * State codes follow those in PictureVertifyView (1 pressed, 2 dragging, 3 released, 4 idle),
     * with 5 for verifying and 6 for failure added; the starting values match what resetState
     * sets.
     */
    private int state = 4;
    private int thumbDrawableRes = 2131231290;
    private Paint successTextPaint;

    public TextSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 2131886329);
    }

    public TextSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three paints share the text size from ScreenUtil.dpToPx(14); the idle and failure
        // paints center text on x, the success paint right-aligns it.
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textSize = ScreenUtil.dpToPx(14);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#545454"));
        failTextPaint = new Paint();
        failTextPaint.setTextAlign(Paint.Align.CENTER);
        failTextPaint.setTextSize(textSize);
        failTextPaint.setAntiAlias(true);
        failTextPaint.setColor(Color.parseColor("#CE2020"));
        successTextPaint = new Paint();
        successTextPaint.setTextAlign(Paint.Align.RIGHT);
        successTextPaint.setTextSize(textSize);
        successTextPaint.setAntiAlias(true);
        successTextPaint.setColor(Color.parseColor("#49C4B4"));
    }

    void showVerifyingState() {
        state = 5;
        setProgressDrawable(getResources().getDrawable(2131231261));
        thumbDrawableRes = 2131231293;
        invalidate();
    }

    void showDraggingState(int pos) {

        // Changes only the thumb; the current track drawable stays.
        state = 1;
        thumbDrawableRes = 2131231292;
        invalidate();
    }

    void showSuccessState() {
        state = 3;
        setProgressDrawable(getResources().getDrawable(2131231262));

        thumbDrawableRes = 2131231294;
        invalidate();
    }

    void showProgressState(int pos) {
        state = 2;
        invalidate();
    }

    void resetState() {
        state = 4;
        setEnabled(true);
        setProgressDrawable(getResources().getDrawable(2131231258));

        thumbDrawableRes = 2131231290;
        invalidate();
    }

    void showFailureState() {
        state = 6;
        setProgressDrawable(getResources().getDrawable(2131231259));
        thumbDrawableRes = 2131231291;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == 4) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;//基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//基线到字体下边框的距离
            // Centers text vertically: baseline = height / 2 − (top + bottom) / 2. Example: height
            // 40, top −15, bottom 4 gives 20 + 7.5 − 2 = 25.5, cast to 25.
            int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            canvas.drawText("请向右拖动滑块完成拼图", getWidth() / 2, baseLineY, textPaint);
        } else if (state == 5) {
            Paint.FontMetrics fontMetrics = successTextPaint.getFontMetrics();
            float top = fontMetrics.top;//基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//基线到字体下边框的距离
            int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            int startX = getProgress() * (getWidth() - ScreenUtil.dpToPx(54));
        } else if (state == 6) {
            Paint.FontMetrics fontMetrics = failTextPaint.getFontMetrics();
            float top = fontMetrics.top;//基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//基线到字体下边框的距离
            int baseLineY = (int) (getHeight() / 2 - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            int startX = getProgress() * (getWidth() - ScreenUtil.dpToPx(54));
        }

        // The resource is turned into a bitmap on every draw and painted at the stock thumb's
        // top-left corner, so it covers the stock thumb.
        Bitmap thumbBitmap = BitmapUtil.drawableToBitmap(getResources().getDrawable(thumbDrawableRes));
        if (thumbBitmap != null) {
            canvas.drawBitmap(thumbBitmap, getThumb().getBounds().left, getThumb().getBounds().top, null);
        }


    }

}
