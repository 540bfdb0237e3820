// Stand-in for kelin BannerView (com.kelin.banner), which no registry here serves.
package com.kelin.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kelin.banner.BannerEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of BannerEntry pages that turns to the next page every few seconds, back to the
 * first after the last, while it is attached, shown and not touched.
 */
public class BannerView extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(BannerEntry entry, int index);
    }

    private static final long TURN_INTERVAL_MS = 5000;

    private final List<BannerEntry> entries = new ArrayList<>();
    private OnPageClickListener onPageClickListener;
    private boolean userVisible = true;
    private boolean touching;
    private boolean attached;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!canTurn()) return;
            setCurrentItem((getCurrentItem() + 1) % entries.size(), true);
            postDelayed(this, TURN_INTERVAL_MS);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new EntryAdapter());
    }

    /**
     * Sets how many pages stay built on each side of the current one and the transformer
     * applied to the pages while they scroll.
     */
    public void setPageTransformer(int offscreenPageLimit, boolean reverseDrawingOrder, PageTransformer transformer) {
        setOffscreenPageLimit(offscreenPageLimit);
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    /**
     * Shows these entries from the first page on, unless each one is the same as the entry at its
     * place now, in which case the pages and the current page stay.
     */
    public void setEntries(List<? extends BannerEntry> newEntries) {
        if (newEntries.size() == entries.size()) {
            boolean same = true;
            for (int i = 0; i < entries.size() && same; i++) {
                same = entries.get(i).same(newEntries.get(i));
            }
            if (same) return;
        }
        entries.clear();
        entries.addAll(newEntries);
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
        restartTurning();
    }

    /** Turning stops while the banner is not shown to the user and resumes when it is again. */
    public void setUserVisible(boolean visible) {
        userVisible = visible;
        restartTurning();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            restartTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            restartTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        restartTurning();
        super.onDetachedFromWindow();
    }

    private boolean canTurn() {
        return attached && userVisible && !touching && entries.size() > 1;
    }

    private void restartTurning() {
        removeCallbacks(turnPage);
        if (canTurn()) postDelayed(turnPage, TURN_INTERVAL_MS);
    }

    private class EntryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final BannerEntry entry = entries.get(position);
            View page = entry.onCreateView(container);
            page.setOnClickListener(v -> {
                if (onPageClickListener != null) onPageClickListener.onPageClick(entry, position);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
