/*
 * Draws a row of count bars 6 px tall, painting the one at currentIndex in the selected colour and
 * the rest in the normal colour. Colours, bar width, spacing and alignment come from the
 * IndicatorView XML attributes. setIndicatorCount sets the number of bars, and setCurrentIndicator
 * moves the highlight and schedules a redraw.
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

import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil;

public class IndicatorView extends View {

    private Paint paint;

    private int selectedColor;//选中颜色
    private int normalColor;//默认颜色,未选中颜色
    private int itemWidth = 0;//指示器条目宽度
    private int spacing = 0;//间隙
    private int indicatorMode = 0;//0是居中，1是向左，2是向右
    private int count = 0;//指示器数量

    private int currentIndex = 0;//当前下标

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);

            // Styleable entries are read by index: 0 is mode, 1 normal colour, 2 selected colour,
            // 3 bar width and 4 spacing; both colours default to black.
            normalColor = typedArray.getColor(1, Color.rgb(0, 0, 0));
            selectedColor = typedArray.getColor(2, Color.rgb(0, 0, 0));
            // Width and spacing are given as plain integers in dp and converted to px.
            itemWidth = ScreenUtil.dpToPx(typedArray.getInt(3, 0));
            spacing = ScreenUtil.dpToPx(typedArray.getInt(4, 0));
            indicatorMode = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

        normalColor = Color.rgb(0, 0, 0);
        selectedColor = Color.rgb(0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Example: 4 bars of 20 px with 10 px gaps give 80 + 30 = 110 px; a count of 0 draws
        // nothing.
        int total = itemWidth * count + spacing * (count - 1);//计算总宽度
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (i == currentIndex) {
                    paint.setColor(selectedColor);
                } else {
                    paint.setColor(normalColor);
                }
                // This centred start is kept for mode 0 and for any mode other than 1 or 2; for
                // example, width 300 and total 110 put bar i at 95 + 30·i.
                int left = (width - total) / 2 + (spacing + itemWidth) * i;//确定起点
                switch (indicatorMode) {
                    case 0:
                        left = (width - total) / 2 + (spacing + itemWidth) * i;
                        break;
                    case 1:
                        // Mode 1 aligns the row to the left from x 0; mode 2 aligns it to the
                        // right, so the first bar starts at width - total.
                        left = (itemWidth + spacing) * i;
                        break;
                    case 2:
                        left = (width - total) + (spacing + itemWidth) * i;
                        break;
                }
                // Bars are 6 px high and centred vertically.
                int top = (height - 6) / 2;//默认高度是6
                RectF rectF = new RectF(left, top, left + itemWidth, top + 6);
                canvas.drawRect(rectF, paint);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 0x12)
                invalidate();
        }
    };

    public void setCurrentIndicator(int index) {
        currentIndex = index;
        handler.sendEmptyMessage(0x12);
    }

    public void setIndicatorCount(int count) {
        // Does not redraw; the new count appears on the next draw, such as the one
        // setCurrentIndicator triggers.
        this.count = count;
    }
}
