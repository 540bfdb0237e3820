/*
 * Custom wheel that draws a list of strings with the selected one centred between two divider
 * lines and lets the user drag it vertically. Dragging accumulates a pixel offset, and each time
 * the offset passes half a row the selection moves one step. Without loop this changes
 * selectedIndex; with loop the list is rotated so the index stays put. When the finger lifts, a
 * Timer ticks every 10ms and posts to a Handler that eases the offset back to zero in 10px steps,
 * then reports the selection to the listener.
 */
package com.caldanor.lovehealthy.tianjin.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldanor.lovehealthy.tianjin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TextPickerView extends View {
    private List<String> items;
    private int viewWidth, viewHeight;
    private boolean loop = true;
    private Paint centerPaint,
    otherPaint, dividerPaint;
    private float textSize = 45;
    private float itemHeight;
    private float lastTouchY;
    /**
     * Pixels the wheel is dragged away from rest; positive means the content has moved down.
     */
    private float offset = 0F;
    private int selectedIndex;
    private boolean measured = false;
    private OnSelectListener selectListener;
    /**
     * Created up front, cancelled and cleared on detach, and recreated on demand by smoothScroll.
     */
    private Timer timer;
    private TimerTask scrollTask;
    private boolean canScroll = true;

    public TextPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        timer = new Timer();
        items = new ArrayList<>();
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(getResources().getColor(R.color.b0));

        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setStyle(Paint.Style.FILL);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(getResources().getColor(R.color.b8));

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(getResources().getColor(R.color.bE));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is off, every touch is reported as unhandled and never reaches
        // onTouchEvent.
        if (!canScroll) return false;
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (measured) {
            // Draws 2px divider lines just below and just above the centre row. With viewHeight
            // 700 and itemHeight 100, they span 400 to 402 and 298 to 300.
            canvas.drawRect(0, (viewHeight + itemHeight) / 2, viewWidth, (viewHeight + itemHeight) / 2 + 2, dividerPaint);
            canvas.drawRect(0, (viewHeight - itemHeight) / 2 - 2, viewWidth, (viewHeight - itemHeight) / 2, dividerPaint);
            drawItems(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Sizes each row so that seven rows fill the view height.
        itemHeight = (float) (viewHeight / 7.0);
        // Until this is set, onDraw draws nothing, because itemHeight is not yet known.
        measured = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * If the view was detached mid-settle, this resumes the easing; smoothScroll recreates the
     * cancelled timer.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollTask != null) {
            smoothScroll();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Each tick moves the offset 10px toward zero, and once it is within 10px it snaps to
            // 0, stops the task and notifies the listener. For example, an offset of 35 goes to
            // 25, 15, 5 and then 0 on the fourth tick.
            if (Math.abs(offset) < 10) {
                offset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // offset / |offset| is the sign of the offset, so the step always points toward
                // zero.
                offset -= offset / Math.abs(offset) * 10;
            }
            invalidate();
        };
    };

    /**
     * Runs on the Timer's own thread, so it only posts a message; the offset change and the redraw
     * happen on the Handler's thread.
     */
    class ScrollTimerTask extends TimerTask {

        Handler handler;

        public ScrollTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

    /**
     * Stops any running settle so the finger takes over from the current offset.
     */
    private void onTouchDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * An offset near zero is snapped and no task is started, so a tap without a drag sends no
     * selection callback. Otherwise any running task is replaced by one that fires at once and
     * then every 10ms.
     */
    private void smoothScroll() {
        if (Math.abs(offset) < 1e-4) {
            offset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTimerTask(this.handler);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(scrollTask, 0, 10);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;

            case MotionEvent.ACTION_UP:
                smoothScroll();
                break;

            case MotionEvent.ACTION_MOVE:
                // For example, with itemHeight 100, dragging down 60px makes the offset 60, which
                // is above 50. The previous item becomes selected and the offset drops to -40,
                // which keeps the text under the finger.
                offset += (event.getY() - lastTouchY);
                if (offset > itemHeight * 1 / 2) {
                    // At the top without loop, the selection stays and the offset keeps growing;
                    // release then eases it back.
                    if (!loop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!loop) {
                        selectedIndex -= 1;
                    }
                    rotateBackward();
                    offset -= itemHeight * 1;
                } else if (offset < itemHeight * -1 / 2) {
                    // This lower-end stop is checked in both loop and non-loop mode.
                    if (selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!loop) {
                        selectedIndex += 1;
                    }
                    rotateForward();
                    offset += itemHeight * 1;

                }

                lastTouchY = event.getY();
                invalidate();

        }
        return true;
    }

    private void drawItems(Canvas canvas) {
        centerPaint.setTextSize(textSize);
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offset);
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        // FontMetrics top is negative and bottom is positive, so subtracting their mean moves the
        // baseline to centre the glyphs on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x,baseline,centerPaint);

        // Draws every item above and below the selection, not only the visible ones; rows beyond
        // the view land outside the canvas.
        for(int i=1;(selectedIndex - i) >= 0;i++) {
            drawItem(canvas, i, -1);
        }
        for(int i=1;(selectedIndex + i) < items.size();i++) {
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int rowNumber, int type) {
        // type is -1 above the centre and 1 below, so the offset always moves rows in the finger's
        // direction. For example, with viewHeight 700, itemHeight 100 and offset 20, row 2 above
        // gets y = 180 and baseY = 350 - 180 = 170.
        float y = (itemHeight * rowNumber) + (offset * type);
        otherPaint.setTextSize(textSize);
        float x = (float) (viewWidth / 2.0);
        float baseY = (float) (viewHeight / 2.0 + type * y);
        Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
        float baseline = (float) (baseY - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + (type * rowNumber)),x,baseline,otherPaint);
    }

    /**
     * Moves the head to the tail; outside loop mode the list is left unchanged.
     */
    private void rotateForward() {
        if (loop) {
            String selected = items.get(0);
            items.remove(0);
            items.add(selected);
        }
    }

    private void rotateBackward() {
        if (loop) {
            String selected = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, selected);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
    /**
     * Keeps the caller's list rather than a copy, so loop rotations reorder that list in place.
     * The starting index is a quarter of the size, so 8 items start at index 2.
     */
    public void setData(List<String> items) {
        this.items = items;
        this.selectedIndex = items.size() / 4;
        invalidate();
    }

    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * In loop mode the reported index is the position in the rotated list.
     */
    private void notifySelected() {
        if(null != selectListener)
            selectListener.onSelect(items.get(this.selectedIndex), this.selectedIndex);
    }

    /**
     * Searches with equals and selects the first match; if nothing matches, the selection is left
     * unchanged.
     */
    public void setSelected(String selected) {
        int index = 0;
        for (; index < this.items.size(); index++) {
            if (items.get(index).equals(selected)) {
                setSelected(index);
                break;
            }
        }
    }

    /**
     * In loop mode, rotates the list so the chosen item lands at size / 2. For example, with 7
     * items and index 1, middle is 3 and delta is 2, so two backward rotations leave the item at
     * index 3.
     */
    public void setSelected(int index) {
        this.selectedIndex = index;
        if (loop) {
            int middle = this.items.size() / 2;
            int delta = middle - this.selectedIndex;
            if (delta < 0) {
                for (int i = 0; i < -delta; i++) {
                    rotateForward();
                    selectedIndex--;
                }
            } else if (delta > 0) {
                for (int i = 0; i < delta; i++) {
                    rotateBackward();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * Called when a settle finishes, with the centred text and its index in the current list
     * order.
     */
    public interface OnSelectListener {
        void onSelect(String value, int index);
    }

}
