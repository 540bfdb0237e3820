// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling strip of the adapter's title views with its indicator drawn over them.
 * Pager events select the titles, blend them while scrolling and move the indicator.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private int selectedIndex;
    /** How far each title is selected, 0 to 1, as last told to it. */
    private float[] selectedFraction = new float[0];
    private float lastScrollPosition;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (getParent() != null) build();
    }

    /** Called by the MagicIndicator once this navigator is attached to it. */
    public void build() {
        removeAllViews();
        titleContainer = null;
        indicator = null;
        if (adapter == null) return;
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout strip = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        strip.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            strip.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        selectedFraction = new float[count];
        selectedIndex = Math.max(0, Math.min(selectedIndex, count - 1));
        lastScrollPosition = selectedIndex;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) continue;
            if (i == selectedIndex) {
                selectedFraction[i] = 1f;
                title.onEnter(i, count, 1f, false);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, false);
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) indicator.onPageSelected(selectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null || indicator == null) return;
        // This stub gives the indicator each title's bounds as plain Rects; the library passes its
        // own PositionData, which also holds the bounds of each title's content.
        List<Rect> positions = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            positions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        indicator.onPositionDataProvide(positions);
    }

    /**
     * This stub blends the titles and moves the indicator, but it never scrolls the scroll view,
     * so a selected title beyond the visible edge stays off screen; the library's navigator
     * scrolls to keep the selected title in view.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) return;
        int count = selectedFraction.length;
        float scrollPosition = position + positionOffset;
        boolean leftToRight = scrollPosition >= lastScrollPosition;
        lastScrollPosition = scrollPosition;
        for (int i = 0; i < count; i++) {
            float fraction = i == position ? 1f - positionOffset : i == position + 1 ? positionOffset : 0f;
            if (fraction == selectedFraction[i]) continue;
            IPagerTitleView title = titleAt(i);
            if (title != null) {
                if (fraction > selectedFraction[i]) {
                    title.onEnter(i, count, fraction, leftToRight);
                } else {
                    title.onLeave(i, count, 1f - fraction, leftToRight);
                }
            }
            selectedFraction[i] = fraction;
        }
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (titleContainer == null) return;
        int count = selectedFraction.length;
        int old = selectedIndex;
        selectedIndex = position;
        if (old != position) {
            IPagerTitleView oldTitle = titleAt(old);
            if (oldTitle != null) oldTitle.onDeselected(old, count);
        }
        IPagerTitleView title = titleAt(position);
        if (title != null) title.onSelected(position, count);
        if (indicator != null) indicator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }

    private IPagerTitleView titleAt(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) return null;
        View v = titleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }
}
