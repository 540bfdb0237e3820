/*
 * Lays out its children as a horizontal row of equal, overlapping round avatars. onMeasure forces
 * every child to a square twice avatarRadius wide and sums the width of the first maxCount
 * children. Each child after the first adds only overlapRatio of its width. onLayout then places
 * every child left to right, stepping by overlapRatio of each width, in child order or reversed
 * per ascendingOrder. setMaxCount drops surplus children from the front or back.
 */
package com.caldanor.lovehealthy.tianjin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldanor.core.util.ScreenUtil;
import com.caldanor.lovehealthy.tianjin.R;

public class DiscussionAvatarView extends ViewGroup {

    /**
     * The fraction of a child's width by which the next avatar is shifted right, so 0.5 shows half
     * of each earlier avatar before the next one starts.
     */
    private float overlapRatio;// 0-1
    private int avatarRadius;
    private boolean ascendingOrder; // layoutChildren时是否按正序排列child view
    private int maxCount; // 一次绘制平铺展开的最大数目

    /**
     * The left edge of the first child is placed at minus this value.
     */
    private int startOffset; // 第一个image显示隐藏在view外的部分

    private Context context;

    public DiscussionAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscussionAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiscussionAvatarView);

        if (typedArray != null) {
            // Attributes are read by their index in the styleable. The radius defaults to 13 dp
            // and is converted to pixels below.
            int defaultAvatarRadius = typedArray.getInteger(5, 13);
            overlapRatio = typedArray.getFloat(6, .5f);
            maxCount = typedArray.getInteger(4, 6);

            ascendingOrder = typedArray.getBoolean(1, true);
            boolean textInCircleCenter = typedArray.getBoolean(2, true);
            boolean textAutoShrinked = typedArray.getBoolean(3, true);
            int textColor = typedArray
                    .getColor(0, Color.RED);

            avatarRadius = ScreenUtil.dpToPx(defaultAvatarRadius);
            typedArray.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        int startL, stopR;
        startL = stopR = -startOffset;
        for (int i = 0; i < count; i++) {
            View child;
            if (ascendingOrder) {
                child = getChildAt(i);
            } else {
                child = getChildAt(count - i - 1);
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // 依次摆放 控件
            if (i == 0) {
                // Each child keeps its full width. With 26 px avatars and ratio 0.5, child 0 spans
                // 0–26, child 1 spans 13–39 and child 2 spans 26–52, because startL moves 13 px
                // per child.
                stopR = stopR + width;
            } else {
                stopR = (int) (stopR + width * overlapRatio);
            }
            child.layout(startL, 0, stopR, height);
            startL = (int) (startL + width * overlapRatio);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 丈量本身
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);

        int modeW = View.MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int width = 0;
        // 丈量 child view
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            // 丈量 child view 并累加长宽
            View child = getChildAt(index);
            LayoutParams params = child.getLayoutParams();
            // This overwrites whatever size the layout params asked for, so every avatar is a
            // square of diameter avatarRadius*2.
            params.height = params.width = avatarRadius * 2;
            child.setLayoutParams(params);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // Only the first maxCount children add to the wrap_content width, yet every child is
            // still measured and laid out, and every child counts toward the height.
            if (index < maxCount) {
                if (index == 0) {
                    width = width + cWidth;
                } else {
                    width = (int) (width + cWidth * overlapRatio);
                }
            }
            height = Math.max(height, cHeight);
        }
        // 如果是wrap_content设置为我们计算的值
        // 否则：直接设置为父容器计算的值
        setMeasuredDimension((modeW == MeasureSpec.EXACTLY) ? sizeW : width,
                (mode == MeasureSpec.EXACTLY) ? size : height);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        int cCount = getChildCount();
        if (cCount > maxCount) {
            // Removes cCount - maxCount children. In ascending order it takes index 0 each pass;
            // otherwise it takes the current last child.
            for (int i = 0; i < cCount - maxCount; i++) {
                if (ascendingOrder) {
                    removeViewAt(0);
                } else {
                    removeViewAt(getChildCount() - 1);
                }
            }
        }
    }
}
