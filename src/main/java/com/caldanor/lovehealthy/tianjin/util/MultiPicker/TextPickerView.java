package com.caldanor.lovehealthy.tianjin.util.MultiPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.PickerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TextPickerView<T extends PickerBean> extends View {

    // text list 即数据列表
    private List<T> items;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private Paint linePaint;

    // text size of selected Item, default value
    private float textSize = 45;
    // the offset of y coordinate when user is scrolling
    private float scrollOffset = 0;
    // the height of every Item
    private float itemHeight;
    // the selected Item index
    private int selectedIndex;
    // measure complete
    private boolean measured = false;
    // if the picker view can be scrolled
    private boolean canScroll = true;
    // loop mode
    private boolean isLoop = true;

    // the height of the view
    private int viewHeight;
    // the width of the view
    private int viewWidth;
    // save the y event of last touch screen
    private float lastTouchY;

    private Timer timer;
    private ScrollTask scrollTask;

    private OnSelectListener selectListener;

    public TextPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    /**
     * Runs every 10 ms through ScrollTask. The timer thread only posts messages, so scrollOffset
     * changes on this handler's looper thread. Each tick moves the offset 10 px toward 0, e.g. 35
     * → 25 → 15 → 5, then it snaps to 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 滚动距离小于10时，停止动画
            if (Math.abs(scrollOffset) < 10) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    // The listener fires only when an animation ends here. A touch-down that
                    // cancels the task skips it.
                    notifySelected();
                }
            } else {
                // 让文字不断地朝选中位置靠拢十个像素，直到停止（靠拢）
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 10;
            }
            invalidate();
        }
    };

    // use for updating the UI
    class ScrollTask extends TimerTask {
        Handler handler;

        // 构造函数，将Handler变量传入
        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() { // 当自动执行时
            // 给Handler对象发消息实行重绘，使屏幕不断刷新
            handler.sendMessage(handler.obtainMessage());

        }
    }

    // touch事件处理函数
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            // when user put the finger on screen
            case MotionEvent.ACTION_DOWN:
                // A finger landing stops any running snap at its current offset.
                handleTouchDown(event);
                break;

            // when the finger move
            case MotionEvent.ACTION_MOVE:
                // 移动的距离
                scrollOffset += event.getY() - lastTouchY;

                // determine which item is selected
                // 文字移动距离超过ItemHeight的1/2，就选择下一个值所在的位置（更新index）
                if (scrollOffset > 1 * itemHeight / 2) {
                    // 如果不是loop模式且当前被选中的index为0
                    if (!isLoop && selectedIndex == 0) {
                        // 保存当前的y位置
                        lastTouchY = event.getY();
                        // 实现重绘
                        invalidate();
                        // In non-loop mode the top item is the limit. The offset keeps growing but
                        // nothing shifts, and on release it animates back.
                        break;
                    }
                    // 如果不是loop模式
                    if (!isLoop) {
                        // 当前被选中的index向上移一位
                        selectedIndex--;
                    }
                    // 将最后一个元素移至第一个位置
                    moveLastToStart();
                    // 文字偏移量减去一个item高度
                    scrollOffset -= 1 * itemHeight;
                // 反方向滑动，逻辑与上相同
                } else if (scrollOffset < -1 * itemHeight / 2) {
                    // 如果当前被选中的index就是最后项
                    if (selectedIndex == items.size() - 1) {
                        // 保存当前的y位置
                        lastTouchY = event.getY();
                        // 实现重绘
                        invalidate();
                        // This stop at the last item is checked in both loop and non-loop mode.
                        break;
                    }
                    // 如果不是loop模式
                    if (!isLoop) {
                        // 当前被选中的index向下移一位
                        selectedIndex++;
                    }
                    // 将第一个元素移至最后一个位置
                    moveFirstToEnd();
                    // Rebases the offset after the list shifts one row so the text doesn't jump:
                    // with itemHeight 100, -60 becomes 40. In loop mode the list rotates and
                    // selectedIndex stays put; otherwise the index moves.
                    scrollOffset += 1 * itemHeight;
                }
                // 保存当前的y位置
                lastTouchY = event.getY();
                invalidate();
                break;

            // when finger leave the screen
            case MotionEvent.ACTION_UP:
                // Any leftover offset is handed to the snap animation.
                startScroll();
                break;
        }
        return true;
    }

    // handle the ACTION_DOWN
    private void handleTouchDown(MotionEvent event) {
        // Cancelling here means no listener call for the interrupted snap.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    // 设置布局是否能滚动，在外面可设置
    public void setCanScroll(boolean isCan) {
        canScroll = isCan;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is disabled, no event reaches onTouchEvent, and false tells the parent
        // nothing was consumed.
        return canScroll && super.dispatchTouchEvent(event);
    }

    // start the timer to perform the scroll animation
    private void startScroll() {
        // 定格位置
        if (Math.abs(scrollOffset) < 0.0001) {
            // Offsets within 0.0001 snap directly, with no animation and no listener call.
            scrollOffset = 0;
            return;
        }

        // A TimerTask can't be scheduled twice, so each snap cancels the old task and builds a new
        // one.
        if(scrollTask!=null){
            scrollTask.cancel();
            scrollTask=null;
        }
        // start the timer
        scrollTask = new ScrollTask(handler);
        // Zero delay, then repeats every 10 ms on the single Timer made in initPaints.
        timer.schedule(scrollTask, 0, 10);//10:自动执行的间隔
    }

    public void setData(List<T> items) {
        // The list is kept, not copied, and loop mode rotates it in place, so the caller's list
        // order changes. Selection starts at a quarter of the list, e.g. 12 items → index 3.
        this.items = items;
        // 默认选中第25%元素（初始的）
        selectedIndex = items.size() / 4;
        // 重绘
        invalidate();
    }

    private void initPaints() {
        timer = new Timer();
        items = new ArrayList<T>();
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        // width of the text in center
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        //黑色
        selectedPaint.setColor(getResources().getColor(R.color.color_333333));

        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setStyle(Paint.Style.FILL);
        // width of the text in center
        unselectedPaint.setTextAlign(Paint.Align.CENTER);
        //灰色
        unselectedPaint.setColor(getResources().getColor(R.color.color_999999));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        // width of the text in center
        linePaint.setTextAlign(Paint.Align.CENTER);
        //灰色
        linePaint.setColor(getResources().getColor(R.color.line_DDDDDD));

    }

    // draw the picker
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw the line and rect behind the selected Item
        if (measured) {
            // 画两条线
            canvas.drawRect(0, (float) (viewHeight + itemHeight) / 2, viewWidth,
                    (float) (viewHeight + itemHeight) / 2 + 2, linePaint);
            // Two 2-px lines frame the center row at viewHeight/2 ± itemHeight/2.
            canvas.drawRect(0, (float) (viewHeight - itemHeight) / 2-2, viewWidth,
                    (float) (viewHeight - itemHeight) / 2, linePaint);

            //画元素
            drawItems(canvas);
        }
    }

    // draw the text,让文字从上往下移动，线是不会动的。item只有一份，文字来移动他们
    private void drawItems(Canvas canvas) {
        selectedPaint.setTextSize(textSize);
        // 中心元素的位置x，text的中心就是View的中心
        float x = (float) (viewWidth / 2.0);
        // 中心元素的位置y（受motion影响，所以可以滑动改变）
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        // 由中心位置y计算text的baseLine
        Paint.FontMetricsInt fontMetrics = selectedPaint.getFontMetricsInt();
        // top is negative and bottom positive, so subtracting their mean centers the glyphs
        // vertically on y.
        float baseLineY = (float) (y - (fontMetrics.bottom / 2.0 + fontMetrics.top / 2.0));

        // draw the selected Item
        canvas.drawText(items.get(selectedIndex).getDesc(), x, baseLineY, selectedPaint);

        // draw the items above the selected Item
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            // Items above use position -1 and items below +1. drawItem's y works out to center ±
            // offset·itemHeight + scrollOffset, so every row moves together.
            drawItem(canvas, i, -1);
        }

        // draw items below the selected Item
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    // 上下滑动时实际是搬移文字
    private void drawItem(Canvas canvas, int offset, int position) {
        // text距离中心的距离
        float d = 1 * itemHeight * offset + position * scrollOffset;
        // calculate the text size
        unselectedPaint.setTextSize(textSize);

        // calculate the text position（分两种，正方向和反方向）
        float y = (float) (viewHeight / 2.0 + position * d);
        // E.g. viewHeight 700, itemHeight 100, offset 2, position -1, scrollOffset 30: d = 170 and
        // y = 180, i.e. 350 − 200 + 30.
        Paint.FontMetricsInt fontMetrics = unselectedPaint.getFontMetricsInt();
        float baseLineY = (float) (y - (fontMetrics.bottom / 2.0 + fontMetrics.top / 2.0));

        // draw the item text
        canvas.drawText(items.get(selectedIndex + position * offset).getDesc(), (float) (viewWidth / 2.0),
                baseLineY, unselectedPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // save the size of the view
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // determine the height of every item
        itemHeight = viewHeight / 7.0F;
        // onDraw draws nothing until this is set, because sizes and itemHeight are unknown before
        // measuring.
        measured = true;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
            if (scrollTask != null) {
                startScroll();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // move the first Item to last
    private void moveFirstToEnd() {
        // 只有在loop模式下才处理
        if (isLoop) {
            // Only loop mode rotates the list. In non-loop mode these calls do nothing and
            // selectedIndex moves instead.
            T tempValue = items.get(0);
            items.remove(0);
            items.add(tempValue);
        }
    }

    // move the last Item to first
    private void moveLastToStart() {
        // 只有在loop模式下才处理
        if (isLoop) {
            T temp = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, temp);
        }
    }

    public void setSelected(int direction) {
        selectedIndex = direction;
        if(isLoop){
            // Rotates the list so the chosen item sits at size/2 with items on both sides. Size 10
            // and index 8 give deviation -3: three moves to the end, and the index becomes 5.
            int deviation=items.size()/2-selectedIndex;
            if(deviation<0){
                for(int i=0;i<-deviation;i++){
                    moveFirstToEnd();
                    selectedIndex--;
                }
            }else if(deviation>0){
                for(int i=0;i<deviation;i++){
                    moveLastToStart();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    public void setSelected(String code) {
        for(int i=0;i<items.size();i++){
            // The first matching code wins. With no match the selection is left unchanged.
            if(items.get(i).getCode().equals(code)){
                setSelected(i);
                break;
            }
        }
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    private void notifySelected() {
        if (selectListener != null) {
            selectListener.onItemSelected(
                    items.get(selectedIndex),
                    selectedIndex);
        }
    }
    public void setOnSelectListener(OnSelectListener onSelectListener) {

        selectListener = onSelectListener;

    }
    public interface OnSelectListener<T> {
        public void onItemSelected(T item, int index);
    }
}
