/*
 * Draws a horizontal scroll indicator: a fixed 100px track centred in the view, with a highlighted
 * segment whose length and position follow a visible range out of a total count. setProgress turns
 * the counts into pixels along the track and posts a redraw through a Handler. onDraw paints the
 * track in normalColor and the segment in selectedColor as rounded 10px-high bars, centred
 * vertically.
 */
package com.caldanor.lovehealthy.tianjin.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.caldanor.core.util.Logger;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil;

public class ScrollIndicatorView extends View {
    private Paint paint;
    private int normalColor,selectedColor;

    /**
     * The track length in pixels; setProgress scales every count to it.
     */
    private float maxValue = 100f;

    /**
     * 每个indicator的宽度
     */
    private float barWidth = 0;

    private float barOffset = 0f;

    /**
     * Created without a Looper, so it runs on the thread that constructed the view. Messages with
     * what 18 trigger invalidate there, and any other what is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 18:
                    invalidate();
                    break;
            }
        }
    };

    public ScrollIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();

        if (attrs != null) {
            // The colours come from the IndicatorView styleable and fall back to black; recycle
            // releases the TypedArray once it has been read.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);

            normalColor = a.getColor(R.styleable.IndicatorView_normal_color, Color.rgb(0, 0, 0));
            selectedColor = a.getColor(R.styleable.IndicatorView_selected_color, Color.rgb(0, 0, 0));

            int horizontalMargin = ScreenUtil.dpToPx(a.getInt(R.styleable.IndicatorView_space_between_horizontal, 0));
            int verticalMargin = ScreenUtil.dpToPx(a.getInt(R.styleable.IndicatorView_space_between_vertical, 0));

            int cellSize = a.getInt(R.styleable.IndicatorView_cell_size, 0);

            a.recycle();
        }

    }

    public ScrollIndicatorView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

        normalColor = Color.rgb(0, 0, 0);
        selectedColor = Color.rgb(0, 0, 0);
    }

    /**
     * For example, maxCount 10, count 3 and start 2 give a step of 10, so the segment is 30px wide
     * and starts 20px into the track. Because the division is in float, a maxCount of 0 gives an
     * infinite step instead of an exception.
     */
    public void setProgress(int maxCount, int count, int start) {
        float singleStep = maxValue / maxCount;

        this.barWidth = count * singleStep;

        this.barOffset = start * singleStep;

        handler.sendEmptyMessage(18);

        Logger.logInfo("fitshjfkdlja", barWidth + "," + barOffset +"," + maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int barHeight = 10;

        paint.setColor(normalColor);
        // This margin centres the track: a 300px-wide view gives a margin of 100, so the track
        // spans 100 to 200. A view narrower than 100px gives a negative margin.
        float margin = ((width - maxValue) / 2);
        // The subtraction and division are done in int before the value is widened, so a height of
        // 25 gives 7.
        float top = (height - barHeight) / 2;

        RectF bgRect = new RectF(margin, top, maxValue + margin, top + barHeight);
        canvas.drawRoundRect(bgRect, 10f,10f, paint);

        paint.setColor(selectedColor);
        float progress = barOffset;

        // With the earlier example in a 300px view, the segment spans 120 to 150.
        float startMargin = ((width - maxValue) / 2) + progress;
        float endMargin = startMargin + barWidth;

        RectF progressRect = new RectF(startMargin, top, endMargin, top + barHeight);
        canvas.drawRoundRect(progressRect, 10f,10f, paint);
    }
}
