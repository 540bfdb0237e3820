/*
 * Shows a list of ready-made views as ViewPager pages; instantiateItem attaches the view for a
 * position, and destroyItem leaves it attached.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageViewPagerAdapter extends PagerAdapter {

    /**
     * The no-argument constructor keeps this empty list, giving zero pages.
     */
    private List<View> views = new ArrayList<>();

    public PageViewPagerAdapter() {
    }

    public PageViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if (views.isEmpty()) {
            return 0;
        } else {
            return views.size();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // With three views, position 2 stays 2, and a position of 5 would wrap to 2.
        position = position % views.size();
        View view = views.get(position);

        // Since destroyItem never removes a view, it may still sit in this container; removing it
        // first lets addView succeed, as a view can have only one parent.
        if (container.equals(view.getParent())) {
            container.removeView(view);
        }

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }
}
