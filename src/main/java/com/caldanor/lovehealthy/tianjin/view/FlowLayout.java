/*
 * Arranges children left to right and wraps onto a new row when the next child would pass the
 * available width. onMeasure measures the children and then calls layoutChildren, which computes
 * each child's rectangle, margins included. It stores that rectangle as the child's tag, replacing
 * any earlier tag, and returns the content width and height. onLayout only reads those tags back,
 * so it depends on onMeasure having run for the current children.
 */
package com.caldanor.lovehealthy.tianjin.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Map<String, Integer> layoutChildren(int maxWith) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int currentWidth = paddingLeft;
        int currentHeight = paddingTop;
        int lineMaxHeight = 0;
        boolean isFirst = true;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            // 当前元素的宽高
            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();
            // Each child's layout params must be MarginLayoutParams, or this cast throws.
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            // 当前元素的真实宽高（包括Margin区域）
            int childTrueWidth = layoutParams.leftMargin + layoutParams.rightMargin + childMeasuredWidth;
            int childTrueHeight = layoutParams.topMargin + layoutParams.bottomMargin + childMeasuredHeight;
            // 如果超过最大宽度，需要换行
            if(currentWidth + childTrueWidth > maxWith) {
                currentWidth = paddingLeft;
                currentHeight += lineMaxHeight;
                lineMaxHeight = childTrueHeight;
                isFirst = false;
            }
            lineMaxHeight = Math.max(lineMaxHeight, childTrueHeight);
            currentWidth += childTrueWidth;
            // currentWidth already includes this child, so left is the row position before it plus
            // leftMargin. At x 100 with margins 5 and width 40, the rectangle spans 105–145.
            Rect rect = new Rect(
                    currentWidth - childTrueWidth + layoutParams.leftMargin,  // left
                    currentHeight + layoutParams.topMargin,  // top
                    currentWidth - layoutParams.rightMargin,  // right
                    currentHeight + childTrueHeight - layoutParams.bottomMargin // bottom
                    );
            child.setTag(rect);
        }
        // 如果当前layout只有一行，宽度需要支持wrap_content
        if(isFirst) {
            map.put("allChildWidth", currentWidth);
        } else {
            map.put("allChildWidth", maxWith);
        }
        map.put("allChildHeight", currentHeight + lineMaxHeight + getPaddingBottom());
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            Rect rect = (Rect) (getChildAt(i).getTag());
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthAvailable = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightAvailable = MeasureSpec.getSize(heightMeasureSpec);

        Map<String, Integer> rectMap = layoutChildren(widthAvailable - getPaddingRight());
        // EXACTLY keeps the parent's size, AT_MOST uses the computed content size, and UNSPECIFIED
        // yields 0. Height follows the same rule.
        widthAvailable = widthMode != MeasureSpec.EXACTLY ?
                (widthMode == MeasureSpec.AT_MOST ? rectMap.get("allChildWidth") : 0) :
                widthAvailable;
        heightAvailable = heightMode != MeasureSpec.EXACTLY ?
                (heightMode == MeasureSpec.AT_MOST ? rectMap.get("allChildHeight") : 0) :
                heightAvailable;
        setMeasuredDimension(widthAvailable, heightAvailable);
    }
}
