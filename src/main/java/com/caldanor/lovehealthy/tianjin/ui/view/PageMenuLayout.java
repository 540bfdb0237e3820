/*
 * Holds one full-width CustomViewPager and exposes its page count and page-change events. Row and
 * span counts are read from the PageMenuLayout XML attributes when the view is built.
 */
package com.caldanor.lovehealthy.tianjin.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.caldanor.lovehealthy.tianjin.R;

public class PageMenuLayout<T> extends RelativeLayout {

    private CustomViewPager pageViewPager;//页面选择



    public PageMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        pageViewPager = new CustomViewPager(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Added as a child in the constructor, so the pager exists for the whole life of the
        // layout.
        addView(pageViewPager, lp);
        //获得这个控件对应的属性。
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageMenuLayout);
        if (a != null) {
            // Attribute index 0 is the row count, default 2; index 1 is the span count, default 5.
            setRowCount(a.getInteger(0, 2));
            setSpanCount(a.getInteger(1, 5));
            a.recycle();
        }
    }

    public void setRowCount(int count) {

    }

    public void setSpanCount(int count) {

    }


    /**
     * Reports the adapter's page count, or 0 before an adapter is set.
     */
    public int getPageCount() {
        if (pageViewPager != null && pageViewPager.getAdapter() != null)
            return pageViewPager.getAdapter().getCount();
        return 0;
    }

    /**
     * Adds rather than replaces, so each call registers one more listener on the inner pager.
     */
    public void setOnPageListener(ViewPager.OnPageChangeListener listener) {
        if (pageViewPager != null) {
            pageViewPager.addOnPageChangeListener(listener);
        }
    }

}
